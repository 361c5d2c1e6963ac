/*
 * Runs the shared library's example end to end under Robolectric. It builds a header view inside a
 * blank activity, runs the card checks, formats the current date and a fixed Unix time, stores and
 * reads a list in preferences, and posts to the server replacement for the commune list. Results
 * are printed rather than asserted, so the test fails only if a call throws.
 */
package com.dradaren.utils;

import android.app.Activity;

import com.dradaren.quilicura.PruebaConServidor;
import com.dradaren.utils.customViews.EncabezadoComarcas;
import com.dradaren.utils.fechaunix.FechasUtils;
import com.dradaren.utils.preferencias.CPreferencias;
import com.dradaren.utils.validaciontarjetas.CValidacionTarjeta;
import com.dradaren.utils.webServices.CallsWebServices;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The shared library's example (README): a header view, a card check, dates, preferences and a
 * web call to the server replacement, under Robolectric.
 */
public class EjemploLibreria extends PruebaConServidor {

	@Test
	public void ejemplo() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		EncabezadoComarcas encabezado = new EncabezadoComarcas(activity);
		encabezado.titulo.setText("Comarcas");
		// The header is built in code, and its title is set before it becomes the content view.
		activity.setContentView(encabezado);
		System.out.println("Encabezado: " + encabezado.titulo.getText());

		CValidacionTarjeta tarjeta = new CValidacionTarjeta();
		System.out.println("4111111111111111 válida: " + tarjeta.validarTarjetaCreditoMod10Check("4111111111111111"));
		System.out.println("Dígitos de control de 2100-0418-0200051332: " + tarjeta.DigitosControl(2100, 418, 200051332L));

		// The fixed instant is the one FechasUtilsTest checks; the printed text depends on the
		// default time zone.
		System.out.println("Hoy: " + FechasUtils.getFechaActual("dd/MM/yyyy") + ", " + FechasUtils.obtenerFechaFormatoEntero(1460475000));

		CPreferencias preferencias = new CPreferencias(activity, "ejemplo");
		// A list is saved under one key and read back through the matching getter.
		preferencias.setArrayListString("favoritos", new ArrayList<String>(Arrays.asList("Quilicura", "Renca")));
		System.out.println("Favoritos guardados: " + preferencias.getArrayListString("favoritos"));

		// An empty parameter list still sends a POST; the reply must be a JSON array whose first
		// object has a nombre field, or the test throws.
		JSONArray comunas = CallsWebServices.postTOjsonCodeIgniter(activity, System.getProperty("quilicura.url") + "municipios/getComunas", new ArrayList<NameValuePair>());
		System.out.println("Comunas del servidor: " + comunas.length() + ", la primera " + comunas.getJSONObject(0).getString("nombre"));
	}
}
