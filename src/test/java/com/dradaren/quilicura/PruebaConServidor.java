/*
 * Shared setup for tests that call the server replacement. Before each test it starts the test
 * server, makes AsyncTasks run inline, clears the static start-up flag and opens the app's
 * preferences. The helpers then fill those preferences with a logged-in session, upload a request
 * the way the app's forms do, drain the main looper and read the next activity started.
 */
package com.dradaren.quilicura;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dradaren.quilicura.utils.Enumerados;
import com.dradaren.quilicura.utils.MisPreferencias;
import com.dradaren.quilicura.utils.URLs;
import com.dradaren.quilicura.utils.Utils;
import com.dradaren.utils.preferencias.CPreferencias;
import com.dradaren.utils.webServices.CallsWebServices;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.municipio.ServidorDePrueba;
import stubs.municipio.ServidorMunicipal;

/**
 * Base of the tests that talk to the server replacement: AsyncTasks run their background part at
 * once, and idle() then runs what they post to the main thread.
 */
@RunWith(ConServidor.class)
public abstract class PruebaConServidor {

	protected ServidorMunicipal servidor;
	protected Application app;
	protected CPreferencias preferencias;

	@Before
	public void prepararServidor() throws Exception {
		servidor = ServidorDePrueba.iniciar();
		// Running the executor's work on the calling thread makes a task's background part finish
		// inside execute(); only what it posts to the main thread waits for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Enumerados.flagInicial = false;
		app = RuntimeEnvironment.getApplication();
		preferencias = new CPreferencias(app, MisPreferencias.NOMBREPREFERENCIAS);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The demo user of stubs/datos.json, logged in as Login leaves it. */
	protected void sesionDemo() {
		// The activities read these keys to treat the user as logged in; the ID "1" is also the
		// userid that subirSolicitud sends.
		preferencias.setString(MisPreferencias.ID, "1");
		preferencias.setString(MisPreferencias.NOMBRE, "Juan");
		preferencias.setString(MisPreferencias.RUT, "12.345.678-5");
		// The stored password is the digest Utils.resumenClave builds from the user id and the
		// plain password, in that order.
		preferencias.setString(MisPreferencias.PASSWORD, Utils.resumenClave("1", "clave123"));
		preferencias.setBoolean(MisPreferencias.LOGIN, true);
		// INFOAPP set to true keeps Principal from opening the help screen on entry.
		preferencias.setBoolean(MisPreferencias.INFOAPP, true);
	}

	/** A request with its registration document, sent as the forms send it (multipart, to URLs.solicitud). */
	protected static String subirSolicitud(String placa, String tipo, File padron) throws Exception {
		MultipartEntity subida = new MultipartEntity();
		subida.addPart("userid", new StringBody("1", Charset.forName("UTF-8")));
		subida.addPart("placa", new StringBody(placa, Charset.forName("UTF-8")));
		subida.addPart("tipo", new StringBody(tipo, Charset.forName("UTF-8")));
		subida.addPart("padron", new FileBody(padron));
		// Whatever sendFileByPost returns is passed back unchanged.
		return CallsWebServices.sendFileByPost(URLs.solicitud, subida);
	}

	protected Intent siguiente() {
		// Each call removes the activity it returns from Robolectric's queue, and returns null
		// when none is waiting.
		return shadowOf(app).getNextStartedActivity();
	}
}
