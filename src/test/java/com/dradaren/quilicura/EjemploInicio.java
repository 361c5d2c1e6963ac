/*
 * Walks the app from its first screen as a user would and prints each screen's visible text, so a
 * run shows what the app displays. After Portada, at most one started service is run, then every
 * activity the app asked for is built and printed in turn until none is left.
 */
package com.dradaren.quilicura;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): the server replacement runs, Portada opens under Robolectric, and this class
 * does the host's part: it runs the GCM service that Portada's registration starts, opens each
 * screen the app asks for, and prints what the screens show.
 */
public class EjemploInicio extends PruebaConServidor {

	@Test
	public void inicio() {
		// If the property is unset, the concatenation prints "null".
		System.out.println("Servidor municipal en " + System.getProperty("quilicura.url"));
		Activity pantalla = Robolectric.buildActivity(Portada.class).setup().get();
		mostrar(pantalla);
		Intent servicio = shadowOf(app).getNextStartedService();
		if (servicio != null)
			Robolectric.buildService(GCMIntentService.class, servicio).create().startCommand(0, 1);
		// The loop ends only when siguiente() returns null, so every screen a printed screen opens
		// is also opened and printed.
		for (Intent abrir; (abrir = siguiente()) != null;) {
			try {
				// asSubclass throws ClassCastException if the component is not an Activity.
				pantalla = Robolectric.buildActivity(Class.forName(abrir.getComponent().getClassName()).asSubclass(Activity.class), abrir).setup().get();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			// Idling runs work queued during setup, so the text that work sets is shown.
			idle();
			mostrar(pantalla);
		}
	}

	private static void mostrar(Activity pantalla) {
		System.out.println("== " + pantalla.getClass().getSimpleName());
		mostrar(pantalla.getWindow().getDecorView());
	}

	/**
	 * An invisible view is skipped with its whole subtree. A TextView prints its text, else its
	 * hint in brackets (an empty field hinted "Email" prints "[Email]"), else nothing. Groups
	 * recurse, and other views print nothing.
	 */
	private static void mostrar(View vista) {
		if (vista.getVisibility() != View.VISIBLE)
			return;
		if (vista instanceof TextView) {
			TextView texto = (TextView) vista;
			String linea = texto.getText().length() > 0 ? texto.getText().toString() : texto.getHint() == null ? "" : "[" + texto.getHint() + "]";
			if (!linea.isEmpty())
				System.out.println("  " + linea);
		} else if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++)
				mostrar(((ViewGroup) vista).getChildAt(i));
		}
	}
}
