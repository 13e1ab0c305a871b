/*
 * Both buttons share one click listener, the activity itself, and onClick branches on the id of
 * the clicked view.
 */
package org.android.translateThis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Screen that shows the quit layout: quit_button closes the application and contactus_button
 * opens ContactUsActivity to send feedback.
 */
public class Quit extends Activity implements View.OnClickListener {

	Button quitButton;
	Button contactusButton;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quit);

		quitButton = (Button) findViewById(R.id.quit_button);
		quitButton.setOnClickListener(this);
		contactusButton = (Button) findViewById(R.id.contactus_button);
		contactusButton.setOnClickListener(this);
	}

	/**
	 * Ids other than the two buttons fall through with no effect; opening contact us does not
	 * finish this activity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_button:
			// Inside the tab host, finishing this tab's activity finishes the tab host too.
			finish();
			break;
		case R.id.contactus_button:
			startActivity(new Intent(this, ContactUsActivity.class));
			break;
		}
	}

}
