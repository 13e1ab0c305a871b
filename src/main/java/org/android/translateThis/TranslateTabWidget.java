package org.android.translateThis;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.ViewFlipper;

import java.util.Timer;
import java.util.TimerTask;

/*
 * Tab host for the Translate This! application. It starts on the first tab, Translate!, where users can
 * input text and get the translation.
 */
public class TranslateTabWidget extends TabActivity implements View.OnClickListener {

	TabHost tabHost;
	ViewFlipper flipper = null;
	WebView webview1;

	/**
	 * Shows the tab host and hides webview1; SwitchLayoutBackwards does the reverse, so exactly
	 * one of the two is visible after either call.
	 */
	private void SwitchLayoutForwards() {
		webview1.setVisibility(WebView.GONE);
		tabHost.setVisibility(TabHost.VISIBLE);
	}

	private void SwitchLayoutBackwards() {
		webview1.setVisibility(WebView.VISIBLE);
		tabHost.setVisibility(TabHost.GONE);
	}

	private void RunAnimation() {
		Handler handler = new Handler();
		Timer t = new Timer();
		t.schedule(new TimerTask() {
			public void run() {
				// The TimerTask runs on the Timer's own thread, so the flip is posted through a
				// Handler created on the UI thread, since the flipper may only be touched there.
				handler.post(new Runnable() {
					public void run() {
						flipper.showNext();
					}
				});
			}
		}, 4000); // delay
	}

	private void RunAnimation2() {
		Handler handler = new Handler();
		// Handler.postDelayed already runs on the UI thread, so a single flip after 3000 ms needs
		// no Timer.
		handler.postDelayed(new Runnable() {
			public void run() {
				flipper.showNext();
			}
		}, 3000); // delay

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keeps the soft keyboard closed when the window gains focus, until the user taps a text
		// field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Window features must be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// Hide main view while it is being set up
		setVisible(false);

		// Fullscreen is set before the content view is inflated so the first layout pass uses the
		// whole screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.translatetabwidget);

		webview1 = (WebView) findViewById(R.id.webview1);

		// Declare flipper to use in animation
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		// Makes the first child fade in too, instead of appearing without animation.
		flipper.setAnimateFirstView(true);

		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));

		// Listen for the button event
		Button button1 = (Button) findViewById(R.id.Button01);
		// Each tap advances the flipper by one child with the push-left animations, replacing the
		// fade animations set above.
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View button1) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(button1
						.getContext(), R.anim.push_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(button1
						.getContext(), R.anim.push_left_out));
				flipper.showNext();
			}
		});

		// Get TabHost
		Resources res = getResources(); // Resource object to get Drawables
		tabHost = getTabHost();// The activity TabHost
		TabHost.TabSpec spec; // Resusable TabSpec for each tab
		Intent intent; // Reusable Intent for each tab

		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = (new Intent().setClass(this, TranslateThis.class));

		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost.newTabSpec("translate").setIndicator("Translate!",
				res.getDrawable(R.drawable.ic_tab_translate)).setContent(
				intent);
		tabHost.addTab(spec);

		// Do the same for the other tabs
		intent = new Intent().setClass(this, SpeakNow.class);
		spec = tabHost.newTabSpec("speakNow").setIndicator("Speak Now!",
				res.getDrawable(R.drawable.ic_tab_speak)).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, About.class);
		spec = tabHost.newTabSpec("about").setIndicator("About",
				res.getDrawable(R.drawable.ic_tab_about)).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, Quit.class);
		spec = tabHost.newTabSpec("quit").setIndicator("Quit",
				res.getDrawable(R.drawable.ic_tab_quit)).setContent(intent);
		tabHost.addTab(spec);

		// Index 0 is the "translate" tab because it was added first; reordering the addTab calls
		// changes which tab opens.
		tabHost.setCurrentTab(0);

		// The window stays hidden until every tab exists.
		setVisible(true);

		// Called after setVisible(true) so the delayed flip happens on a visible window.
		RunAnimation2();

	}

	@Override
	public void onClick(View view) {

	}

}
