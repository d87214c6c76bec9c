/*
 * Turns any throwable into a short user-facing message and a problem category. A ServerException's
 * ProblemType is mapped to fixed English text. Any other throwable, and a ServerException whose
 * type is UNKNOWN, null or unmapped, is described by the message of the deepest cause that
 * ValriMexCommonUtils.getCause finds.
 */
package com.valrimex.shared;

import com.valrimex.shared.exception.ServerException;
import com.valrimex.shared.exception.ServerException.ProblemType;

public class SharedGwtClientCode {
	
	/**
	 * A null throwable yields "Unknown error". The cause-based branches return null when the
	 * deepest cause carries no message.
	 */
	public static final String getErrorMessage(Throwable t) {
		String result = null;
		
		if (t == null) {
			result = "Unknown error";
		} else if (!(t instanceof ServerException)) {
			result = ValriMexCommonUtils.getCause(t).getMessage();
		} else {	
		
			ProblemType type = ((ServerException) t).getProblemType();
			
			// A null problem type is swapped for UNKNOWN before the switch, because switching on a
			// null enum throws NullPointerException.
			switch(type == null ? ProblemType.UNKNOWN : type) {
				case SESSION_EXPIRED : {
					result = "Session expired";
					break;
				} 
				case NOT_SIGNED_IN : {
					result = "User not signed in";
					break;
				}
				case EMAIL_NOT_CONFIRMED : {
					result = "E-mail address not confirmed";
					break;
				}
				case EMPTY_EMAIL : {
					result = "E-mail address field is empty";
					break;
				}
				case EMAIL_USED : {
					result = "E-mail address already used";
					break;
				}
				case WRONG_EMAIL_FORMAT : {
					result = "Wrong e-mail address format";
					break;
				}
				case EMPTY_PASSWORD : {
					result = "Password field is empty";
					break;
				}
				case USER_NOT_FOUND : {
					result = "E-mail not registered";
					break;
				}
				case MAIL_SEND_ERROR : {
					result = "Error sending e-mail";
					break;
				}
				case ACCESS_DENIED : {
					result = "Access denied";
					break;
				}
				case WRONG_PASSWORD : {
					result = "Wrong password";
					break;
				}
				case NO_DATA : {
					result = "Missing project data";
					break;
				}
				case NO_CHECKSUM : {
					result = "Missing checksum";
					break;
				}
				case PROJECT_PARSE_ERROR : {
					result = "Error parsing project file";
					break;
				}
				case UNKNOWN : {
					result = ValriMexCommonUtils.getCause(t).getMessage();
					break;
				}
				default : {
					result = ValriMexCommonUtils.getCause(t).getMessage();
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns UNKNOWN for null or non-ServerException input. A ServerException's type is passed
	 * through as is, and it is null when the no-argument constructor built the exception.
	 */
	public static final ProblemType getProblemType(Throwable t) {
		return t != null && t instanceof ServerException
				? ((ServerException) t).getProblemType()
				: ProblemType.UNKNOWN;
	}

}
