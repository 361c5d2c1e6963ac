/*
 * Checks the debt search and payment screens on Principal against the test server: a search shows
 * an owner dialog, accepting lists the instalments, selecting them updates the total, and paying
 * starts PagoWebView with the chosen ids and amount. The last test runs its own local server to
 * show that a partly broken answer gives null rather than a short list.
 */
package com.dradaren.quilicura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaren.quilicura.utils.ObjCuotaAseo;
import com.dradaren.quilicura.utils.ObjDeudaGeneral_v1;
import com.dradaren.quilicura.utils.ObjPrincipalFragment;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DeudasFragmentTest extends PruebaConServidor {

	private Principal principal;

	@Before
	public void abrirPrincipal() {
		sesionDemo();
		principal = Robolectric.buildActivity(Principal.class).setup().get();
		idle();
	}

	/**
	 * Menu row 1 opens the cleaning-fee screen, tagged DeudasAntiguasFragment; other rows open
	 * DeudasFragment.
	 */
	private View abrirTipo(int fila) {
		shadowOf(PrincipalTest.menu(principal)).performItemClick(fila);
		idle();
		String etiqueta = fila == 1 ? "DeudasAntiguasFragment" : "DeudasFragment";
		return principal.getSupportFragmentManager().findFragmentByTag(etiqueta).getView();
	}

	private String mensajeDelDialogo() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_mensaje)).getText().toString();
	}

	private void buscar(View pantalla, String valor) {
		((EditText) pantalla.findViewById(R.id.et_rol)).setText(valor);
		pantalla.findViewById(R.id.img_buscar).performClick();
		idle();
	}

	@Test
	public void buscaConfirmaElPropietarioMarcaYPaga() {
		View deudas = abrirTipo(2);
		assertEquals(principal.getString(R.string.ejemploRUT), ((EditText) deudas.findViewById(R.id.et_rol)).getHint().toString());
		buscar(deudas, "");
		// An empty field stops with a toast naming the search field, Rut.
		assertEquals(principal.getString(R.string.insertRol) + " Rut", ShadowToast.getTextOfLatestToast());

		buscar(deudas, "12.345.678-5");
		String dueno = mensajeDelDialogo();
		// The owner dialog shows name, RUT and address; the list fills only after its accept
		// button.
		assertTrue(dueno, dueno.contains("Juan Pérez Soto") && dueno.contains("12.345.678-5") && dueno.contains("Av. Matta 789"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_aceptar).performClick();
		ListView lista = deudas.findViewById(R.id.lv_cuotas);
		assertEquals(2, lista.getAdapter().getCount());

		View pagar = deudas.findViewById(R.id.btn_aceptar);
		TextView total = deudas.findViewById(R.id.tv_total);
		shadowOf(lista).performItemClick(1);
		shadowOf(lista).performItemClick(0);
		assertEquals(View.VISIBLE, pagar.getVisibility());
		// Both rows count: 48000 for row 0 plus 48500 for row 1 gives 96500; dropping row 1 leaves
		// 48000.
		assertEquals(principal.getString(R.string.totalPagar) + "96500", total.getText().toString());
		shadowOf(lista).performItemClick(1);
		assertEquals(principal.getString(R.string.totalPagar) + "48000", total.getText().toString());

		pagar.performClick();
		Intent pago = shadowOf(principal).getNextStartedActivityForResult().intent;
		assertEquals(PagoWebView.class.getName(), pago.getComponent().getClassName());
		// The payment carries the chosen debt ids as a list, the total as text and the tax type
		// whose payment item is 5.
		assertEquals("[301]", pago.getStringExtra("deudas"));
		assertEquals("48000", pago.getStringExtra("monto"));
		assertEquals(5, ((ObjPrincipalFragment) pago.getSerializableExtra("tipoImpuesto")).getItenPago());

		// cerrarTramite in the result closes the debt screen.
		shadowOf(principal).receiveResult(pago, Activity.RESULT_OK, new Intent().putExtra("cerrarTramite", true));
		idle();
		assertNull(principal.getSupportFragmentManager().findFragmentByTag("DeudasFragment"));
	}

	@Test
	public void pistaSegunElCampoDeBusqueda() {
		// Two types with different search fields; the hint follows the field: Rol gets the ROL
		// example, Placa gets textAseo1 followed by the field name.
		ObjPrincipalFragment[] tipos = { new ObjPrincipalFragment(4, "Aseo comercial", 3, "", 1, "Rol", 6), new ObjPrincipalFragment(6, "Multas", 3, "", 3, "Placa", 7) };
		String[] pistas = { principal.getString(R.string.ejemploROL), principal.getString(R.string.textAseo1) + " Placa" };
		for (int i = 0; i < tipos.length; i++) {
			// Added by hand with commitNow so its view exists at once.
			DeudasFragment fragmento = new DeudasFragment(principal.getSupportFragmentManager(), null, tipos[i]);
			principal.getSupportFragmentManager().beginTransaction().add(R.id.contenedorPrincipal, fragmento).commitNow();
			assertEquals(pistas[i], ((EditText) fragmento.getView().findViewById(R.id.et_rol)).getHint().toString());
		}
	}

	@Test
	public void aseoConCuotasAnterioresAvisaYNoLista() {
		View aseo = abrirTipo(1);
		buscar(aseo, "200-10");
		// Earlier unpaid instalments stop the search at a warning, and no adapter is set.
		assertEquals(principal.getString(R.string.tieneDeudasAnteriores), mensajeDelDialogo());
		assertNull(((ListView) aseo.findViewById(R.id.lv_cuotas)).getAdapter());
	}

	@Test
	public void cuotasSeMarcanEnOrdenYDesmarcarQuitaLasSiguientes() {
		View aseo = abrirTipo(1);
		buscar(aseo, "123-45");
		assertTrue(mensajeDelDialogo().contains("Los Aromos 123"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_aceptar).performClick();
		ListView lista = aseo.findViewById(R.id.lv_cuotas);
		TextView total = aseo.findViewById(R.id.tv_total);
		assertEquals(3, lista.getAdapter().getCount());

		// Instalments must be taken in order: row 1 alone selects nothing and the total stays
		// hidden.
		shadowOf(lista).performItemClick(1);
		assertEquals(View.GONE, total.getVisibility());
		shadowOf(lista).performItemClick(0);
		shadowOf(lista).performItemClick(1);
		shadowOf(lista).performItemClick(2);
		// Rows 0 to 2 total 46950; unselecting row 1 also drops row 2, leaving row 0's 15000.
		assertEquals(principal.getString(R.string.totalPagar) + "46950", total.getText().toString());
		shadowOf(lista).performItemClick(1);
		assertEquals(principal.getString(R.string.totalPagar) + "15000", total.getText().toString());

		aseo.findViewById(R.id.btn_aceptar).performClick();
		Intent pago = shadowOf(principal).getNextStartedActivityForResult().intent;
		// Only row 0's id, 101, is sent, with payment item 8.
		assertEquals("[101]", pago.getStringExtra("deudas"));
		assertEquals(8, ((ObjPrincipalFragment) pago.getSerializableExtra("tipoImpuesto")).getItenPago());
	}

	@Test
	public void unaEntradaIncompletaNoDejaUnaListaCorta() throws Exception {
		String completa = "{\"id\":1,\"tipo\":8,\"rut\":\"1-9\",\"deudaid\":1,\"ano_proceso\":\"2016\",\"cuota\":1,\"fecha_vencimiento\":\"\",\"fecha_emision\":\"\","
				+ "\"periodo\":\"\",\"nombre\":\"\",\"observacion1\":\"\",\"observacion2\":\"\",\"observacion3\":\"\",\"direccion\":\"\",\"monto\":100,\"reajuste\":\"0\",\"multa\":\"0\",\"importetotal\":100}";
		// An OK answer with one complete entry and a second that has only an id.
		byte[] respuesta = ("{\"response\":{\"result\":\"OK\",\"message\":\"\",\"code\":\"200\"},\"data\":[" + completa + ",{\"id\":2}]}").getBytes("UTF-8");
		// Port 0 lets the system choose a free port, read back for the URL.
		HttpServer servidorCorto = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidorCorto.createContext("/", intercambio -> {
			intercambio.sendResponseHeaders(200, respuesta.length);
			intercambio.getResponseBody().write(respuesta);
			intercambio.close();
		});
		servidorCorto.start();
		try {
			String url = "http://127.0.0.1:" + servidorCorto.getAddress().getPort() + "/getDeudas";
			// Both parsers reject the whole answer and return null instead of a one-entry list.
			assertNull(ObjDeudaGeneral_v1.getDeudas(null, new ArrayList<NameValuePair>(), url));
			assertNull(ObjCuotaAseo.getCuotas(null, new ArrayList<NameValuePair>(), url));
		} finally {
			// Stopped in finally with no delay, so the port is freed even when an assertion fails.
			servidorCorto.stop(0);
		}
	}
}
