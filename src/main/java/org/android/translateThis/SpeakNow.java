package org.android.translateThis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Speech is recognized into tv1 and translated in the background into tv2, which text to speech
 * can read aloud. All view updates go through guiThread.
 */
public class SpeakNow extends Activity implements View.OnClickListener, TextToSpeech.OnInitListener {

	private static final String TAG = "SpeakNow";
	/**
	 * Request codes that tell the two kinds of results apart in onActivityResult. They only need
	 * to differ from each other.
	 */
	private static final int VOICE_RECOGNIZER = 1001;
	private static final int TTS_RECOGNIZER = 1002;

	private Button speechToTextButton;
	private Button sayItButton;
	Spinner speechFromSpinner;
	Spinner speechToSpinner;
	Spinner suggestionsSpinner;
	private EditText tv1;
	private EditText tv2;

	private TextToSpeech ttsObj;
	Context myContext;

	private TextWatcher textWatcher;
	private AdapterView.OnItemSelectedListener itemListener;
	private AdapterView.OnItemSelectedListener itemListener2;

	private Handler guiThread;
	private ExecutorService transThread;
	private Future transPending;
	private Runnable updateTask;
	private Runnable updateFromSuggestionList;

	private void setListeners() {
		textWatcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit cancels the pending update and restarts the delay. A translation
				// therefore starts only after the text has been unchanged for one second.
				queueUpdate(1000 /* milliseconds */);
			}

			public void afterTextChanged(Editable s) {
			}
		};

		itemListener = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView parent, View v, int position, long id) {
				// Language changes use a shorter delay than typing.
				queueUpdate(200 /* milliseconds */);
			}

			public void onNothingSelected(AdapterView parent) {
			}
		};

		itemListener2 = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView parent, View v, int position, long id) {
				// Picking a suggestion copies it into tv1. The text watcher then schedules the
				// actual translation.
				queueUpdate2(200 /* milliseconds */);
			}

			public void onNothingSelected(AdapterView parent) {
			}
		};

		tv1.addTextChangedListener(textWatcher);
		// listen for selection changes:
		speechFromSpinner.setOnItemSelectedListener(itemListener);
		speechToSpinner.setOnItemSelectedListener(itemListener);

		suggestionsSpinner.setOnItemSelectedListener(itemListener2);
	}

	private void initThreading() {
		// The Handler is created in onCreate, so runnables posted to it run on the UI thread. The
		// single-thread executor runs at most one translation at a time, in submission order.
		guiThread = new Handler();
		transThread = Executors.newSingleThreadExecutor();

		updateFromSuggestionList = new Runnable() {
			public void run() {
				// cancel a previous running task, if any
				if (transPending != null)
					transPending.cancel(true);

				if (tv1.length() == 0)
					tv2.setText(R.string.empty);
				else {
					String newStringContent = getStringFromSpinner(suggestionsSpinner);
					tv1.setText(newStringContent);
				}
			}
		};

		updateTask = new Runnable() {
			public void run() {

				// Trimming makes whitespace-only input count as empty, so nothing is submitted for
				// it.
				String original = tv1.getText().toString().trim();

				// cancel a previous running task, if any
				if (transPending != null)
					transPending.cancel(true);

				if (original.length() == 0)
					tv2.setText(R.string.empty);
				else {
					tv2.setText(R.string.translating);
					try {
						speechTranslateThis_Task translateTask = new speechTranslateThis_Task(SpeakNow.this, original, getLang(speechFromSpinner),
						getLang(speechToSpinner));

						// The Future is kept so the next update can interrupt this task before its
						// result is shown.
						transPending = transThread.submit(translateTask);
					} catch (RejectedExecutionException e) {
						// submit() throws this when the executor refuses new work.
						tv2.setText(R.string.translation_error);
					}
				}
			}
		};
	}

	public void setTranslated(String text) {
		guiSetText(tv2, text);
	}

	/**
	 * Posting through guiThread means the view is changed only on the UI thread, whichever thread
	 * calls this method.
	 */
	private void guiSetText(final TextView view, final String text) {
		guiThread.post(new Runnable() {
			public void run() {
				view.setText(text);
			}
		});
	}

	private String getStringFromSpinner(Spinner spinner) {
		String result = spinner.getSelectedItem().toString();
		return result;
	}

	/**
	 * Precondition: the selected item contains "(code)". For example, "German (de)" gives "de".
	 * Without parentheses both indexes are -1, and substring(0, -1) throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getLang(Spinner langSpinner) {

		// We are looking for "language (xy)". Extract the xy part.
		String result = langSpinner.getSelectedItem().toString();
		int lparen = result.indexOf('(');
		int rparen = result.indexOf(')');

		return result.substring(lparen + 1, rparen);
	}

	private void queueUpdate(long delayMillis) {
		// if this gets called a second time, the first one gets overridden
		guiThread.removeCallbacks(updateTask);
		guiThread.postDelayed(updateTask, delayMillis);
	}

	private void queueUpdate2(long delayMillis) {
		// if this gets called a second time, the first one gets overridden
		guiThread.removeCallbacks(updateFromSuggestionList);
		guiThread.postDelayed(updateFromSuggestionList, delayMillis);
	}

	public void onCreate(Bundle savedInstanceState) {
		
		myContext = getApplicationContext();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.speaknow);
		
		ttsObj = new TextToSpeech(myContext, this);
		
		tv1 = (EditText) findViewById(R.id.speechTextToBeTranslated_editText);
		// Both text fields are disabled so the user cannot type in them. tv1 is filled only by
		// recognition results or suggestions.
		tv1.setEnabled(false);
		tv2 = (EditText) findViewById(R.id.speechTextTranslated_editText);
		tv2.setEnabled(false);

		speechToTextButton = (Button) findViewById(R.id.speechToTextButton);
		speechToTextButton.setFocusable(true);
		sayItButton = (Button) findViewById(R.id.sayItButton);
		sayItButton.setFocusable(true);

		suggestionsSpinner = (Spinner) findViewById(R.id.suggestions);
		suggestionsSpinner.setEnabled(false);

		speechFromSpinner = (Spinner) findViewById(R.id.speech_from_language);
		speechFromSpinner.setEnabled(false);

		speechToSpinner = (Spinner) findViewById(R.id.speech_to_language);

		// Get the text array from the resource. This should contain a list of all
		// supported languages.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.languages, android.R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		speechFromSpinner.setAdapter(adapter);
		// Both spinners share one adapter backed by R.array.languages.
		speechToSpinner.setAdapter(adapter);

		// set default languages
		speechFromSpinner.setSelection(8);
		speechToSpinner.setSelection(11);

		PackageManager pm = getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

		// Click listeners are attached only when a speech recognizer is installed. Otherwise
		// neither button responds.
		if (activities.size() != 0) {
			speechToTextButton.setOnClickListener(this);
			sayItButton.setOnClickListener(this);
		} else {
			speechToTextButton.setEnabled(false);
			speechToTextButton.setText("Recognizer not present");
			Toast toast = Toast.makeText(getApplicationContext(), "Recognizers for speech not present!", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		// This must run before setListeners(). The listeners call queueUpdate, which uses
		// guiThread and the runnables created here.
		initThreading();
		setListeners();

	}

	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.sayItButton:
				createCustomAlertDialog();
				break;

			case R.id.speechToTextButton:
				startVoiceRecognitionActivity();
				break;

		}
	}

		/**
		 * sayIt()
		 * this function allows the application to read the translated text
		 * out loud..
		 */
	public void sayIt() {
		// get the text to be converted to speech:
		String whatToSay = tv2.getText().toString();
		// QUEUE_ADD appends this text after anything already being spoken instead of interrupting
		// it.
		ttsObj.speak(whatToSay, TextToSpeech.QUEUE_ADD, null);

	}

	/**
	 * startVoiceRecognitionActivity()
	 * defines the parameters to be used to get android language
	 * recognizer to pass data back and display.
	 */
	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say a word or phrase\nand it will show as text!");
		startActivityForResult(intent, VOICE_RECOGNIZER);
	}

	/**
	 * startSayItActivity()
	 * Defines parameters to be used for launching TTS engine 
	 * to listen and see if TTS data files installed..
	 */
	private void startSayItActivity() {

		Intent intent = new Intent();
		intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(intent, TTS_RECOGNIZER);

	}

	/**
	 * onActivityResult
	 * This function gets called whenever an activity started
	 * with startActivityForResult(...) returns.
	 * In this app we call 2 types of activities: 
	 * 			1. for speech to text
	 * 			2. getting TTS data!
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == VOICE_RECOGNIZER && resultCode == RESULT_OK) {
			
			Log.d(TAG, "inside the onActivityResult function for VOICE_RECOGNIZER");
			// Precondition: the recognizer returns at least one match. get(0) throws on an empty
			// list.
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			//we are interested in the first phrase speech engine recognized!
			tv1.setText(matches.get(0).toString());
			setAdapterForSuggSpinner(matches);
		} else if (requestCode == TTS_RECOGNIZER) {
				
			Log.d(TAG, "inside the onActivityResult function for TTS_RECOGNIZER");
			// On a pass, a new engine is created, and its onInit applies the current target
			// language again.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				Log.d(TAG, "resources for TTS were found");
				// if we know that there are TTS resources then start engine for TTS
				ttsObj = new TextToSpeech(myContext, this);

			} else {
				Log.d(TAG, "There is missing data for TTS, we need to install it!");
				// if there is no TTS data then we need to install the required data files!
				Intent installIntent = new Intent();
				installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * setAdapterForSuggSpinner(ArrayList<String> matches)
	 * This function gets called after we receive the input from the speech recognizer
	 * It assumes that the detected speech possible outputs have been placed in an array list 
	 * and passes it in here. It then defines an adapter for it and uses it to populate the 
	 * suggestions spinner GUI element.
	 */
	protected void setAdapterForSuggSpinner(ArrayList<String> matches) {

		// modify items on runtime dynamically from the inputs passed through it.
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, matches);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		suggestionsSpinner.setEnabled(true);
		suggestionsSpinner.setAdapter(spinnerAdapter);

	}

	/**
	 * This implements the OnInitListener for the TTS engine.
	 * Once the engine is ready, the language from the speechToSpinner
	 * is set and the sayItButton is updated accordingly.
	 */
	@Override
	public void onInit(int status) {
		//setTTSLanguage function gets the language to be read from the
		//speechToSpinner and sets it up for TTS engine to know what to say
		if(status == TextToSpeech.SUCCESS){
			// The target language comes from speechToSpinner as it is selected at the moment the
			// engine finishes initializing.
			int result = setTTSLanguage();
			Log.d(TAG, "Status: SUCCESS. Language set to: " + result + " Code: " + TextToSpeech.SUCCESS);
			// Check if everything went ok:
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.d(TAG, "Language is not available or supported!");
				//then at least make the button show that this is not possible...
				sayItButton.setText("Language not available");
			}else{
				//otherwise set make button available..
				sayItButton.setEnabled(true);
				sayItButton.setText("Say it!");
			}
		// TTS engine could not initialize
		} else {
			Log.e(TAG, "Could not initialize TextToSpeech. Error code-1"); 
		}
	}
	
	@Override
    public void onDestroy() {
		
    	// Don't forget to shutdown text to speech
		if( ttsObj != null ){
			// stop() ends any speech in progress before shutdown() releases the engine. Both
			// happen before super.onDestroy().
			ttsObj.stop();
            ttsObj.shutdown();
		}
		transThread.shutdownNow();
        super.onDestroy();
		
	}
	
	public int setTTSLanguage(){
		String myLocaleLang = getLocale(speechToSpinner);
		// Only the language code is used, with no country. For example, "fr" gives a Locale with
		// language "fr" and an empty country.
		Locale newLocale = new Locale(myLocaleLang);
		int result = ttsObj.setLanguage(newLocale);
		Log.d(TAG,"Language set to "+newLocale);
		
		return result;
	}
	
	/**
	 * Parses the same "language (xy)" format as getLang, with the same precondition on
	 * parentheses.
	 */
	public String getLocale(Spinner langSpinner){
		// extract the language code between the parentheses:
		String myLanguage = langSpinner.getSelectedItem().toString();
		int lparen = myLanguage.indexOf('(');
		int rparen = myLanguage.indexOf(')');

		return myLanguage.substring(lparen + 1, rparen);
	}
	
	
	/**
	 * createCustomAlertDialog()
	 * This function is here to create a custom Dialog AlertBox
	 * and it is meant to be used as a dummy dialog to notify 
	 * user that these functionality is only available through
	 * the fullVersion of the application.
	 */
	public void createCustomAlertDialog(){

		// The say-it button opens this dialog. From it the user can either open download_url with
		// any app that handles ACTION_VIEW or dismiss it.
		final AlertDialog.Builder builderObj = new AlertDialog.Builder(SpeakNow.this);
		builderObj.setIcon(R.drawable.icon_small);
		builderObj.setTitle("Download Translate This! - FULL");
		builderObj.setMessage(R.string.update_notice_text);
		builderObj.setCancelable(true);
		builderObj.setPositiveButton("Download now!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Uri uri = Uri.parse( getString(R.string.download_url) );
				SpeakNow.this.startActivity( new Intent(Intent.ACTION_VIEW, uri) );
				dialog.cancel();
			}
		});
		builderObj.setNegativeButton("Maybe Later!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		final AlertDialog alertObj = builderObj.create();
		alertObj.show();

	}
}
