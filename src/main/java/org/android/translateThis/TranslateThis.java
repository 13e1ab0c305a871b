package org.android.translateThis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Translate tab. Text and language changes are debounced on the UI thread, translations run on one
 * worker thread, and results are posted back to the UI thread.
 */
public class TranslateThis extends Activity implements View.OnClickListener,
		TextToSpeech.OnInitListener {

	// member fields
	private static final String TAG = "TranslateThis";
	/**
	 * Request code for the TTS data check; onActivityResult matches on it.
	 */
	private static final int TTS_RECOGNIZER = 1002;

	/**
	 * A single-thread executor means at most one translation runs at a time.
	 */
	private ExecutorService transThread;
	private Handler guiThread;
	/**
	 * Future of the most recently submitted translation, kept so the next update can cancel it.
	 */
	private Future<?> transPending;
	private Runnable updateTask;
	private TextWatcher textWatcher;
	private AdapterView.OnItemSelectedListener itemListener;
	private TextToSpeech ttsObj;

	private Spinner fromSpinner;
	private Spinner toSpinner;
	private Button sayItButton;
	private EditText origText;
	private EditText transText;
	private EditText retransText;

	PackageManager pm;
	Context myContext;
	long installDate;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Make sure it only opens the soft keyboard if the user requests it
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.translate);

		// save the application context
		myContext = getApplicationContext();
		pm = myContext.getPackageManager();

		// Initialize the Text-To-Speech engine object
		ttsObj = new TextToSpeech(myContext, this);

		// Initialize all members and threading related stuff.
		initThreading();
		// initThreading must run before setListeners, because every listener calls queueUpdate,
		// which uses guiThread and updateTask. findViews must run before setAdapters and
		// setListeners, which use the view fields.
		findViews();
		setAdapters();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		// Upon exiting make sure to release that text-to-speech engine.
		if (ttsObj != null) {
			ttsObj.stop();
			ttsObj.shutdown();
		}

		// shutdownNow interrupts a running task, which checks Thread.interrupted and stops early.
		// Later submits throw RejectedExecutionException.
		transThread.shutdownNow();
		super.onDestroy();
	}

	/** Initialize those EditText member fields */
	private void findViews() {
		// initialize the spinners, EditText fields, and Button objects
		fromSpinner = (Spinner) findViewById(R.id.from_language);
		toSpinner = (Spinner) findViewById(R.id.to_language);
		sayItButton = (Button) findViewById(R.id.sayItButton);

		origText = (EditText) findViewById(R.id.original_text);
		transText = (EditText) findViewById(R.id.translated_text);
		retransText = (EditText) findViewById(R.id.retranslated_text);

		// disable the transText and retransText fields. They are only
		// informational.
		transText.setTextColor(Color.CYAN);
		// Only code writes these two fields; disabling them keeps the user from editing results.
		transText.setEnabled(false);
		retransText.setTextColor(Color.GREEN);
		retransText.setEnabled(false);
	}

	/** Here is where we set the Spinners to use our languages array. */
	private void setAdapters() {
		// build adapters for the spinners
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				TranslateThis.this, R.array.languages,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fromSpinner.setAdapter(adapter);
		// Both spinners share one adapter, so they always offer the same list.
		toSpinner.setAdapter(adapter);

		// set the default from/to in the spinner
		fromSpinner.setSelection(8);
		// Positions index into R.array.languages; reordering that array changes the defaults.
		toSpinner.setSelection(11);
	}

	/**
	 * Both main EditText views and Spinner views get listeners here in order to
	 * detect when updates need to be done.
	 */
	private void setListeners() {
		// attach text change listener to look for updates
		textWatcher = new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// after a delay, we want to update. queue up update task
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke restarts a 1000 ms timer, so a request goes out only once typing
				// pauses.
				queueUpdate(1000 /* milliseconds */);
			}

			public void afterTextChanged(Editable s) {
			}
		};

		// attach item listener to look for updates
		itemListener = new AdapterView.OnItemSelectedListener() {

			// A spinner change is a single deliberate action, so it needs a shorter delay than
			// typing.
			public void onItemSelected(AdapterView parent, View v,
					int position, long id) {
				// Start updating after a short delay
				queueUpdate(200 /* milliseconds */);
			}

			public void onNothingSelected(AdapterView parent) {
				// do nothing
			}

		};

		// Attach TextChanged, ItemSelected Listeners to appropriate GUI
		// Elements.
		origText.addTextChangedListener(textWatcher);
		fromSpinner.setOnItemSelectedListener(itemListener);
		toSpinner.setOnItemSelectedListener(itemListener);

		// Set up listener for the button
		sayItButton.setOnClickListener(this);
	}

	/**
	 * We initialize the Handler and thread pool here. After the delay we do the
	 * updating of any textView.
	 */
	private void initThreading() {

		// Spawn a new thread to handle we translation and updating View's
		guiThread = new Handler();
		transThread = Executors.newSingleThreadExecutor();

		// cancels any pending translation and submits a new one
		updateTask = new Runnable() {
			// Runs on the UI thread because queueUpdate posts it through guiThread.
			public void run() {
				final String original = origText.getText().toString().trim();
				if (transPending != null) {
					// cancel(true) interrupts the worker. The task then reports
					// translation_interrupted instead of a result.
					transPending.cancel(true);
				}

				// Input that is only whitespace is empty after trim, so no request is sent.
				if (original.length() == 0) {
					transText.setText(R.string.empty);
					retransText.setText(R.string.empty);
				} else {
					transText.setText(R.string.translating);
					retransText.setText(R.string.translating);

					try {
						final TranslateThis_Task translationObj = new TranslateThis_Task(
								TranslateThis.this, original,
								getLang(fromSpinner), getLang(toSpinner));
						// Throws RejectedExecutionException once the executor has been shut down.
						transPending = transThread.submit(translationObj);
					} catch (RejectedExecutionException e) {
						// unable to start new task
						transText.setText(R.string.translation_error);
						retransText.setText(R.string.translation_error);
					}
				}
			}
		};
	}

	/**
	 * extract language from spinner. Text inside parentheses within the
	 * spinner, make sure the language has a value in the languages. xml
	 */
	private String getLang(Spinner s) {
		// Expects item text such as "Spanish (es)": '(' at 8 and ')' at 11 give substring(9, 11) =
		// "es". Text without parentheses makes substring throw StringIndexOutOfBoundsException.
		String result = s.getSelectedItem().toString();
		int lparen = result.indexOf('(');
		int rparen = result.indexOf(')');
		result = result.substring(lparen + 1, rparen);
		return result;
	}

	/**
	 * Queues the update task, replacing any update already queued.
	 * 
	 * @param delayMillis
	 *            before launching update, in milliseconds
	 */
	private void queueUpdate(long delayMillis) {
		// if there is already an update queued, remove it:
		guiThread.removeCallbacks(updateTask);

		// (re) queue the update
		guiThread.postDelayed(updateTask, delayMillis);
	}

	/** Since this part is running in a different thread we need to set it here */
	public void setTranslated(String text) {
		// Called from the worker thread, so the update goes through guiSetText.
		guiSetText(transText, text);
	}

	/** Since this part is running in a different thread we need to set it here */
	public void setRetranslated(String text) {
		guiSetText(retransText, text);
	}

	/**
	 * Since this part is running in a different thread we need to set it here
	 * as well.
	 */
	private void guiSetText(final TextView view, final String text) {
		// guiThread was created on the UI thread, so setText runs there and not on the worker that
		// called in.
		guiThread.post(new Runnable() {
			public void run() {
				view.setText(text);
			}
		});
	}

	@Override
	public void onClick(View v) {

		// Only sayItButton registers this activity as its click listener.
		switch (v.getId()) {
		case R.id.sayItButton:

			// Pop-up should notify user to upgrade if they would like the
			// Text-To-Speech capability.
			createCustomAlertDialog();
			break;

		}

	}

	// Use this method for the start the startSayItActivity
	private void startSayItActivity() {
		Intent intent = new Intent();
		intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// The answer arrives in onActivityResult under TTS_RECOGNIZER.
		startActivityForResult(intent, TTS_RECOGNIZER);
	}

	// Creates the TextToSpeech object if the TTS data check passed, otherwise
	// starts the installation of the TTS data.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == TTS_RECOGNIZER) {
			Log.d(TAG, "inside the onActivityResult function for TTS_RECOGNIZER");
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// we have the resources. Now let's create the TextToSpeech
				// object.
				Log.d(TAG, "resources for TTS were found");
				// Replaces ttsObj; onInit runs again for the new engine.
				ttsObj = new TextToSpeech(myContext, this);

			} else {
				Log.d(TAG,
						"There is missing data for TTS, we need to install it!");
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** changes the language of the Text-To-Speech, based on the user's input. */
	public int setTTSLanguage() {
		// Speech follows the target spinner, so it matches the language of transText.
		String myLocaleLang = getLocale(toSpinner);
		Locale newLocale = new Locale(myLocaleLang);
		// Returns a TextToSpeech.LANG_* code, which onInit checks.
		int result = ttsObj.setLanguage(newLocale);
		Log.d(TAG, "Language set to " + newLocale);
		return result;
	}

	/**
	 * This method of getting the language is different for the to/from spinner.
	 * We only want to have the text in the parentheses ie. (es) for Spanish
	 */
	public String getLocale(Spinner langSpinner) {
		String myLanguage = langSpinner.getSelectedItem().toString();
		int lparen = myLanguage.indexOf('(');
		int rparen = myLanguage.indexOf(')');
		myLanguage = myLanguage.substring(lparen + 1, rparen);
		return myLanguage;
	}

	// When creating the Text To Speech object we need to give it the
	// OnIntListener interface
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			int result = setTTSLanguage();
			Log.d(TAG, "Status: SUCCESS. Language set to: " + result
					+ " Code: " + TextToSpeech.SUCCESS);

			// The button is enabled only in the success branch below; here only its label changes.
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.d(TAG, "Language is not available or supported!");
				sayItButton.setText("Language not available");

			} else { // we have successfully set the TTS language to the user's
						// choice. Let's
				// display it on the button and we're done
				sayItButton.setEnabled(true);
				sayItButton.setText("Say it!");

			}
		} else {
			Log.e(TAG, "Could not initialize TextToSpeech. Error code-1");
		}
	}

	public void sayIt() {
		String whatToSay = transText.getText().toString();
		// QUEUE_ADD appends to speech already queued instead of cutting it off.
		ttsObj.speak(whatToSay, TextToSpeech.QUEUE_ADD, null);
	}

	/**
	 * Pop-up that will ask user if they want to download Translate This! - FULL
	 * from the Android Market.
	 */
	@SuppressWarnings("deprecation")
	public void createCustomAlertDialog() {

		AlertDialog.Builder builderObj = new AlertDialog.Builder(this);
		builderObj.setIcon(R.drawable.icon_small);
		builderObj.setTitle("Download Translate This! - FULL");
		builderObj.setMessage(R.string.update_notice_text);
		builderObj.setCancelable(true);

		builderObj.setPositiveButton("Download now!",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Uri uri = Uri
								.parse("http://market.android.com/details?id=org.android.TranslateThis_Full_Version");
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
						// Closes the dialog after the market intent starts.
						dialog.cancel();
					}
				});

		builderObj.setNegativeButton("Maybe Later",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertObj = builderObj.create();
		alertObj.show();
	}
}
