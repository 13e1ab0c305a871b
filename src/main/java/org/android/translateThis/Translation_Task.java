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
public class Translation_Task implements Runnable {
	private static final String TAG = "Translation_Task";

	/**
	 * Source of resources and receiver of both results through setTranslated and setRetranslated.
	 */
	private final TranslateThis translate;

	private final String originalString;
	private final String fromLang;
	private final String toLang;

	/** Set once a request has returned a translation. */
	private boolean translated;

	Translation_Task(TranslateThis translate, String original, String fromLang, String toLang) {
		this.translate = translate;
		this.originalString = original;
		this.fromLang = fromLang;
		this.toLang = toLang;
	}

	// Translates the text, then translates the result back to the original language.
	public void run() {

		// The reverse translation uses the first result with the languages swapped, and starts
		// only after the first result is handed over.
		final String translatedString = doTranslation(originalString, fromLang, toLang);
		translate.setTranslated(translatedString);
		// An error or cancellation message is not sent back: it stands in both fields.
		final String retranslatedString = translated ? doTranslation(translatedString, toLang, fromLang)
				: translatedString;
		translate.setRetranslated(retranslatedString);
	}

	private String doTranslation(final String originalStr, final String fromStr, final String toStr) {
		// Returned unchanged when an IOException or JSONException is caught.
		String resultStr = translate.getResources().getString(R.string.translation_error);
		HttpURLConnection connectionObj = null;

		Log.d(TAG, "doTranslation(" + originalStr + ", " + fromStr + ", " + toStr + ")");

		try {
			// Checked before the request, after connect and after parsing; each check clears the
			// flag.
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}

			// just make sure we aren't entering invalid characters that may
			// mess up the format
			final String requestData = URLEncoder.encode(originalStr, "UTF-8");

			// Only the text is URL-encoded ("a b" -> "a+b"). The language codes are appended raw,
			// joined by %7C, which is '|'.
			final URL connectURL = new URL("http://ajax.googleapis.com/ajax/services/language/translate"
					+ "?v=1.0&q=" + requestData + "&langpair=" + fromStr + "%7C" + toStr);

			connectionObj = (HttpURLConnection) connectURL.openConnection();

			// Time limits: 15 s to connect, 10 s between reads. Either failure is an IOException
			// and yields the error string.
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
			// Expects the whole JSON reply on its first line.
			final String inputBuffer = reader.readLine();
			reader.close();

			final JSONObject responseObj = new JSONObject(inputBuffer);
			final JSONObject responseData = responseObj.getJSONObject("responseData");

			resultStr = responseData.getString("translatedText");
			// Decodes only the apostrophe and ampersand entities; other entities stay as sent.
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
			// Cancelled work reports a separate message, not the generic error.
			resultStr = translate.getResources().getString(R.string.translation_interrupted);
		} finally {
			if (connectionObj != null) {
				// connectionObj is still null if interruption happened before openConnection.
				connectionObj.disconnect();
			}
		}

		Log.d(TAG, "   -> returned: " + resultStr);
		return resultStr;
	}
}
