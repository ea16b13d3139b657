package com.talreto.bhumijankaribihar;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * Service that receives GCM messages with the default handling.
 */
public class NotificationsListenerService extends GcmListenerService {}
