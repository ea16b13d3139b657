/*
 * Covers the push side: RegistrationService, run directly, logs its token and subscribes it unless
 * there is no network; a message intent delivered to NotificationsListenerService posts one
 * notification that opens MainActivity, then the service stops.
 */
package com.talreto.bhumijankaribihar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.gms.iid.InstanceID;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(AppTestRunner.class)
public class PushTest {

	@Test
	public void registrationReportsAndSubscribesTheToken() throws Exception {
		RegistrationService service = Robolectric.buildService(RegistrationService.class).create().get();
		// onHandleIntent runs on the test thread here, so its logs exist when the next lines read
		// them.
		service.onHandleIntent(new Intent(service, RegistrationService.class));
		// The tag and message strings are compared as they stand; equality holds only if the
		// service asked for a token with the same arguments.
		String token = InstanceID.getInstance(service).getToken(service.getString(R.string.gcm_defaultSenderId), "47", null);
		assertEquals(token, ShadowLog.getLogsForTag("48").get(0).msg);
		assertEquals("66", ShadowLog.getLogsForTag("65").get(0).msg);
		// The GcmPubSub stub only logs, so the subscription is checked through its log line.
		assertEquals("subscribed " + token + " to 50", ShadowLog.getLogsForTag("GcmPubSub").get(0).msg);
	}

	@Test
	public void registrationWithNoNetworkStopsThere() {
		RegistrationService service = Robolectric.buildService(RegistrationService.class).create().get();
		// A null active network leaves the service seeing no connection.
		shadowOf((ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		service.onHandleIntent(new Intent(service, RegistrationService.class));
		assertTrue(ShadowLog.getLogsForTag("GcmPubSub").isEmpty());
	}

	@Test
	public void messagePostsItsNotification() {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("gcm.notification.title", "Title").putExtra("gcm.notification.body", "Body");
		// Start id 1 delivers the message; the stub posts it and calls stopSelf, which the shadow
		// records.
		assertTrue(shadowOf(Robolectric.buildService(NotificationsListenerService.class, message).create().startCommand(0, 1).get()).isStoppedBySelf());
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("Title", shadowOf(posted.get(0)).getContentTitle());
		assertEquals("Body", shadowOf(posted.get(0)).getContentText());
		// The stub's content intent is the package's launch intent, so this passes only if
		// MainActivity is the launcher.
		assertEquals(MainActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
