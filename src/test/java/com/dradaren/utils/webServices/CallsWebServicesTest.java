/*
 * Exercises CallsWebServices against the local test server. It covers plain and JSON GET and POST
 * calls, and the CodeIgniter variants that return the envelope's data array. It also covers null
 * results when nothing listens on the port, the server's rejection shown as a toast only on
 * request, and a multipart upload read back by download. Last come the soft login and a callback
 * run after the session cookie exists. Each test first clears the static client, so it starts
 * without the previous test's client.
 */
package com.dradaren.utils.webServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradaren.quilicura.PruebaConServidor;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CallsWebServicesTest extends PruebaConServidor {

	private Activity activity;
	private String api;

	@Before
	public void preparar() {
		CallsWebServices.clienteCodeIgniter = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		api = System.getProperty("quilicura.url");
	}

	/**
	 * Builds form fields from alternating names and values. An odd count throws
	 * ArrayIndexOutOfBoundsException on the last name.
	 */
	private static ArrayList<NameValuePair> datos(String... pares) {
		ArrayList<NameValuePair> lista = new ArrayList<NameValuePair>();
		for (int i = 0; i < pares.length; i += 2)
			lista.add(new BasicNameValuePair(pares[i], pares[i + 1]));
		return lista;
	}

	@Test
	public void getYPostComoTextoJsonYDatos() throws Exception {
		assertTrue(CallsWebServices.getToString(api + "municipios/getComunas").contains("\"Quilicura\""));
		assertEquals(7, CallsWebServices.getTOjson(api + "municipios/getComunas").getJSONArray("data").length());
		assertEquals(7, CallsWebServices.getTOjsonCodeIgniter(activity, api + "municipios/getComunas").length());
		assertEquals(2, CallsWebServices.getTOjsonCodeIgniterWithData(activity, api + "bbddsuya/getVehiculoXrut", datos("rut", "12.345.678-5")).length());
		assertTrue(CallsWebServices.getToStringWhithData(api + "aseo/getTiendeDeudas", datos("rol", "200-10")).contains("\"tiene\":1"));
		assertTrue(CallsWebServices.postTOString(api + "general/getDeudas", datos("rol", "123-45", "itempago", "8")).contains("Los Aromos"));
		// Here the rut has no dots, unlike the calls around it. The server strips dots before
		// comparing, so both forms find the same two vehicles.
		assertEquals(2, CallsWebServices.postTOjson(api + "bbddsuya/getVehiculoXrut", datos("rut", "12345678-5")).getJSONArray("data").length());
		JSONArray vehiculos = CallsWebServices.postTOjsonCodeIgniter(activity, api + "bbddsuya/getVehiculoXrut", datos("rut", "12.345.678-5"));
		assertEquals(2, vehiculos.length());
		// No pwd is sent, so the server's password check fails and it answers KO. This variant
		// returns the whole envelope, which is where the result is read.
		assertEquals("KO", CallsWebServices.postTOjsonCodeIgniterDataResponse(activity, api + "login/logIn", datos("email", "x@y.example")).getJSONObject("response").getString("result"));
	}

	@Test
	public void sinRespuestaDaNullYLosValoresVanCodificados() throws Exception {
		// Binding port 0 yields a free port. Closing it at once leaves nothing listening there, so
		// each call below fails to connect and returns null.
		ServerSocket libre = new ServerSocket(0);
		String cerrado = "http://127.0.0.1:" + libre.getLocalPort() + "/apirest/municipios/getComunas";
		libre.close();
		assertNull(CallsWebServices.getTOjson(cerrado));
		assertNull(CallsWebServices.getTOjsonCodeIgniter(activity, cerrado));
		assertNull(CallsWebServices.getTOjsonWithData(cerrado, datos("rut", "1")));
		assertNull(CallsWebServices.getTOjsonCodeIgniterWithData(activity, cerrado, datos("rut", "1")));
		assertNull(CallsWebServices.postTOjson(cerrado, datos("rut", "1")));
		// A space, as a user may leave after the rut, travels encoded and reaches the server.
		assertEquals(2, CallsWebServices.getTOjsonCodeIgniterWithData(activity, api + "bbddsuya/getVehiculoXrut", datos("rut", "12.345.678-5 ")).length());
	}

	@Test
	public void unRechazoMuestraElMensajeDelServidorSoloSiSePide() {
		// With false the KO message is not shown. The same call without the flag, below, shows the
		// server's 401 text as a toast.
		assertNull(CallsWebServices.postTOjsonCodeIgniter(activity, api + "login/logIn", datos("email", "juan@correo.example", "pwd", "mala"), false));
		idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(CallsWebServices.postTOjsonCodeIgniter(activity, api + "login/logIn", datos("email", "juan@correo.example", "pwd", "mala")));
		idle();
		assertEquals("Correo o contraseña incorrectos.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void subidaMultipartYDescarga() throws Exception {
		File padron = File.createTempFile("padron", ".pdf");
		Files.write(padron.toPath(), "%PDF-1.4 padron".getBytes());
		assertTrue(subirSolicitud("ABCD12", "1", padron).contains("\"idsolicitud\":4"));

		File copia = File.createTempFile("copia", ".pdf");
		assertTrue(CallsWebServices.callWSPostDownloadFile(api + "documentos/4/" + padron.getName(), null, copia.getPath()));
		assertEquals("%PDF-1.4 padron", new String(Files.readAllBytes(copia.toPath())));
		// An unknown path gets a 404, which the download reports as false.
		assertFalse(CallsWebServices.callWSPostDownloadFile(api + "documentos/99/nada.pdf", null, copia.getPath()));
	}

	@Test
	public void loginSuaveYLlamadaTrasLaCookie() throws Exception {
		// Soft login is served under /admin/apirest/, so the stored base is the server root
		// without apirest/.
		String raiz = api.replace("apirest/", "");
		CallsWebServices.enviarParametrosPreferencias(activity, "nadie@correo.example", "1", "quilicura", "regid", raiz);
		// No user has this email, so the server's soft login answers KO and sets no cookie.
		assertFalse(CallsWebServices.softLogin(activity));
		CallsWebServices.enviarParametrosPreferencias(activity, "juan@correo.example", "1", "quilicura", "regid", raiz);
		assertTrue(CallsWebServices.softLogin(activity));

		// A fresh client, so the cookie counted by llamar can only come from the session that
		// generarCookieThread opens.
		CallsWebServices.clienteCodeIgniter = null;
		Llamada llamada = new Llamada();
		CallsWebServices.generarCookieThread(activity, Llamada.class.getName(), "llamar", llamada);
		// The callback runs on another thread, so the test polls every 20 ms for at most five
		// seconds rather than waiting without bound.
		for (long fin = System.currentTimeMillis() + 5000; !llamada.hecha && System.currentTimeMillis() < fin;)
			Thread.sleep(20);
		assertTrue(llamada.hecha);
		assertTrue(ConexionUtils.check(activity, api + "municipios/getComunas"));
		// check gives false for a path that the server answers with 404.
		assertFalse(ConexionUtils.check(activity, api + "no/existe"));
	}

	/**
	 * Public and static with a public no-argument method, so it can be found by class and method
	 * name and run on the given instance.
	 */
	public static class Llamada {
		/**
		 * volatile, so the polling test thread sees the write made on the callback's thread.
		 */
		volatile boolean hecha;

		public void llamar() {
			// Exactly one cookie is expected: the sesion cookie set by the server's soft login.
			hecha = CallsWebServices.clienteCodeIgniter.getCookieStore().getCookies().size() == 1;
		}
	}
}
