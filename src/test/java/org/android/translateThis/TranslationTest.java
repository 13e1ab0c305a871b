/*
 * Drives TranslateThis, SpeakNow and the two task classes with Robolectric's paused main looper.
 * idleFor moves that looper's clock through the delays before a translation starts. The request
 * itself runs on a worker thread, so awaitTranslation waits in real time while draining the
 * results the worker posts back. The tests also cover the full-version dialog on both tabs and a
 * missing speech recognizer.
 */
package org.android.translateThis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Translate! and Speak Now! translate through the translation server's stand-in (stubs/), which
 * the JVM reaches as its HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

	@Test
	public void translateTabTranslatesBothWays() throws Exception {
		TranslateThis activity = Robolectric.buildActivity(TranslateThis.class).setup().get();
		EditText original = (EditText) activity.findViewById(R.id.original_text);
		TextView translated = (TextView) activity.findViewById(R.id.translated_text);
		TextView retranslated = (TextView) activity.findViewById(R.id.retranslated_text);

		original.setText("hello world");
		// After 999 ms nothing has started, and one more millisecond starts it, so translation
		// begins exactly one second after the last edit.
		idleFor(999);
		assertEquals("", translated.getText().toString());
		idleFor(1);
		// The back-translation needs the forward result first, so waiting for the retranslated
		// field covers both fields.
		awaitTranslation(retranslated);
		assertEquals("hola Mundo", translated.getText().toString());
		assertEquals("hello World", retranslated.getText().toString());

		// The server has no English-French pair.
		((Spinner) activity.findViewById(R.id.to_language)).setSelection(9);
		// A language change starts a new translation within 200 ms, well before the one-second
		// typing delay would.
		idleFor(200);
		awaitTranslation(retranslated);
		// A failed request shows as text in the field rather than as an exception in the test.
		assertEquals("Translation error", translated.getText().toString());

		// Text that is only spaces clears both fields without a worker result, so nothing is
		// awaited here.
		original.setText("   ");
		idleFor(1000);
		assertEquals("", translated.getText().toString());
		assertEquals("", retranslated.getText().toString());
	}

	@Test
	public void cancelledTranslationIsNotTranslatedBack() {
		TranslateThis activity = Robolectric.buildActivity(TranslateThis.class).setup().get();
		TextView translated = (TextView) activity.findViewById(R.id.translated_text);
		TextView retranslated = (TextView) activity.findViewById(R.id.retranslated_text);
		// Both task classes are run directly on the test thread with run(), not scheduled by the
		// activity.
		Runnable[] tasks = { new TranslateThis_Task(activity, "hello", "en", "es"),
				new Translation_Task(activity, "hello", "en", "es") };
		for (Runnable task : tasks) {
			// cancel(true) interrupts the worker before its first request.
			Thread.currentThread().interrupt();
			task.run();
			// Runs the updates that the task posted to the main looper; both fields show the same
			// message, because no back-translation follows the interruption.
			idleFor(0);
			assertEquals("Translation interrupted", translated.getText().toString());
			assertEquals("Translation interrupted", retranslated.getText().toString());
		}
	}

	@Test
	public void speakNowTranslatesWhatTheRecognizerHeard() throws Exception {
		// Registering a handler for the speech intent lets SpeakNow find a recognizer and keep its
		// button enabled.
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "org.example.recognizer";
		recognizer.activityInfo.name = "org.example.recognizer.Recognize";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		SpeakNow activity = Robolectric.buildActivity(SpeakNow.class).setup().get();
		TextView heard = (TextView) activity.findViewById(R.id.speechTextToBeTranslated_editText);
		TextView translated = (TextView) activity.findViewById(R.id.speechTextTranslated_editText);
		Spinner suggestions = (Spinner) activity.findViewById(R.id.suggestions);

		activity.findViewById(R.id.speechToTextButton).performClick();
		// Robolectric records startActivityForResult instead of launching anything; receiveResult
		// feeds onActivityResult with the matching request.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("hello world", "yellow house")));
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);

		// The first result fills the heard field, and every result becomes an entry in the
		// suggestions spinner.
		assertEquals("hello world", heard.getText().toString());
		assertEquals(2, suggestions.getCount());
		assertEquals("yellow house", suggestions.getItemAtPosition(1));
		idleFor(1200);
		awaitTranslation(translated);
		assertEquals("hola Mundo", translated.getText().toString());

		// Choosing another suggestion replaces the heard text and starts a new translation.
		suggestions.setSelection(1);
		idleFor(1200);
		awaitTranslation(translated);
		assertEquals("yellow house", heard.getText().toString());
		assertEquals("Casa amarilla", translated.getText().toString());
	}

	@Test
	public void speakNowWithoutRecognizerDisablesItsButton() {
		// No recognizer is registered in this test, so the package manager finds none and SpeakNow
		// disables and relabels its button.
		SpeakNow activity = Robolectric.buildActivity(SpeakNow.class).setup().get();
		Button speak = (Button) activity.findViewById(R.id.speechToTextButton);
		assertFalse(speak.isEnabled());
		assertEquals("Recognizer not present", speak.getText().toString());
	}

	@Test
	public void sayItOffersTheFullVersionOnBothTabs() {
		// An empty ResolveInfo is enough to make the recognizer query find a match, so SpeakNow
		// sets up as it would with a recognizer.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), new ResolveInfo());
		Activity translate = Robolectric.buildActivity(TranslateThis.class).setup().get();
		Activity speak = Robolectric.buildActivity(SpeakNow.class).setup().get();
		// The two tabs open different addresses: TranslateThis a fixed market link, and SpeakNow
		// its download_url resource.
		String[] downloads = { "http://market.android.com/details?id=org.android.TranslateThis_Full_Version",
				speak.getString(R.string.download_url) };
		Activity[] tabs = { translate, speak };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].findViewById(R.id.sayItButton).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Download Translate This! - FULL", shadowOf(dialog).getTitle().toString());
			// The positive button both dismisses the dialog and starts a VIEW intent; idleFor(0)
			// runs the dismissal posted to the looper.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idleFor(0);
			assertFalse(dialog.isShowing());
			Intent view = shadowOf(tabs[i]).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(downloads[i], view.getDataString());

			tabs[i].findViewById(R.id.sayItButton).performClick();
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			idleFor(0);
			assertFalse(dialog.isShowing());
			// The earlier VIEW intent was already taken off the queue, so null here proves that
			// the negative button started nothing.
			assertNull(shadowOf(tabs[i]).getNextStartedActivity());
		}
	}

	/**
	 * Moves the paused main looper's clock forward and runs every message due by then; 0 runs only
	 * those already due.
	 */
	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the worker thread's result replaces "Translating…". */
	private static void awaitTranslation(TextView view) throws InterruptedException {
		String translating = view.getContext().getString(R.string.translating);
		// Gives up after 300 rounds of 50 ms, which is 15 seconds of real time, and then returns
		// quietly, so the caller's next assertion reports the failure.
		for (int i = 0; i < 300 && view.getText().toString().equals(translating); i++) {
			// The sleep gives the worker time to finish, and idleFor(0) then runs the text update
			// it posted.
			Thread.sleep(50);
			idleFor(0);
		}
	}
}
