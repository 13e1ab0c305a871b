/*
 * Takes the subject and message the user typed and, when send is tapped, passes them to a Mail
 * object along with fixed recipients. The sender address is built from the device's first Google
 * account name, or falls back to the feedback address. A toast reports the outcome, and only a
 * successful send closes the screen.
 */
package org.android.translateThis;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class ContactUsActivity extends Activity {

	EditText subject;
	EditText emailtext;
	Button send;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.contactus_activity);

	        subject = (EditText) findViewById(R.id.emailsubject_content);
	        emailtext = (EditText) findViewById(R.id.emailtext_content);

	        send = (Button) findViewById(R.id.emailsendbutton);
	        send.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					Mail m = new Mail("feedback@mail.example", "YOUR_PASSWORD");

					String[] toArr = { "feedback@mail.example", "feedback@inbox.example" };
					m.setTo(toArr);
					// Without a Google account on the device the mail goes out from the feedback account.
					String username = getUsername();
					m.setFrom(username != null ? username + "@gmail.com" : "feedback@mail.example");
					m.setSubject(subject.getText().toString());
					m.setBody(emailtext.getText().toString());
					
					try {

						// The send runs directly inside the click handler. A false result leaves
						// the form open for another try, and any exception is logged under TAG
						// rather than crashing the activity.
						if(m.send()) {
							Toast.makeText(ContactUsActivity.this, "Email was sent successfully.", Toast.LENGTH_LONG).show();
							ContactUsActivity.this.finish();
						} else {
							Toast.makeText(ContactUsActivity.this, "Email was not sent.", Toast.LENGTH_LONG).show();
						}
					} catch(Exception e) {
						Toast.makeText(ContactUsActivity.this, "There was a problem sending the email.", Toast.LENGTH_LONG).show();
						Log.e(TAG, "Could not send email", e);
					}
				}
			});
	}

	public String getUsername() {
	    Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
	    List<String> possibleEmails = new LinkedList<String>();

	    for (Account account : accounts) {
	        // TODO: Check possibleEmail against an email regex or treat
	        // account.name as an email address only for certain account.type
	        // values.
	        possibleEmails.add(account.name);
	    }

	    if(!possibleEmails.isEmpty() && possibleEmails.get(0) != null){
	        String[] parts = possibleEmails.get(0).split("@");
	        if(parts.length > 0 && parts[0] != null)
	            return parts[0];
	        else
	            return null;
	    }else
	        return null;
	}

	private static final String TAG = "ContactUsActivity";

	/**
	 * The pattern needs 1 to 256 local-part characters, an '@', and a domain label that starts
	 * with a letter or digit, followed by at least one more separator-and-label group.
	 */
	public final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
	        "[a-zA-Z0-9+._%-+]{1,256}" +
	        "@" +
	        "[a-zA-Z0-9][a-zA-Z0-9-]{0,64}" +
	        "(" +
	        "." +
	        "[a-zA-Z0-9][a-zA-Z0-9-]{0,25}" +
	        ")+"
	        );

	/**
	 * matches() succeeds only when the whole string fits the pattern, not just a substring of it.
	 */
	private boolean checkEmail(String email) {
	    return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

}
