/*
 * Drives the first screen, Portada, through its two start-up paths under Robolectric. On the first
 * run it must broadcast a home-screen shortcut request, start the push-registration service and
 * open Login. The test runs that service itself, then checks the stored registration code. On
 * later runs no service starts, and after a one-second pause on the main looper Login or Principal
 * opens, depending on the stored LOGIN flag. Enumerados.flagInicial is static, so it is cleared
 * before each test and between activity launches.
 */
package com.dradaren.quilicura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dradaren.quilicura.utils.Enumerados;
import com.dradaren.quilicura.utils.MisPreferencias;
import com.dradaren.utils.preferencias.CPreferencias;
import com.google.android.gcm.GCMRegistrar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PortadaTest {

	private Application app;

	@Before
	public void preparar() {
		app = RuntimeEnvironment.getApplication();
		// flagInicial is a static field that outlives a test in the same process, so each test
		// starts with it cleared.
		Enumerados.flagInicial = false;
	}

	@Test
	public void primeraVezCreaAccesoRegistraYAbreLogin() {
		ActivityController<Portada> portada = Robolectric.buildActivity(Portada.class).setup();

		boolean acceso = false;
		for (Intent enviado : shadowOf(app).getBroadcastIntents())
			acceso |= "com.android.launcher.action.INSTALL_SHORTCUT".equals(enviado.getAction());
		assertTrue(acceso);

		// The host runs the service that the GCM stand-in's registration starts.
		Intent registro = shadowOf(app).getNextStartedService();
		// Robolectric only records a started service, so the service is created and run here by
		// hand before the registration id is read.
		Robolectric.buildService(GCMIntentService.class, registro).create().startCommand(0, 1);

		Intent abierta = shadowOf(app).getNextStartedActivity();
		assertEquals(Login.class.getName(), abierta.getComponent().getClassName());
		String regId = GCMRegistrar.getRegistrationId(app);
		assertTrue(regId.length() > 0);
		// The id handed out by registration must also be saved under GCMCODE in the app's own
		// preferences.
		assertEquals(regId, new CPreferencias(app, MisPreferencias.NOMBREPREFERENCIAS).getString(MisPreferencias.GCMCODE));

		// Back from Login, the first screen closes.
		portada.pause().resume();
		// Pausing and then resuming is what makes Portada finish, so coming back from Login does
		// not show it again.
		assertTrue(portada.get().isFinishing());
	}

	@Test
	public void despuesAbreLoginOPrincipalTrasLaEspera() {
		Robolectric.buildActivity(Portada.class).setup();
		// A full first run leaves the device registered, so the next launch takes the later-run
		// path.
		Robolectric.buildService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Drops the Login launch of the first run, so getNextStartedActivity below sees only the
		// second launch.
		shadowOf(app).clearNextStartedActivities();
		Enumerados.flagInicial = false;

		Robolectric.buildActivity(Portada.class).setup();
		// The device is already registered, so no registration service starts this time.
		assertNull(shadowOf(app).getNextStartedService());
		// The next screen opens only after a delay; moving the looper clock on by one second lets
		// it fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// With LOGIN set to true, the same launch goes to Principal instead of Login.
		new CPreferencias(app, MisPreferencias.NOMBREPREFERENCIAS).setBoolean(MisPreferencias.LOGIN, true);
		Robolectric.buildActivity(Portada.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Principal.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
