package org.android.translateThis;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for calling the Google translate using a Json format. Upon receiving the new translated
 * text it hands it to the activity through setTranslated and setRetranslated, which update the main UI.
 * 
 */
public class TranslateThis_Task implements Runnable {
	private static final String TAG = "Translation_Task";

	/**
	 * Used for resources and as the receiver of both results; setTranslated and setRetranslated
	 * post to the UI thread themselves.
	 */
	private final TranslateThis translate;

	private final String originalString;
	private final String fromLang;
	private final String toLang;

	/** Set once a request has returned a translation. */
	private boolean translated;

	TranslateThis_Task(TranslateThis translate, String original, String fromLang, String toLang) {
		this.translate = translate;
		this.originalString = original;
		this.fromLang = fromLang;
		this.toLang = toLang;
	}

	// Translates the text, then translates the result back to the original language.
	public void run() {

		// The second request starts only after the first result is handed over, so the translated
		// field fills before the retranslated one.
		final String translatedString = doTranslation(originalString, fromLang, toLang);
		translate.setTranslated(translatedString);
		// An error or cancellation message is not sent back: it stands in both fields.
		final String retranslatedString = translated ? doTranslation(translatedString, toLang, fromLang)
				: translatedString;
		translate.setRetranslated(retranslatedString);
	}

	private String doTranslation(final String originalStr, final String fromStr, final String toStr) {
		// Default result, returned unchanged on IOException or JSONException.
		String resultStr = translate.getResources().getString(R.string.translation_error);
		HttpURLConnection connectionObj = null;

		Log.d(TAG, "doTranslation(" + originalStr + ", " + fromStr + ", " + toStr + ")");

		try {
			// Interruption is checked before connecting, after connecting and after parsing.
			// Thread.interrupted also clears the flag.
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}

			// just make sure we aren't entering invalid characters that may
			// mess up the format
			final String requestData = URLEncoder.encode(originalStr, "UTF-8");

			// Only the text is URL-encoded, e.g. "hello world" -> "hello+world". Language codes go
			// in as given, and %7C is '|' between them.
			final URL connectURL = new URL("http://ajax.googleapis.com/ajax/services/language/translate"
					+ "?v=1.0&q=" + requestData + "&langpair=" + fromStr + "%7C" + toStr);

			connectionObj = (HttpURLConnection) connectURL.openConnection();

			// Timeouts surface as IOException, so a stalled request returns the error string after
			// 15 s to connect or 10 s without data.
			connectionObj.setReadTimeout(10000);
			connectionObj.setConnectTimeout(15000);
			connectionObj.setRequestMethod("GET");
			connectionObj.addRequestProperty("Referer", "http://site.example/main.html");
			connectionObj.setDoInput(true);

			connectionObj.connect();

			// This is where we check if we need to stop processing
			// due to the interruption of the thread
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}

			final BufferedReader reader = new BufferedReader(new InputStreamReader(connectionObj.getInputStream(),
					"UTF-8"));
			// Only the first line is read, so the whole JSON response must arrive on one line.
			final String inputBuffer = reader.readLine();
			reader.close();

			final JSONObject responseObj = new JSONObject(inputBuffer);
			final JSONObject responseData = responseObj.getJSONObject("responseData");

			resultStr = responseData.getString("translatedText");
			// Only these two entities are decoded, e.g. "it&#39;s" -> "it's".
			resultStr = resultStr.replace("&#39;", "'"); // handle the
															// apostrophe
			resultStr = resultStr.replace("&amp;", "&"); // handle the
														// ampersand
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}
			translated = true;

		} catch (final IOException e) {
			Log.e(TAG, "IOException", e);
		} catch (final JSONException e) {
			Log.e(TAG, "JSONException", e);
		} catch (final InterruptedException e) {
			Log.d(TAG, "InterruptedException", e);
			// Shows a distinct message when the translation was cancelled.
			resultStr = translate.getResources().getString(R.string.translation_interrupted);
		} finally {
			// Runs on every path, including early interruption before the connection exists.
			if (connectionObj != null) {
				connectionObj.disconnect();
			}
		}

		Log.d(TAG, "   -> returned: " + resultStr);
		return resultStr;
	}
}
