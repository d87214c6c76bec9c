/*
 * Runs the start menu, which shows one of four screens (sign in, create account, logged-in menu,
 * try-out) inside a ViewFlipper and keeps the title-bar buttons in step with the login state held
 * by the App singleton. Sign-in and account creation send SOAP 1.1 requests over HTTPS on
 * AsyncTasks, with the password passed through Security.SHA1 first. A successful sign-in stores
 * the returned user name and calls refresh. When a user is logged in, refresh switches to the menu
 * screen and may reopen the last project, and loadProject then starts the diagram screen and
 * finishes this activity. The shown screen is only ever changed through flipTo, which records it
 * in activeView so that it is saved and restored across recreation. A connectivity receiver,
 * registered in onResume and unregistered in onPause, enables or disables the two network buttons.
 */
package com.valrimex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexProject;
import com.valrimex.project.DemoProjectLoader;
import com.valrimex.project.ProjectFileLoader;
import com.valrimex.project.ProjectLoader;
import com.valrimex.shared.ValriMexCommonUtils;
import com.valrimex.shared.SharedGwtClientCode;
import com.valrimex.utils.LogUtils;
import com.valrimex.utils.OtherUtils;
import com.valrimex.utils.ViewHolder;

import cz.amoravek.utils.Security;

import java.io.File;

import org.acra.ACRA;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpsTransportSE;

public class MenuActivity extends AbstractFormActivity {
	
	/**
	 * Dialog ids passed to showDialog and matched again in the yes listener through
	 * getLastOpenedDialogId, so the two values must stay distinct.
	 */
	private static final int SIGN_OUT_QUESTION = 211;
	private static final int DIALOG_ERROR_MESSAGE = 130;
	
	/**
	 * Assigned in initViews before the first flipTo, because flipTo and refresh read the displayed
	 * child from it.
	 */
	private ViewFlipper vf;

	/**
	 * Title-bar buttons created once in initViews; refresh detaches them and re-adds only those
	 * that fit the current login state.
	 */
	private View quickTryoutButton;
	private View signInButton;
	private View signOutButton;
	private View createAccountButton;
	
	/**
	 * Built in initViews from the window's content view, and every field lookup below goes through
	 * it, so initViews must have run before any listener, refresh or flipTo.
	 */
	private ViewHolder vh;
	
	/**
	 * Index of the screen last passed to flipTo; onSaveInstanceState stores it and onResume shows
	 * it again.
	 */
	private int activeView;
		
	private static final String ACTIVE_VIEW_KEY = "activeViewKey";
	
	/**
	 * Child indexes of menuFlipper, so their values must follow the order of the flipper's
	 * children.
	 */
	private static final int SCREEN_SIGN_IN = 0;
	private static final int SCREEN_CREATE_ACCOUNT = 1;
	private static final int SCREEN_MENU = 2;
	private static final int SCREEN_TRY = 3;

    /**
     * When the network in the broadcast is connected, it restores both labels and enables the
     * buttons; otherwise it shows the no-connection text on both and disables them.
     */
    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo currentNetworkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (currentNetworkInfo.isConnected()){
            	setButtonText((Button) vh.getView(R.id.loginButton), getString(R.string.sign_in), true);
            	setButtonText((Button) vh.getView(R.id.createButton), getString(R.string.create), true);
            } else {
            	setButtonText((Button) vh.getView(R.id.loginButton), getString(R.string.no_internet_connection), false);
            	setButtonText((Button) vh.getView(R.id.createButton), getString(R.string.no_internet_connection), false);
            }
        }
    };
    
    private void setButtonText(Button button, String text, boolean enabled){
    	button.setText(text);
    	button.setEnabled(enabled);
    }
	
	@Override
	protected int getMainLayoutId() {
		return R.layout.form_layout_static;
	}

	@Override
	protected int getSublayoutId() {
		return R.layout.menu;
	}

	/**
	 * Dispatches on the dialog that was opened last; ids other than the two handled ones are
	 * ignored.
	 */
	@Override
	protected DialogInterface.OnClickListener getYesListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which){
				switch (getLastOpenedDialogId()) {
				case DIALOG_ERROR_MESSAGE:
					dialog.dismiss();
					// Reports the cause stored by loadProject through ACRA, then clears it so that
					// a later dialog does not report it again.
					ACRA.getErrorReporter().handleException(getException());
					setException(null);
					break;
				case SIGN_OUT_QUESTION:
					// Clearing the logged user name makes refresh take the logged-out branch and
					// rebuild the sign-in, create-account and (for free builds) try-out buttons.
					App.getInstance().setLoggedUserName(null);
					dialog.dismiss();
					flipTo(SCREEN_SIGN_IN);
					refresh();
					break;					

				default:
					break;
				}
			}
		};
	}
	
	/**
	 * Left empty; the menu's fields are filled and cleared by the listeners and helpers below
	 * instead.
	 */
	@Override
	protected void populateForm() {
	}

	@Override
	protected void saveForm() {
	}
	
	private void refreshFocus(){
		EditText userName = (EditText) vh.getView(R.id.userName);
		EditText password = (EditText) vh.getView(R.id.password);
		
		EditText accountUserName = (EditText) vh.getView(R.id.accountUserName);
		EditText accountPassword = (EditText) vh.getView(R.id.accountPassword);
		EditText accountPassword2 = (EditText) vh.getView(R.id.accountPassword2);
		
		if (userName.getText().toString().trim().equals("")){
			userName.requestFocus();
		} else if (password.getText().toString().trim().equals("")){
			password.requestFocus();
		}
		
		if (accountUserName.getText().toString().trim().equals("")){
			accountUserName.requestFocus();
		} else if (accountPassword.getText().toString().trim().equals("")){
			accountPassword.requestFocus();
		} else if (accountPassword2.getText().toString().trim().equals("")){
			accountPassword2.requestFocus();
		}
	}
	
    /**
     * The demo, rapid-save and rapid-close modes are reset on every return to the menu, so a
     * project opened from here starts in normal mode unless startDemo sets demo mode again.
     */
    @Override
    protected void onResume() {
    	//reset to normal mode
    	final App app = App.getInstance();    	
    	app.setDemoMode(false);
    	app.setRapidSaveMode(false);
    	app.setRapidCloseMode(false);
    	    
        super.onResume();

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mConnReceiver, filter);
        
    	// Order matters: refresh may flip to the menu screen (which also sets activeView) before
    	// flipTo(activeView) shows the saved or current screen.
    	refreshUserNames();
    	refresh();
    	flipTo(activeView);
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		
        // Paired with registerReceiver in onResume, so the receiver only runs while the activity
        // is in the foreground.
        unregisterReceiver(mConnReceiver);
	}
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putInt(ACTIVE_VIEW_KEY, activeView);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	// getInt returns 0, which is SCREEN_SIGN_IN, when the key is absent.
    	activeView  = savedInstanceState.getInt(ACTIVE_VIEW_KEY);
    }
    
	/**
	 * Builds the view lookup, the version label and the title, chooses the first screen (try-out
	 * for free builds, create account otherwise), and creates the title-bar buttons and every
	 * listener.
	 */
	@Override
	protected void initViews() {
		final App app = App.getInstance();
		
		vh = new ViewHolder(getWindow().getDecorView().findViewById(android.R.id.content));
		
		try {
			final TextView textView = (TextView)vh.getView(R.id.versionTextView);
			// Any failure to read the package's version name is rethrown unchecked instead of
			// leaving the label blank.
			textView.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (final Throwable t) {
			throw new RuntimeException(t);
		}

		super.initTitle(0, null);
		
		vf = (ViewFlipper)vh.getView(R.id.menuFlipper);
		
		flipTo(app.isFree() ? SCREEN_TRY : SCREEN_CREATE_ACCOUNT);
		
		// These flip listeners skip flipTo when their screen is already shown, because flipTo
		// would clear visible messages and move focus on every repeat click.
		final View.OnClickListener tryOutOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (vf.getDisplayedChild() != SCREEN_TRY)
					flipTo(SCREEN_TRY);
			}
		};
			
		final View.OnClickListener signInOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (vf.getDisplayedChild() != SCREEN_SIGN_IN)
					flipTo(SCREEN_SIGN_IN);
			}
		};
		
		final View.OnClickListener signOutOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Only asks for confirmation; the sign-out itself happens in the yes listener
				// under SIGN_OUT_QUESTION.
				setDialogMessage(getString(R.string.really_sign_out) + "?");
				showDialog(SIGN_OUT_QUESTION);
			}
		};
		
		final View.OnClickListener createAccountOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (vf.getDisplayedChild() != SCREEN_CREATE_ACCOUNT)
					flipTo(SCREEN_CREATE_ACCOUNT);
			}
		};

		quickTryoutButton = super.createButton(new SpannableString(getString(R.string.try_it)), tryOutOnClickListener);
		signInButton = super.createButton(new SpannableString(getString(R.string.sign_in)), signInOnClickListener);
		signOutButton = super.createButton(new SpannableString(getString(R.string.sign_out)), signOutOnClickListener);
		createAccountButton = super.createButton(new SpannableString(getString(R.string.create_account)), createAccountOnClickListener);
		
		final Button loginButton = ((Button)vh.getView(R.id.loginButton));
		
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// A failed validation sets errors on the fields and sends no request.
				if (validateSignInForm()) {
					new AsyncTask<Void, Void, String>() {
						// Written in doInBackground and read in onPostExecute; AsyncTask runs
						// these in that order, so the UI thread sees the stored failure.
						private Throwable error;
						
						@Override
						protected void onPreExecute() {
							// Locks the fields, replaces the login button with the progress view
							// and hides any earlier info or error.
							setSignInFormStatus(false);
							showSigningInProgress(true);
							showInfo(null);
							showError(null);
						}
						
						// Builds an "authenticate" SOAP 1.1 request and calls it over HTTPS on
						// port 443 with a 30 * 1000 = 30000 ms timeout. It returns the "return"
						// property as a string. A fault or an unknown body becomes a
						// RuntimeException, and the catch wraps that again, so the caller always
						// gets a RuntimeException with the original failure in its cause chain.
						private String signIn(final String email, final String password, final boolean isPasswordHashed){
							final String SOAP_ACTION = "";
							final String METHOD_NAME = "authenticate";
							final String NAMESPACE = "http://www.sample-studio.example/webservices";
							
							final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
							
							request.addProperty("email", email);
							request.addProperty("password", password);
							request.addProperty("isPasswordHashed", isPasswordHashed);
							
							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
							
							envelope.setOutputSoapObject(request);
							
							HttpsTransportSE androidHttpTransport = new HttpsTransportSE("cloud.sample-studio.example", 443, "/soapserversecure", 30 * 1000);
							
							try { 
								androidHttpTransport.call(SOAP_ACTION, envelope);
								if (envelope.bodyIn instanceof SoapObject){
									// This string becomes the logged user name in onPostExecute,
									// so the service's reply, not the typed email, is what gets
									// stored.
									final String response = ((SoapObject) envelope.bodyIn).getPrimitivePropertyAsString("return");
									return response;								
								} else if (envelope.bodyIn instanceof SoapFault){
									final SoapFault soapFault = (SoapFault) envelope.bodyIn;
									LogUtils.error(soapFault.getMessage(), soapFault.getCause());
									throw new RuntimeException(soapFault.getMessage());									
								} else {
									throw new RuntimeException("Unexpected error while signing-in");
								}
							} catch (Throwable e) { 
								LogUtils.error(e.getMessage(), e);
								throw new RuntimeException(e);
							}
						}
						
						@Override
						protected String doInBackground(Void... params) {
							String result = null;
							try {
								// The password is passed through Security.SHA1 before sending,
								// which matches the true isPasswordHashed flag.
								result = signIn(
										((EditText) vh.getView(R.id.userName)).getText().toString(),
										Security.SHA1(((EditText) vh.getView(R.id.password)).getText().toString()),
										true);
							} catch (Throwable t){
								// On failure result stays null and the throwable is kept for
								// onPostExecute.
								error = t; 
							}
							return result;
						}

						@Override
						protected void onPostExecute(String result) {
							// The form is unlocked and the password cleared in both outcomes, so
							// no typed password remains after an attempt.
							showSigningInProgress(false);
							setSignInFormStatus(true);
							((EditText) vh.getView(R.id.password)).setText("");
							if (error == null){
								// On success the form is cleared, the name is stored as logged in
								// and remembered, the autocomplete list is rebuilt, and refresh
								// then flips to the menu and may load the last project.
								clearSignInForm();
								App.getInstance().setLoggedUserName(result);
								App.getInstance().addUserName(result);
								refreshUserNames();
								refresh();
							} else {
								// signIn wraps failures in one or two RuntimeException layers, so
								// the message is taken from the cause that
								// ValriMexCommonUtils.getCause returns rather than from the outer
								// wrapper.
								showError(SharedGwtClientCode.getErrorMessage(ValriMexCommonUtils.getCause(error)));
							}
						}
						
					}.execute();
				}
			}
		});
		
		final Button createButton = ((Button)vh.getView(R.id.createButton));
		createButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Same flow as sign-in: validate, lock the form, call the service in the
				// background, then unlock it and report the outcome.
				if (validateAccountForm()) {
					new AsyncTask<String, Void, Void>() {
						private Throwable error;
						
						@Override
						protected void onPreExecute() {
							setAccountFormStatus(false);
							showCreateAccountInProgress(true);
							showAccountInfo(null);
							showAccountError(null);
						}
						
						// No response value is read; the call counts as successful when it throws
						// nothing and the body is not a SoapFault.
						@Override
						protected Void doInBackground(String... params) {
							final String SOAP_ACTION = "";
							final String METHOD_NAME = "createAccount";
							final String NAMESPACE = "http://www.sample-studio.example/webservices";
								
							final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
							
							request.addProperty("email", ((EditText) vh.getView(R.id.accountUserName)).getText().toString());
							request.addProperty("password", Security.SHA1(((EditText) vh.getView(R.id.accountPassword)).getText().toString()));
							request.addProperty("isPasswordHashed", true);

							
							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
							
							envelope.setOutputSoapObject(request);
							
							HttpsTransportSE androidHttpTransport = new HttpsTransportSE("cloud.sample-studio.example", 443, "/soapserversecure", 30 * 1000);

							try { 
								androidHttpTransport.call(SOAP_ACTION, envelope);
								// Only a SoapFault body marks failure, and its message becomes the
								// error shown to the user.
								if (envelope.bodyIn instanceof SoapFault){
									final SoapFault soapFault = (SoapFault) envelope.bodyIn;
									error = new RuntimeException(soapFault.getMessage());
									LogUtils.error(soapFault.getMessage(), soapFault.getCause());
								}
							} catch (Exception e) { 
								LogUtils.error(e.getMessage(), e);
								error = e;
							}
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							// Both password fields are cleared in either outcome, but the email is
							// kept so that the success message can include it.
							setAccountFormStatus(true);
							showCreateAccountInProgress(false);
							((EditText) vh.getView(R.id.accountPassword)).setText("");
							((EditText) vh.getView(R.id.accountPassword2)).setText("");
							if (error == null){
								// expandTemplate fills the account_created template with the typed
								// email; this must happen before clearAccountForm empties that
								// field.
								showAccountInfo(
										TextUtils.expandTemplate(
												getString(R.string.account_created),
												((EditText) vh.getView(R.id.accountUserName)).getText().toString()
												).toString());
								clearAccountForm();
							} else { 
								if (error != null){
									// Unlike sign-in, the exception's own message is shown without
									// unwrapping.
									showAccountError(error.getMessage());
								}
							}
						}						
						
					}.execute();
				}				
			}
		});
		
		//buttons
		final Button tryoutButton = ((Button)vh.getView(R.id.tryoutButton));
		
		//set listeners to button
		tryoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The try-out button opens the demo project instead of flipping screens.
				startDemo();
			}
		});
		
		//buttons
		final Button tryoutCreateAccountButton = ((Button)vh.getView(R.id.tryoutCreateAccountButton));
		
		//set listeners to button
		tryoutCreateAccountButton.setOnClickListener(createAccountOnClickListener);

		//buttons
		final Button tryoutSignInButton = ((Button)vh.getView(R.id.tryoutSigninButton));
		
		//set listeners to button
		tryoutSignInButton.setOnClickListener(signInOnClickListener);
		
		final TextView forgotPasswodLink = (TextView) vh.getView(R.id.forgotPasswordLink);
		// LinkMovementMethod makes links in the text clickable, so the forgot-password text opens
		// its link directly.
		forgotPasswodLink.setMovementMethod(LinkMovementMethod.getInstance());
		
		final TextView createAccountLink = (TextView) vh.getView(R.id.createAccountLink);
		createAccountLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Flips without checking the current screen, so a tap always clears messages and
				// resets focus.
				flipTo(SCREEN_CREATE_ACCOUNT);
			}
		});
		
		//listeners		
        vh.getView(R.id.newProjectButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the project screen from the menu's new-project button; the 'n' key in
                // onKeyDown does the same.
                newProject();
            }
        });
		
        vh.getView(R.id.projectsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the project browser; the 'p' key in onKeyDown does the same.
                projects();
            }
        });

        vh.getView(R.id.eulaTextView).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The EULA text opens the licence page in a browser.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sample-studio.example/#eula"));
				startActivity(browserIntent);				
			}
		});
        
        Button buyProButton = (Button) vh.getView(R.id.buyProButton);
        // The buy-pro button is shown only in the free build, and it only gets a listener in that
        // case.
        buyProButton.setVisibility(app.isFree() ? View.VISIBLE : View.GONE);
        
        if (app.isFree()){
		   buyProButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					// Shows the bundled asset page with the pro logo and the pro-version
					// highlights string.
					showInWebView("file:///android_asset/buy_pro_version.html", R.drawable.logo_pro, getString(R.string.pro_version_highlights));
				}
		   });
        }
	}
	
	/**
	 * Demo mode is set before loading so the demo project opens in that mode; onResume clears it
	 * when the menu returns.
	 */
	private void startDemo(){
		DemoProjectLoader loader = new DemoProjectLoader(this);
		App.getInstance().setDemoMode(true);
		loadProject(loader);
	}
	
    private void newProject(){
        Intent intent = new Intent(MenuActivity.this, ProjectActivity.class);
        startActivity(intent);
    }
    
    private void projects(){
        startActivity(new Intent(MenuActivity.this, ProjectBrowserActivity.class));
    }
	
    /**
     * Rebuilds the adapter from the App's remembered user names on each call, so a name added by a
     * sign-in appears. Threshold 1 shows suggestions after the first typed character.
     */
    private void refreshUserNames(){
    	AutoCompleteTextView text = (AutoCompleteTextView) vh.getView(R.id.userName);
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
    	        android.R.layout.select_dialog_item, App.getInstance().getUserNamesAsStringArray());    	
    	text.setThreshold(1);
    	text.setAdapter(adapter);
    }
	
	/**
	 * Shortcuts use the key's Unicode character in lower case, so both 'n' and Shift+N open a new
	 * project and 'p' opens the browser. Back sends the task to the background instead of
	 * finishing the menu. Any other key returns false and is left to default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		
		char pressed = Character.toLowerCase((char)event.getUnicodeChar());
		switch (pressed) {
		case 'n': {
			newProject();
			break;
		}			
		case 'p': {
			projects();
			break;
		}
		default:
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				MenuActivity.this.moveTaskToBack(true);
				break;
			}
			handled =  false;
		}
		return handled;
	}
	
	/**
	 * Checks every field instead of stopping at the first error, so all problems show at once. The
	 * email format is only checked when the email is not empty. For example, an empty email with
	 * password "x" marks only the email and returns false.
	 */
	private boolean validateSignInForm() {
		final TextView userNameTextView = (TextView) vh.getView(R.id.userName);
		final TextView passwordTextView = (TextView) vh.getView(R.id.password);

		final String userName = userNameTextView.getText().toString().trim();
		final String accountPassword = passwordTextView.getText().toString().trim();

		boolean result = true;

		if (userName.equals("")) {
			userNameTextView.setError(getString(R.string.email_is_empty));
			result = false;
		} else if (!OtherUtils.validateEmail(userName)) {
			userNameTextView
					.setError(getString(R.string.wrong_email_address_format));
			result = false;
		}

		if (accountPassword.equals("")) {
			passwordTextView.setError(getString(R.string.password_is_empty));
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Values are trimmed before comparing, so "abc " and "abc" match. The mismatch check also runs
	 * after an empty check: "abc" with an empty second field first sets password_is_empty and then
	 * passwords_do_not_match, and the later setError replaces the earlier one.
	 */
	private boolean validateAccountForm() {
		final TextView userNameTextView = (TextView) vh.getView(R.id.accountUserName);
		final TextView passwordTextView = (TextView) vh.getView(R.id.accountPassword);
		final TextView password2TextView = (TextView) vh.getView(R.id.accountPassword2);
		
		final String userName = userNameTextView.getText().toString().trim();
		final String accountPassword = passwordTextView.getText().toString().trim();
		final String accountPassword2 = password2TextView.getText().toString().trim();

		boolean result = true;

		if (userName.equals("")) {
			userNameTextView.setError(getString(R.string.email_is_empty));
			result = false;
		} else if (!OtherUtils.validateEmail(userName)) {
			userNameTextView
					.setError(getString(R.string.wrong_email_address_format));
			result = false;
		}

		if (accountPassword.equals("")) {
			passwordTextView.setError(getString(R.string.password_is_empty));
			result = false;
		}
		
		if (accountPassword2.equals("")) {
			password2TextView.setError(getString(R.string.password_is_empty));
			result = false;
		}
		
		if (!accountPassword.equals(accountPassword2)) {
			password2TextView.setError(getString(R.string.passwords_do_not_match));
			result = false;
		}
		
		return result;
	}	
	
	/**
	 * Called after a successful sign-in; the password field is also cleared in onPostExecute
	 * whatever the outcome.
	 */
	private void clearSignInForm(){
		((TextView) vh.getView(R.id.userName)).setText("");
		((TextView) vh.getView(R.id.password)).setText("");
	}

	/**
	 * Called only after an account is created, once the success message has already read the
	 * email.
	 */
	private void clearAccountForm(){
		((TextView) vh.getView(R.id.accountUserName)).setText("");
		((TextView) vh.getView(R.id.accountPassword)).setText("");
		((TextView) vh.getView(R.id.accountPassword2)).setText("");
	}
	
	/**
	 * A null argument hides the error area; a non-null one shows it and sets its text. flipTo
	 * passes null to all four message helpers.
	 */
	private void showError(final String error){
		vh.getView(R.id.errorLayout).setVisibility(error != null ? View.VISIBLE : View.GONE);
		vh.getView(R.id.errorLayout).setVisibility(error == null ? View.GONE : View.VISIBLE);
		if (error != null)
			((TextView) vh.getView(R.id.errorTextView)).setText(error);
	}
	
	private void showInfo(final String info){
		vh.getView(R.id.infoLayout).setVisibility(info != null ? View.VISIBLE : View.GONE);
		if (info != null)
			((TextView) vh.getView(R.id.infoTextView)).setText(info);
	}
	
	private void showAccountError(final String error){
		vh.getView(R.id.accountErrorLayout).setVisibility(error != null ? View.VISIBLE : View.GONE);
		vh.getView(R.id.accountErrorLayout).setVisibility(error == null ? View.GONE : View.VISIBLE);		
		if (error != null)
			((TextView) vh.getView(R.id.accountErrorTextView)).setText(error);
	}
	
	private void showAccountInfo(final String info){
		vh.getView(R.id.accountInfoLayout).setVisibility(info != null ? View.VISIBLE : View.GONE);
		if (info != null)
			((TextView) vh.getView(R.id.accountInfoTextView)).setText(info);
	}
	
	/**
	 * Disabled while a sign-in request runs and re-enabled in onPostExecute.
	 */
	private void setSignInFormStatus(final boolean status){
		vh.getView(R.id.userName).setEnabled(status);
		vh.getView(R.id.password).setEnabled(status);
	}
	
	private void setAccountFormStatus(final boolean status){
		vh.getView(R.id.accountUserName).setEnabled(status);
		vh.getView(R.id.accountPassword).setEnabled(status);
		vh.getView(R.id.accountPassword2).setEnabled(status);
	}
	
	/**
	 * true shows the progress view and hides the login button; false does the reverse, so only one
	 * of them is visible.
	 */
	private void showSigningInProgress(final boolean state){
		vh.getView(R.id.signingInPorgressLayout).setVisibility(state ? View.VISIBLE : View.GONE);
		vh.getView(R.id.loginButton).setVisibility(!state ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Same swap for the create-account progress view and button.
	 */
	private void showCreateAccountInProgress(final boolean state){
		vh.getView(R.id.creatingPorgressLayout).setVisibility(state ? View.VISIBLE : View.GONE);
		vh.getView(R.id.createButton).setVisibility(!state ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Built again on every refresh because its label is the current logged user name; tapping it
	 * opens the profile page in a browser.
	 */
	private TextView createProfileButton() {
		return super.createButton(new SpannableString(App.getInstance().getLoggedUserName()), 
				new View.OnClickListener()  {
			@Override
			public void onClick(final View view)  {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sample-studio.example#profile"));
				startActivity(browserIntent);			
			}
		});
	}
	
	/**
	 * Rebuilds the title-bar buttons from the login state. When logged in it shows the menu, adds
	 * the profile and sign-out buttons, and loads the last opened project if its folder exists.
	 * When logged out it adds try-out (free builds only), sign-in and create-account.
	 */
	private void refresh(){
		final App app = App.getInstance();
		
		final ViewGroup buttonsLayout = getButtonsLayout();
		
		// The reused buttons can only have one parent, so they must be removed here before refresh
		// adds them again.
		buttonsLayout.removeAllViews();
		
		if (app.isUserLogged()){
			if (vf.getDisplayedChild() != SCREEN_MENU){
				flipTo(SCREEN_MENU);
			}
			buttonsLayout.addView(createProfileButton());			
			buttonsLayout.addView(signOutButton);
			
			String lastOpenedProjectPath = null; 
			// A stored path whose folder no longer exists is skipped here; a load that fails has
			// its path cleared in loadProject.
			if ((lastOpenedProjectPath = app.getLastOpenedProjectPath()) != null){
				if (new File(lastOpenedProjectPath).exists()){
					// The project file is the project.xml inside that folder; for example
					// "/sdcard/p1" gives "/sdcard/p1/project.xml".
					ProjectLoader loader = new ProjectFileLoader(new File(new File(lastOpenedProjectPath).getAbsolutePath() + File.separator + "project.xml"), this);		
					loadProject(loader);
				}
			}
		} else {
			if (app.isFree()){
				buttonsLayout.addView(quickTryoutButton);
			}
			buttonsLayout.addView(signInButton);
			buttonsLayout.addView(createAccountButton);		
		}
	}
	
	/**
	 * The only place that changes the shown screen. It hides all four message areas, moves focus
	 * to the first empty field, and records the index in activeView for saving.
	 */
	private void flipTo(final int view){
		vf.setDisplayedChild(view);
		showError(null);
		showInfo(null);
		showAccountError(null);
		showAccountInfo(null);
		refreshFocus();
		activeView = view;
	}
	
	/**
	 * Shows progress while ProjectLoadAsyncTask runs. On success it sets the active project,
	 * starts the diagram screen with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity. On
	 * failure it shows the error dialog, whose yes button reports the stored cause.
	 */
	private void loadProject(final ProjectLoader loader){
		new ProjectLoadAsyncTask(loader, new ProjectLoadAsyncTask.ProjectLoadListener() {

			@Override
            public void onPreExecute(){
                showProgress(getString(R.string.loading_project));
            }

            @Override
            public void onPostExecute(ValriMexProject project, Throwable t){
        		//hiding progress
        		hideProgress();
        		
        		App app = App.getInstance();
        		
        		// Success needs both a non-null project and no throwable; anything else takes the
        		// error branch.
        		if (project != null && t == null){
        			app.setActiveProject(project);
        			final Intent intent = new Intent(MenuActivity.this, DiagramViewActivity.class);
	        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        		startActivity(intent);
	        		MenuActivity.this.finish();
        		} else {
        			final Throwable cause = ValriMexCommonUtils.getCause(t);
        			// Falls back to the generic unexpected_error text when no cause is found.
        			String message = cause != null ? cause.getMessage() : getString(R.string.unexpected_error);
        			// Clearing the stored path stops refresh from retrying the same failing
        			// project on every resume.
        			app.setLastOpenedProjectPath(null);
        			setException(cause);
        			setDialogMessage(message);
        			showDialog(DIALOG_ERROR_MESSAGE);
        		}
            }
		}).execute();
	}	
}
