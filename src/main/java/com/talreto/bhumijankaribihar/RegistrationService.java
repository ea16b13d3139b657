/*
 * Runs on the IntentService worker thread for each start intent. It fetches a GCM registration
 * token for the sender id, reports the token and a formatted timestamp to a remote endpoint over
 * HTTP GET, and then subscribes the token to a topic. If the server's JSON reply has a message
 * field matching an expected value, a boolean flag in private shared preferences is set to false.
 * A failed token fetch ends the run, while failures in the report or the subscription are only
 * logged.
 */
package com.talreto.bhumijankaribihar;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import io.michaelrocks.paranoid.Deobfuscator;
import io.michaelrocks.paranoid.Obfuscate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@Obfuscate
public class RegistrationService extends IntentService {
	/**
	 * Opened at the start of onHandleIntent; remoteData writes through it, so remoteData must not
	 * run before that assignment.
	 */
	SharedPreferences settings;
	private String jsonStr = null;

	/**
	 * IntentService uses the name given to super to name its worker thread.
	 */
	public RegistrationService() {
		super(Deobfuscator.getString(45));
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		settings = getSharedPreferences(Deobfuscator.getString(46), Context.MODE_PRIVATE);

		InstanceID myID = InstanceID.getInstance(this);
		// If getToken throws, there is no token to report or subscribe, so the service stops here.
		String registrationToken = null;

		try {
			// getToken blocks on the network, which is allowed here because onHandleIntent runs
			// off the main thread.
			registrationToken = myID.getToken(getString(R.string.gcm_defaultSenderId),
					Deobfuscator.getString(47), null);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		Log.e(Deobfuscator.getString(48), registrationToken);

		String datetime = getTime();
		// The report runs first, and its outcome has no effect on whether subscribe is attempted.
		remoteData(Deobfuscator.getString(49), registrationToken, datetime);

		GcmPubSub subscription = GcmPubSub.getInstance(this);
		try {
			subscription.subscribe(registrationToken, Deobfuscator.getString(50), null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats the current time from Calendar.getInstance, which uses the default time zone, with a
	 * looked-up pattern in the default locale.
	 */
	private String getTime() {
		Calendar c = Calendar.getInstance();

		SimpleDateFormat dateformat = new SimpleDateFormat(Deobfuscator.getString(51));

		String Datetime = dateformat.format(c.getTime());
		Log.e(Deobfuscator.getString(52), Datetime);

		return Datetime;

	}

	/**
	 * appid, insid and time are joined into the URL as they are, with no encoding. A character
	 * that makes the URI invalid makes executeHttpGet log the error and return null, which lands
	 * in the null branch below.
	 */
	private void remoteData(String appid, String insid, String time) {

		try {
			// Store JSON Data, from the service
			String url = Deobfuscator.getString(53) + appid + Deobfuscator.getString(54) + insid
					+ Deobfuscator.getString(55) + time;
			jsonStr = executeHttpGet(url);
			Log.e(Deobfuscator.getString(56), Deobfuscator.getString(57) + jsonStr);
			if (jsonStr != null) {
				JSONObject jsonObj = new JSONObject(jsonStr);
				if (jsonObj != null) {
					// getString throws JSONException when the key is missing, and the catch below
					// logs it; the preference is written only on a match.
					String msg = jsonObj.getString(Deobfuscator.getString(58));
					if (msg.trim().equals(Deobfuscator.getString(59))) {
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean(Deobfuscator.getString(60), false);
						// commit writes synchronously and returns once the value is stored; this
						// is fine here because the caller runs on the worker thread.
						editor.commit();
					} else {
						Log.e(Deobfuscator.getString(61), Deobfuscator.getString(62));
					}
				} else {
					Log.e(Deobfuscator.getString(63), Deobfuscator.getString(64));
				}
			} else {
				Log.e(Deobfuscator.getString(65), Deobfuscator.getString(66));

			}

		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole body line by line and appends the platform line separator after each line.
	 * Any exception, whether from the URI, the client or the stream, is logged and leaves the
	 * result null.
	 */
	private String executeHttpGet(String URL) {
		String page = null;

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		// Relaxing the thread policy stops StrictMode from flagging the network call on whichever
		// thread runs this.
		StrictMode.setThreadPolicy(policy);

		try {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(Deobfuscator.getString(67), Deobfuscator.getString(68));
			HttpGet request = new HttpGet();
			request.setURI(new URI(URL));
			HttpResponse response = client.execute(request);

			BufferedReader in = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer(Deobfuscator.getString(69));
			String line = Deobfuscator.getString(70);
			String NL = System.getProperty(Deobfuscator.getString(71));
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();
			page = sb.toString();

			return page;
		} catch (Exception e) {
			Log.e(Deobfuscator.getString(72), Deobfuscator.getString(73) + e);
		}
		return page;
	}

}
