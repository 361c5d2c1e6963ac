/*
 * Checks that the push service turns each message type into a notification and that tapping it
 * opens the right screen with the push data. recibir builds the push intent, runs the service,
 * asserts on notification 1's title, text and auto-cancel flag, and returns the intent its
 * PendingIntent wraps so a test can open that screen.
 */
package com.dradaren.quilicura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GCMIntentServiceTest extends PruebaConServidor {

	/** Delivers a push message as the GCM service would, and returns the intent its notification opens. */
	private Intent recibir(String tiponot, String mensaje) {
		// Every push carries solid "2"; the assertion on the closed request shows it is copied
		// into the opened intent.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", mensaje).putExtra("tiponot", tiponot).putExtra("solid", "2");
		Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);
		// Each call reads id 1, so each call inspects whatever notification was last posted under
		// that id.
		Notification aviso = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals(app.getString(R.string.app_name), aviso.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(mensaje, aviso.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue((aviso.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// A push with no content intent would throw here, which is why the unknown-type test
		// checks its notification inline instead of calling recibir.
		return shadowOf(aviso.contentIntent).getSavedIntent();
	}

	@Test
	public void cadaTipoDeAvisoAbreSuPantallaConLosDatosDelPush() {
		sesionDemo();
		// The assertions give the mapping: tiponot "1" opens Notificacion_2, "2" opens
		// Notificacion_1 and "0" opens Notificacion_0.
		Intent registrada = recibir("1", "Su solicitud fue registrada");
		assertEquals(Notificacion_2.class.getName(), registrada.getComponent().getClassName());
		Notificacion_2 estado = Robolectric.buildActivity(Notificacion_2.class, registrada).setup().get();
		idle();
		estado.findViewById(R.id.btn_aceptar).performClick();
		// siguiente() gives the latest started first: the payment page is on top, the main menu below it.
		assertEquals(PagoWebView.class.getName(), siguiente().getComponent().getClassName());
		assertEquals(Principal.class.getName(), siguiente().getComponent().getClassName());
		// The null shows that accepting started exactly two activities.
		assertNull(siguiente());
		Intent cerrada = recibir("2", "Su solicitud fue cerrada");
		assertEquals(Notificacion_1.class.getName(), cerrada.getComponent().getClassName());
		assertEquals("2", cerrada.getStringExtra("solid"));

		Intent general = recibir("0", "Corte de agua el lunes");
		assertEquals(Notificacion_0.class.getName(), general.getComponent().getClassName());
		// No idle is needed here: the text under test comes straight from the push's message
		// extra.
		Notificacion_0 pantalla = Robolectric.buildActivity(Notificacion_0.class, general).setup().get();
		assertEquals("Corte de agua el lunes", ((TextView) pantalla.findViewById(R.id.tv_textNot)).getText().toString());
		pantalla.findViewById(R.id.btn_aceptar).performClick();
		assertEquals(Principal.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pantalla.isFinishing());
	}

	@Test
	public void unTipoDesconocidoSoloAvisaYUnaSolicitudQueNoEstaCierraLaPantalla() {
		sesionDemo();
		// This push has no solid, and tiponot "7" is not one of "0", "1" or "2".
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Aviso").putExtra("tiponot", "7");
		Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);
		Notification aviso = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("Aviso", aviso.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNull(aviso.contentIntent);

		// Request "99" is not among the session's requests; after idle the screen has finished
		// itself.
		Intent cerrada = new Intent(app, Notificacion_1.class).putExtra("solid", "99");
		Notificacion_1 pantalla = Robolectric.buildActivity(Notificacion_1.class, cerrada).setup().get();
		idle();
		assertTrue(pantalla.isFinishing());
	}
}
