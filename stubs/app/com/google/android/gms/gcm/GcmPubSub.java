/*
 * Stand-in for Google Play services' GcmPubSub, which no registry here serves: a subscription is
 * only logged, as no GCM server is here.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

public class GcmPubSub {

	public static GcmPubSub getInstance(Context context) {
		// A new object on each call, where Play services returns one shared instance.
		return new GcmPubSub();
	}

	public void subscribe(String token, String topic, Bundle extras) throws IOException {
		Log.i("GcmPubSub", "subscribed " + token + " to " + topic);
	}
}
