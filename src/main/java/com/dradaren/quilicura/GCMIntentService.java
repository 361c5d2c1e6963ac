/*
 * Handles push events from the Google Cloud Messaging library. On registration, it stores the
 * device's registration id in preferences, opens Login in a new task and sets
 * Enumerados.flagInicial. Each incoming message becomes a system notification whose text is the
 * "message" extra. The "tiponot" extra picks which notification screen opens when the notification
 * is tapped.
 */
package com.dradaren.quilicura;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.dradaren.quilicura.utils.Enumerados;
import com.dradaren.quilicura.utils.MisPreferencias;
import com.dradaren.utils.preferencias.CPreferencias;

import java.util.ArrayList;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";
	SQLiteDatabase database;
	CPreferencias cp;
	int iIdLineaMensaje;
	String sIdLineaMensaje;
	ArrayList<String> idinvitados;
	ArrayList<String> invitados;
	ArrayList<String> avatarinvitados;
	ArrayList<String> van;
	String contrasena;
	String correo;
	int tipo;
	String IdGoogle;
	Handler handler;

	public GCMIntentService() {
		// The base class receives the sender id that registrations and incoming messages are tied
		// to.
		super("YOUR_GCM_SENDER_ID");
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		// The id is kept in the field and saved under GCMCODE in the NOMBREPREFERENCIAS preference
		// file, where other code can read it.
		IdGoogle = registrationId;
		cp = new CPreferencias(context, MisPreferencias.NOMBREPREFERENCIAS);
		cp.setString(MisPreferencias.GCMCODE, IdGoogle);
		Intent intent = new Intent(context, Login.class);
		// A service has no task of its own, so NEW_TASK is needed to start an activity. NO_HISTORY
		// keeps Login off the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
		Enumerados.flagInicial=true;
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.d("GCM", "onUnregistered: Desregistrado ---------------------------------OK.");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.d("GCM", "Recibido notificacion ---------------------------------OK.");
		// Every received message produces a notification; nothing else is done with it here.
		crearNotificacion(context, intent);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@SuppressWarnings("deprecation")
	public void crearNotificacion(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int icono = R.drawable.ic_launcher;
		long hora = System.currentTimeMillis();
		Notification notification = new Notification(icono, getResources().getString(R.string.app_name), hora);
		// The durations are in milliseconds, alternating off and on: wait 100, vibrate 100, wait
		// 200, vibrate 300.
		long[] vibrate = { 100, 100, 200, 300 };
		notification.vibrate = vibrate;

		Context contexto = context.getApplicationContext();
		CharSequence descripcion = intent.getStringExtra("message");
		Intent notIntent = null;

		// tiponot must be a numeric string, or Integer.valueOf throws. The mapping is 0 to
		// Notificacion_0, 1 to Notificacion_2, 2 to Notificacion_1. Any other value leaves
		// notIntent null, and the notification then shows the message without opening a screen.
		int tipoNot = Integer.valueOf(intent.getStringExtra("tiponot"));

		switch (tipoNot) {

		case Enumerados.NOTIF_GENERAL:
			notIntent = new Intent(contexto, Notificacion_0.class); 
			// All the push extras, including message and tiponot, are forwarded to the screen that
			// opens on tap.
			notIntent.putExtras(intent.getExtras());

			break;

		case Enumerados.NOTIF_SOLIC_CIR_REG_OK:
			notIntent = new Intent(contexto, Notificacion_2.class);
			notIntent.putExtras(intent.getExtras());

			break;

		case Enumerados.NOTIF_SOLIC_CIR_REG_KO:
			notIntent = new Intent(contexto, Notificacion_1.class);
			notIntent.putExtras(intent.getExtras());

			break;

		default:
			break;
		}

		// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so a tap
		// delivers the latest message's extras.
		PendingIntent contIntent = notIntent == null ? null : PendingIntent.getActivity(context, 0, notIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = contIntent;
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, getResources().getString(R.string.app_name));
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, descripcion);
		// Auto-cancel removes the notification once it is tapped.
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		// The fixed id 1 makes each new notification replace the previous one instead of stacking.
		notificationManager.notify(1, notification);

	}

}
