/*
 * Stand-in for the GCM client library's GCMRegistrar (Google Cloud Messaging can't be had here).
 * register() makes a registration id on this machine and hands it to the app's
 * <package>.GCMIntentService, as the push service would; the host (Android, or the tests and the
 * example under Robolectric) runs that service.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

	static final String PREFERENCIAS = "com.google.android.gcm";
	static final String REG_ID = "regId";
	static final String ACCION_REGISTRO = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACCION_MENSAJE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REG_ID = "registration_id";

	private GCMRegistrar() {
	}

	/**
	 * Ignores the sender ids and makes the id locally; the library sends them to Google's service,
	 * which issues the id.
	 */
	public static void register(Context context, String... senderIds) {
		Intent registro = new Intent(ACCION_REGISTRO);
		registro.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService"));
		registro.putExtra(EXTRA_REG_ID, "APA91" + UUID.randomUUID().toString().replace("-", ""));
		context.startService(registro);
	}

	/** The stored registration id, or "" before one exists. */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).getString(REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).edit().putString(REG_ID, regId).commit();
	}
}
