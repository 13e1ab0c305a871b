/*
 * Shows the about screen and wires its share button to an ACTION_SEND intent that carries a fixed
 * subject and the invite text resource. The intent is offered through a chooser, and if no app can
 * take it, a short toast says so.
 */
package org.android.translateThis;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class About extends Activity implements View.OnClickListener{

	Button sendtofriendButton;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		sendtofriendButton = (Button) findViewById(R.id.sendtofriendButton);
		// The button gets its own anonymous listener, so the activity's onClick below is not what
		// runs on a tap.
		sendtofriendButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {

				// calling the android's default email Send app to pass text of email
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
				String emailSubject = "Hi, you should try out translateThis!";
				emailIntent.setType("plain/text"); 
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getText(R.string.invitefriend_text));
				// redirect user to his email client:
				try { startActivity(Intent.createChooser(emailIntent, "Send mail with...")); 
				} catch (ActivityNotFoundException ex) { Toast.makeText(About.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show(); }
				

			}});
		

	}

    public void onClick(View v) {
    }

}
