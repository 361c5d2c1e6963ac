/*
 * Pays debts through PagoWebView against the test server. SombraWebView keeps the URL and bytes
 * the screen posts. pagar sends that POST again over HttpURLConnection, finds the order form on
 * the returned page, submits it and hands the end URL to the screen's WebViewClient, as a browser
 * would. The tests then check the result dialog, the activity result and the debts the server
 * still lists. pagar is package-visible because MisTramitesTest reuses it.
 */
package com.dradaren.quilicura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradaren.quilicura.utils.ObjDeudaGeneral_v1;
import com.dradaren.quilicura.utils.ObjPrincipalFragment;
import com.dradaren.quilicura.utils.URLs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

@Config(shadows = SombraWebView.class)
public class PagoWebViewTest extends PruebaConServidor {

	/**
	 * Sent as the "tipoImpuesto" extra; its last argument, 5, shows up as tipopago=5 in the posted
	 * body.
	 */
	static final ObjPrincipalFragment PATENTES = new ObjPrincipalFragment(3, "Patentes comerciales", 3, "", 2, "Rut", 5);

	/**
	 * Redirects are not followed, so a 302 returns its Location, which is how pagar learns where
	 * the bank sent the payer. Any other answer returns the body as UTF-8, and an error status
	 * throws from getInputStream and fails the test.
	 */
	private static String post(String url, byte[] datos) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setInstanceFollowRedirects(false);
		con.setDoOutput(true);
		try (OutputStream salida = con.getOutputStream()) {
			salida.write(datos);
		}
		if (con.getResponseCode() == 302)
			return con.getHeaderField("Location");
		ByteArrayOutputStream cuerpo = new ByteArrayOutputStream();
		try (InputStream entrada = con.getInputStream()) {
			entrada.transferTo(cuerpo);
		}
		return cuerpo.toString(StandardCharsets.UTF_8.name());
	}

	/** Plays the WebView: posts what the screen posted, pays on the order's page and ends where the bank sends it. */
	static String pagar(PagoWebView pago) throws Exception {
		WebView web = pago.findViewById(R.id.webView1);
		SombraWebView sombra = Shadow.extract(web);
		assertEquals(URLs.doPagoAUX, sombra.urlPost);
		String pagina = post(sombra.urlPost, sombra.datosPost);
		// Without DOTALL the dot does not match newlines, so the action attribute and the "orden"
		// field must be on one line, in that order. A page with action="X" followed by
		// name="orden" value="17" gives group 1 "X" and group 2 "17".
		Matcher formulario = Pattern.compile("action=\"([^\"]+)\".*name=\"orden\" value=\"(\\d+)\"").matcher(pagina);
		// The page is the failure message, so a mismatch shows what the server returned.
		assertTrue(pagina, formulario.find());
		String fin = post(formulario.group(1), ("orden=" + formulario.group(2)).getBytes(StandardCharsets.UTF_8));
		// The screen learns the end URL through its own WebViewClient, as a finished page load
		// would report it.
		shadowOf(web).getWebViewClient().onPageFinished(web, fin);
		return fin;
	}

	private PagoWebView abrir(String deudas, String monto) {
		Intent abrir = new Intent(app, PagoWebView.class).putExtra("deudas", deudas).putExtra("monto", monto).putExtra("tipoImpuesto", PATENTES);
		return Robolectric.buildActivity(PagoWebView.class, abrir).setup().get();
	}

	private ArrayList<ObjDeudaGeneral_v1> deudasDelRut() {
		ArrayList<NameValuePair> datos = new ArrayList<NameValuePair>();
		datos.add(new BasicNameValuePair("rut", "12.345.678-5"));
		datos.add(new BasicNameValuePair("itempago", "5"));
		// Asks the server directly, outside any screen, for the debts of the session's RUT under
		// item 5, the same item as PATENTES.
		return ObjDeudaGeneral_v1.getDeudas(null, datos, URLs.getDeudas);
	}

	@Test
	public void ordenPagadaCierraElTramiteYLaDeudaDesaparece() throws Exception {
		sesionDemo();
		servidor.setPagoAprobado(true);
		PagoWebView pago = abrir("[301]", "48000");
		String datos = new String(Shadow.<SombraWebView>extract(pago.findViewById(R.id.webView1)).datosPost, StandardCharsets.UTF_8);
		// userid=1 comes from the session; the deudas and monto extras are passed as given.
		assertEquals("userid=1&monto=48000&deudas=[301]&tipopago=5&tipo=0", datos);

		assertEquals(URLs.URL_PAGO_OK, pagar(pago));
		WebView web = pago.findViewById(R.id.webView1);
		web.loadUrl(URLs.URL_PAGO_OK);
		// Both signals fire for the same URL, and exactly one dialog is expected.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Dialog fin = ShadowDialog.getLatestDialog();
		assertEquals(pago.getString(R.string.pagoOK), ((TextView) fin.findViewById(R.id.tv_mensaje)).getText().toString());
		fin.findViewById(R.id.btn_aceptar).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pago).getResultCode());
		assertTrue(shadowOf(pago).getResultIntent().getBooleanExtra("cerrarTramite", false));
		// Paying debt 301 leaves only 302 for the RUT.
		assertEquals(1, deudasDelRut().size());
		assertEquals(302, deudasDelRut().get(0).getId());
	}

	@Test
	public void sinPagoElBancoRechazaYLaDeudaQueda() throws Exception {
		sesionDemo();
		// setPagoAprobado is not called here, and the bank ends at URL_PAGO_KO.
		PagoWebView pago = abrir("[301,302]", "96500");
		assertEquals(URLs.URL_PAGO_KO, pagar(pago));
		Dialog fin = ShadowDialog.getLatestDialog();
		assertEquals(pago.getString(R.string.pagoKO), ((TextView) fin.findViewById(R.id.tv_mensaje)).getText().toString());
		fin.findViewById(R.id.btn_aceptar).performClick();
		// The default is true, so the test passes only if the extra is present and false.
		assertFalse(shadowOf(pago).getResultIntent().getBooleanExtra("cerrarTramite", true));
		assertEquals(2, deudasDelRut().size());
	}

	@Test
	public void sinTipoDeImpuestoSeCierra() {
		// Without a tipoImpuesto extra, the screen finishes during setup.
		PagoWebView pago = Robolectric.buildActivity(PagoWebView.class, new Intent(app, PagoWebView.class).putExtra("idsol", 2)).setup().get();
		assertTrue(pago.isFinishing());
	}
}
