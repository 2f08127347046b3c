/*
 * Posts form-encoded requests to the API base URL from resources plus a path on a background pool,
 * parses a 200 body as JSON and hands the status and value back on the main thread.
 */
package com.solvedex.android.integration.api;

import android.os.*;
import com.solvedex.android.App;
import com.solvedex.android.R;
import org.json.JSONTokener;
import java.net.*;
import java.util.Scanner;

public class ApiClient {

	/** On the main thread; status 0: unreachable; json only with 200. */
	public interface Callback {
		void onAnswer(int status, Object json);
	}

	public static void call(String path, Callback callback, String... params) {
		String url = App.get().getString(R.string.api_url) + path;
		AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
			int status = 0;
			Object json = null;
			try {
				StringBuilder form = new StringBuilder();
				// params alternate name and value, and only values are URL-encoded, e.g. ("id",
				// "7") gives "id=7&"; an odd count makes params[i + 1] throw, and the catch
				// reports that as status 0.
				for (int i = 0; i < params.length; i += 2) {
					form.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setDoOutput(true);
				connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
				status = connection.getResponseCode();
				if (status == 200) {
					// Delimiter \A makes next() return the whole body as one token; a parse
					// failure also ends in status 0 even after a 200.
					json = new JSONTokener(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next()).nextValue();
				}
			} catch (Exception unreachable) {
				status = 0;
			}
			// Effectively final copies, so the main-thread lambda can capture them.
			int answerStatus = status;
			Object answer = json;
			new Handler(Looper.getMainLooper()).post(() -> callback.onAnswer(answerStatus, answer));
		});
	}
}
