/*
 * Runs MeGustaController three times against the local test server and checks the views after each
 * asynchronous call. Anonymously, item 10 shows its count in parentheses with the not-liked colour
 * and arrow, and the progress bar is gone. After a soft login, item 11 leaves the count invisible.
 * Item 10 then shows the liked colour.
 */
package com.dradaren.utils.megusta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradaren.quilicura.PruebaConServidor;
import com.dradaren.utils.R;
import com.dradaren.utils.webServices.CallsWebServices;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MeGustaControllerTest extends PruebaConServidor {

	@Test
	public void muestraCuentaYEstadoConLosColoresDadosYAvisa() {
		// Clears the shared client, so this first query carries no session cookie and the server
		// answers ilike 0.
		CallsWebServices.clienteCodeIgniter = null;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String api = System.getProperty("quilicura.url");
		TextView cuenta = new TextView(activity), texto = new TextView(activity);
		ImageView icono = new ImageView(activity);
		ProgressBar cargando = new ProgressBar(activity);

		// Colours and drawables come in pairs: the first for a liked item, the second otherwise,
		// as the anonymous and logged-in checks show.
		new MeGustaController(activity, cuenta, texto, icono, cargando, "1", "10", "sitio", api + "megusta/getMeGusta", Color.RED, Color.GRAY,
				R.drawable.flecha_dch, R.drawable.flecha_izq).llamarMegustaController();
		idle();
		assertEquals("(3)", cuenta.getText().toString());
		assertEquals(Color.GRAY, texto.getCurrentTextColor());
		assertEquals(R.drawable.flecha_izq, shadowOf(icono.getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, cargando.getVisibility());

		// Stores credentials for a user who likes item 10 and logs in. The base drops apirest/
		// because soft login is served under /admin/apirest/.
		CallsWebServices.enviarParametrosPreferencias(activity, "juan@correo.example", "1", "quilicura", "regid", api.replace("apirest/", ""));
		CallsWebServices.softLogin(activity);
		new MeGustaController(activity, cuenta, texto, icono, cargando, "1", "11", "sitio", api + "megusta/getMeGusta", Color.RED, Color.GRAY,
				R.drawable.flecha_dch, R.drawable.flecha_izq).llamarMegustaController();
		idle();
		assertEquals(View.INVISIBLE, cuenta.getVisibility());
		new MeGustaController(activity, cuenta, texto, icono, cargando, "1", "10", "sitio", api + "megusta/getMeGusta", Color.RED, Color.GRAY,
				R.drawable.flecha_dch, R.drawable.flecha_izq).llamarMegustaController();
		idle();
		assertEquals(Color.RED, texto.getCurrentTextColor());

		// Each result is also broadcast as NotiMeGusta; the last one holds the server's strings
		// for item 10 as this user sees it.
		List<Intent> avisos = shadowOf(activity.getApplication()).getBroadcastIntents();
		Intent ultimo = avisos.get(avisos.size() - 1);
		assertEquals("NotiMeGusta", ultimo.getAction());
		assertEquals("3", ultimo.getStringExtra("ngusta"));
		assertEquals("1", ultimo.getStringExtra("ilike"));
	}
}
