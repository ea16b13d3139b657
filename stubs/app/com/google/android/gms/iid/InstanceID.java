/*
 * Stand-in for Google Play services' InstanceID, which no registry here serves: it makes the
 * token itself, from this app and the arguments, without a server, and fails as the real one
 * does when there is no network.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import java.io.IOException;

public class InstanceID {
	private final Context context;

	private InstanceID(Context context) {
		this.context = context;
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	/**
	 * The extras bundle is ignored, whereas Play services sends it with the token request.
	 */
	public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
		if (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
			throw new IOException("SERVICE_NOT_AVAILABLE");
		}
		return context.getPackageName() + ":" + Integer.toHexString((authorizedEntity + "/" + scope).hashCode());
	}
}
