/*
 * Unchecked exception that tags a failure with a ProblemType, which SharedGwtClientCode turns into
 * a user message.
 */
package com.valrimex.shared.exception;

public class ServerException extends RuntimeException {
	
	private static final long serialVersionUID = -4104020190888034401L;

	public enum ProblemType { 
		SESSION_EXPIRED, 
		NOT_SIGNED_IN, 
		EMAIL_NOT_CONFIRMED,
		EMPTY_EMAIL,
		EMAIL_USED,
		WRONG_EMAIL_FORMAT,
		EMPTY_PASSWORD,
		USER_NOT_FOUND,
		MAIL_SEND_ERROR,
		ACCESS_DENIED,
		WRONG_PASSWORD, 
		NO_DATA, 
		NO_CHECKSUM, 
		PROJECT_PARSE_ERROR, 
		UNKNOWN };
	
	/**
	 * Stays null when the no-argument constructor is used. getErrorMessage treats that null as
	 * UNKNOWN.
	 */
	private ProblemType problemType;
	
	public ServerException() { }
	
	public ServerException(ProblemType problemType) {
		this.problemType = problemType;
	}
	
	public ProblemType getProblemType() {
		return problemType;
	}

}
