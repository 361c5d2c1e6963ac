/*
 * Stand-in for the GCM client library's GCMBaseIntentService (Google Cloud Messaging can't be had
 * here). A registration intent stores its id and reaches onRegistered; a push message intent
 * (action com.google.android.c2dm.intent.RECEIVE, the message in its extras) reaches onMessage.
 */
package com.google.android.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GCMBaseIntentService extends Service {

	/**
	 * Sender ids are ignored here; the GCM library's class keeps them.
	 */
	protected GCMBaseIntentService(String... senderIds) {
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	/**
	 * Callbacks run on the main thread here, whereas the library's IntentService uses a worker
	 * thread.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && GCMRegistrar.ACCION_REGISTRO.equals(intent.getAction())) {
			String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REG_ID);
			if (regId != null) {
				GCMRegistrar.setRegistrationId(this, regId);
				onRegistered(this, regId);
			} else {
				onError(this, "SERVICE_NOT_AVAILABLE");
			}
		} else if (intent != null && GCMRegistrar.ACCION_MENSAJE.equals(intent.getAction())) {
			onMessage(this, intent);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
