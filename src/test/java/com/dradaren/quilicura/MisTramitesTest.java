/*
 * Checks the "my requests" list and the two request-status screens against the test server, with
 * SombraWebView applied so the payment page can be played. lista() opens MisTramites and idles so
 * its rows are filled before they are read. The tests go from rows to dialogs and intents, and one
 * pays a registered request from start to end, then finds it marked paid with a certificate link.
 */
package com.dradaren.quilicura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaren.quilicura.utils.URLs;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(shadows = SombraWebView.class)
public class MisTramitesTest extends PruebaConServidor {

	@Before
	public void sesion() {
		sesionDemo();
	}

	private ListView lista() {
		MisTramites tramites = Robolectric.buildActivity(MisTramites.class).setup().get();
		idle();
		return tramites.findViewById(R.id.lv_tramites);
	}

	private static String texto(View fila, int id) {
		return ((TextView) fila.findViewById(id)).getText().toString();
	}

	@Test
	public void listaLasSolicitudesRecientesPrimeroConSusDocumentos() throws Exception {
		// A temporary file starting with PDF header bytes is uploaded as the new request's
		// document; its file name reappears at the end of the document URL.
		File padron = File.createTempFile("padron", ".pdf");
		Files.write(padron.toPath(), "%PDF-1.4".getBytes());
		subirSolicitud("GHJK34", "2", padron);

		ListView lista = lista();
		View fila = PrincipalTest.fila(lista, 0);
		// With newest first, the 4 rows hold ids 4, 3, 2 and 1, so row 0 is the request just
		// uploaded.
		assertEquals(4, lista.getAdapter().getCount());
		// The checks use endsWith because a label comes before each value.
		assertTrue(texto(fila, R.id.tv_id).endsWith(" 4"));
		assertTrue(texto(fila, R.id.tv_patente).endsWith("GHJK34"));
		assertEquals("Traslado", texto(fila, R.id.tv_nombre));
		assertTrue(texto(fila, R.id.tv_estado).endsWith("Solicitada"));
		// The download row is hidden while a request is only requested; the payment test shows it
		// once the request is paid.
		assertEquals(View.GONE, fila.findViewById(R.id.rtl_descargar).getVisibility());

		fila.findViewById(R.id.tv_vermas).performClick();
		Dialog docs = ShadowDialog.getLatestDialog();
		LinearLayout items = docs.findViewById(R.id.ll_listaDocs);
		assertEquals(1, items.getChildCount());
		assertEquals("padron", texto(items.getChildAt(0), R.id.tv_texto));
		items.getChildAt(0).findViewById(R.id.btn_verDoc).performClick();
		Intent ver = siguiente();
		assertEquals(Intent.ACTION_VIEW, ver.getAction());
		// The URL ends with the request id, 4, and the stored file name.
		assertTrue(ver.getDataString().endsWith("/apirest/documentos/4/" + padron.getName()));

		// Row 3 is request 1, which is closed, so it opens Notificacion_1 with solid "1" and
		// fromPpal set; row 2 is request 2, which opens Notificacion_2 with tipoestado "2".
		shadowOf(lista).performItemClick(3);
		Intent cerrada = siguiente();
		assertEquals(Notificacion_1.class.getName(), cerrada.getComponent().getClassName());
		assertEquals("1", cerrada.getStringExtra("solid"));
		assertTrue(cerrada.getBooleanExtra("fromPpal", false));
		shadowOf(lista).performItemClick(2);
		Intent registrada = siguiente();
		assertEquals(Notificacion_2.class.getName(), registrada.getComponent().getClassName());
		assertEquals("2", registrada.getStringExtra("tipoestado"));
	}

	@Test
	public void solicitudRegistradaSePagaYOfreceSuCertificado() throws Exception {
		// An approved payment makes pagar end at URL_PAGO_OK.
		servidor.setPagoAprobado(true);
		Intent abrir = new Intent(app, Notificacion_2.class).putExtra("solid", "2").putExtra("fromPpal", true);
		Notificacion_2 estado = Robolectric.buildActivity(Notificacion_2.class, abrir).setup().get();
		idle();
		assertTrue(texto(estado.getWindow().getDecorView(), R.id.tv_estado).endsWith("Registrada"));
		assertEquals(View.VISIBLE, estado.findViewById(R.id.ll_selectPago).getVisibility());
		// The amount shows as "$45200", with no thousands separator.
		assertTrue(texto(estado.getWindow().getDecorView(), R.id.tv_importe).endsWith("$45200"));

		estado.findViewById(R.id.btn_aceptar).performClick();
		Intent pago = siguiente();
		// Accepting starts PagoWebView and finishes the status screen.
		assertTrue(estado.isFinishing());
		PagoWebView web = Robolectric.buildActivity(PagoWebView.class, pago).setup().get();
		assertEquals(URLs.URL_PAGO_OK, PagoWebViewTest.pagar(web));

		// No request is uploaded in this test, so the list holds ids 3, 2 and 1, and row 1 is
		// request 2.
		View fila = PrincipalTest.fila(lista(), 1);
		assertTrue(texto(fila, R.id.tv_estado).endsWith("Pagada"));
		fila.findViewById(R.id.rtl_descargar).performClick();
		Intent certificado = siguiente();
		assertEquals(Intent.ACTION_VIEW, certificado.getAction());
		// The certificate URL is gettramites with its "solicitud/misSolicitudes" part replaced by
		// "certificados/2.txt".
		assertEquals(URLs.gettramites.replace("solicitud/misSolicitudes", "certificados/2.txt"), certificado.getDataString());
	}

	@Test
	public void solicitudCerradaMuestraObservacionesYDesdeUnAvisoVuelveAPrincipal() {
		Notificacion_1 cerrada = Robolectric.buildActivity(Notificacion_1.class, new Intent(app, Notificacion_1.class).putExtra("solid", "1")).setup().get();
		idle();
		View pantalla = cerrada.getWindow().getDecorView();
		assertEquals("El certificado de revisión técnica está vencido.", texto(pantalla, R.id.tv_observacioes));
		// The message sets the procedure name and the request id, 1, between three resource
		// strings.
		assertEquals(cerrada.getString(R.string.textNot_1) + " Renovación " + cerrada.getString(R.string.textNot_2) + " 1 " + cerrada.getString(R.string.textNot_3),
				texto(pantalla, R.id.tv_textNot));
		// This intent has no fromPpal, as when the screen is opened from a notification; going
		// back opens Principal.
		cerrada.findViewById(R.id.rtl_atras).performClick();
		assertEquals(Principal.class.getName(), siguiente().getComponent().getClassName());

		// Request 3 is only requested, so no payment choice is shown, and accept just opens
		// Principal and finishes.
		Notificacion_2 solicitada = Robolectric.buildActivity(Notificacion_2.class, new Intent(app, Notificacion_2.class).putExtra("solid", "3")).setup().get();
		idle();
		assertEquals(View.GONE, solicitada.findViewById(R.id.ll_selectPago).getVisibility());
		solicitada.findViewById(R.id.btn_aceptar).performClick();
		assertEquals(Principal.class.getName(), siguiente().getComponent().getClassName());
		assertTrue(solicitada.isFinishing());
	}
}
