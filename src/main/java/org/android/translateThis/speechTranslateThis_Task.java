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
 * text it hands it to the activity through setTranslated, which updates the main UI.
 * 
 */
public class speechTranslateThis_Task implements Runnable {
	private static final String TAG = "speechTranslateThis_Task";

	/**
	 * Source of resources and receiver of the single result through setTranslated.
	 */
	private final SpeakNow translate;

	private final String originalString;
	private final String fromLang;
	private final String toLang;

	speechTranslateThis_Task(SpeakNow translate, String original, String fromLang, String toLang) {
		this.translate = translate;
		this.originalString = original;
		this.fromLang = fromLang;
		this.toLang = toLang;
	}

	// Translates the text and hands the result to the activity.
	public void run() {

		// One direction only; unlike the text tab there is no reverse translation.
		final String translatedString = doTranslation(originalString, fromLang, toLang);
		translate.setTranslated(translatedString);
	}

	private String doTranslation(final String originalStr, final String fromStr, final String toStr) {
		// Kept as the result when an IOException or JSONException is caught.
		String resultStr = translate.getResources().getString(R.string.translation_error);
		HttpURLConnection connectionObj = null;

		Log.d(TAG, "doTranslation(" + originalStr + ", " + fromStr + ", " + toStr + ")");

		try {
			// Interruption is checked three times: before connecting, after connecting and after
			// parsing. Thread.interrupted resets the flag each time.
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}

			// just make sure we aren't entering invalid characters that may
			// mess up the format
			final String requestData = URLEncoder.encode(originalStr, "UTF-8");

			// URL-encoding applies to the text only, e.g. "good day" -> "good+day". %7C is the '|'
			// separating the two language codes.
			final URL connectURL = new URL("http://ajax.googleapis.com/ajax/services/language/translate"
					+ "?v=1.0&q=" + requestData + "&langpair=" + fromStr + "%7C" + toStr);

			connectionObj = (HttpURLConnection) connectURL.openConnection();

			// A connect over 15 s or a read gap over 10 s throws IOException and leaves the error
			// string as the result.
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
			// A reply split over several lines would reach the JSON parser only partly.
			final String inputBuffer = reader.readLine();
			reader.close();

			final JSONObject responseObj = new JSONObject(inputBuffer);
			final JSONObject responseData = responseObj.getJSONObject("responseData");

			resultStr = responseData.getString("translatedText");
			// Only &#39; and &amp; are turned back into characters, e.g. "R&amp;D" -> "R&D".
			resultStr = resultStr.replace("&#39;", "'"); // handle the
															// apostrophe
			resultStr = resultStr.replace("&amp;", "&"); // handle the
														// ampersand
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}

		} catch (final IOException e) {
			Log.e(TAG, "IOException", e);
		} catch (final JSONException e) {
			Log.e(TAG, "JSONException", e);
		} catch (final InterruptedException e) {
			Log.d(TAG, "InterruptedException", e);
			// Interruption gets its own message, distinct from the network and parse error.
			resultStr = translate.getResources().getString(R.string.translation_interrupted);
		} finally {
			if (connectionObj != null) {
				// Disconnects on every exit path, once a connection has been opened.
				connectionObj.disconnect();
			}
		}

		Log.d(TAG, "   -> returned: " + resultStr);
		return resultStr;
	}
}
