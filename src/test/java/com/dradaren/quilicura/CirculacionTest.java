/*
 * Drives the circulation permit flows on Principal under Robolectric against the test server. Each
 * test opens the circulation screen, picks the renewal or transfer form, attaches documents
 * through camera, gallery and PDF dialog, sends, then reads the user's requests through
 * ObjTraPerCirculacion. Activity results are delivered with receiveResult, the media store is
 * replaced by Medios, and attachments are real files created in the emulated external storage.
 */
package com.dradaren.quilicura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaren.quilicura.utils.FileDialog;
import com.dradaren.quilicura.utils.ObjTraPerCirculacion;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CirculacionTest extends PruebaConServidor {

	private Principal principal;
	private View circulacion;

	/**
	 * The host's media store: its scanner keeps the camera's output file at its address, and the
	 * picture chosen in the gallery answers with its path in the DATA column.
	 */
	public static class Medios extends ContentProvider {
		/**
		 * Set by a test before a gallery result is delivered; query hands this path back for any
		 * URI.
		 */
		static String galeria;

		@Override
		public Bundle call(String metodo, String ruta, Bundle extras) {
			Bundle salida = new Bundle();
			// Every method name gets the same answer: the argument as a file URI under
			// EXTRA_STREAM.
			salida.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(ruta)));
			return salida;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// One row with one DATA column, whatever the query asks.
			MatrixCursor fila = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			fila.addRow(new Object[] { galeria });
			return fila;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void abrirCirculacion() {
		Robolectric.setupContentProvider(Medios.class, MediaStore.AUTHORITY);
		sesionDemo();
		principal = Robolectric.buildActivity(Principal.class).setup().get();
		idle();
		// Menu row 0 opens the circulation screen; idle lets the fragment transaction finish
		// before its view is looked up.
		shadowOf(PrincipalTest.menu(principal)).performItemClick(0);
		idle();
		circulacion = principal.getSupportFragmentManager().findFragmentByTag("CirculacionFragment").getView();
	}

	private View formulario(String cual) {
		// The two entry rows pick which form opens; the tag names the fragment to read back.
		circulacion.findViewById(cual.equals("RenovarFragment") ? R.id.ll_renovar : R.id.ll_trasladar).performClick();
		idle();
		return principal.getSupportFragmentManager().findFragmentByTag(cual).getView();
	}

	private static File archivo(String nombre, long bytes) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), nombre);
		f.getParentFile().mkdirs();
		// setLength gives the file its exact size without writing content, which is all the app's
		// size check reads.
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
			raf.setLength(bytes);
		}
		return f;
	}

	/** Taps a document row and the dialog's button; returns what the app asked the host to start. */
	private IntentForResult adjuntar(View form, int fila, int boton) {
		form.findViewById(fila).performClick();
		ShadowDialog.getLatestDialog().findViewById(boton).performClick();
		return shadowOf(principal).getNextStartedActivityForResult();
	}

	private void devolver(IntentForResult pedido, Intent datos) {
		// Always reported as RESULT_OK; idle lets the app finish handling the result.
		shadowOf(principal).receiveResult(pedido.intent, Activity.RESULT_OK, datos);
		idle();
	}

	private void pdf(View form, int fila, String ruta) {
		IntentForResult pedido = adjuntar(form, fila, R.id.btn_pdf);
		devolver(pedido, new Intent().putExtra(FileDialog.RESULT_PATH, ruta));
	}

	private int color(View form, int id) {
		return ((ColorDrawable) form.findViewById(id).getBackground()).getColor();
	}

	private void adjuntarTodo(View form) throws Exception {
		// Request code 111 marks a camera request and 122 a gallery one. The test creates the
		// camera's output file under external storage by the last segment of EXTRA_OUTPUT and
		// returns no data.
		IntentForResult camara = adjuntar(form, R.id.rtl_pca_anterior, R.id.btn_foto);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.intent.getAction());
		assertEquals(111, camara.requestCode);
		archivo(((Uri) camara.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment(), 2000);
		devolver(camara, null);
		assertEquals(principal.getColor(R.color.verde), color(form, R.id.tv_pca_anterior_b));

		IntentForResult galeria = adjuntar(form, R.id.rtl_crt_renovacion, R.id.btn_galeria);
		assertEquals(122, galeria.requestCode);
		Uri foto = Uri.parse("content://media/external/images/media/7");
		// The gallery row resolves its content URI through Medios, which returns this path from
		// its DATA column.
		Medios.galeria = archivo("DCIM/revision.jpg", 3000).getPath();
		devolver(galeria, new Intent().setData(foto));

		pdf(form, R.id.rtl_soap, archivo("docs/soap.pdf", 1000).getPath());
		pdf(form, R.id.rtl_padron, archivo("docs/padron.pdf", 1000).getPath());
		// Accept stays hidden until every required document is attached: after four it is gone,
		// after the fifth, gases, it shows.
		assertEquals(View.GONE, form.findViewById(R.id.btn_aceptar).getVisibility());
		pdf(form, R.id.rtl_crt_gases, archivo("docs/gases.pdf", 1000).getPath());
		assertEquals(View.VISIBLE, form.findViewById(R.id.btn_aceptar).getVisibility());
	}

	private String enviar(View form, String placa) {
		((EditText) form.findViewById(R.id.et_n_patente)).setText(placa);
		form.findViewById(R.id.btn_aceptar).performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void renovacionConMultasContinuaYEnviaLaSolicitud() throws Exception {
		View renovar = formulario("RenovarFragment");
		// tv_sel_renovar marks the chosen form; switching hides it, and coming back finds the
		// attachments kept, since accept is visible without attaching again.
		assertEquals(View.VISIBLE, circulacion.findViewById(R.id.tv_sel_renovar).getVisibility());
		adjuntarTodo(renovar);

		formulario("TrasladarFragment");
		assertEquals(View.GONE, circulacion.findViewById(R.id.tv_sel_renovar).getVisibility());
		renovar = formulario("RenovarFragment");
		assertEquals(View.VISIBLE, renovar.findViewById(R.id.btn_aceptar).getVisibility());

		// An empty plate stops at the toast, before the fines check.
		assertEquals(principal.getString(R.string.insertPlaca), enviar(renovar, ""));
		enviar(renovar, "ABCD12");
		IntentForResult multas = shadowOf(principal).getNextStartedActivityForResult();
		// A plate sends the user to ListaMultas with request code 300; the list is built from the
		// intent the app started.
		assertEquals(300, multas.requestCode);
		ListaMultas lista = Robolectric.buildActivity(ListaMultas.class, multas.intent).setup().get();
		ListView filas = lista.findViewById(R.id.lv_multas);
		View primera = PrincipalTest.fila(filas, 0), segunda = filas.getChildAt(1);
		assertEquals("1er Juzgado de Policía Local", ((TextView) primera.findViewById(R.id.tv_jpl)).getText().toString());
		// The amount is shown with its decimal, and an entry missing its court gets infoNoDisp.
		assertEquals(lista.getString(R.string.montoMulta) + " $31500.0", ((TextView) primera.findViewById(R.id.tv_monto)).getText().toString());
		assertEquals(lista.getString(R.string.infoNoDisp), ((TextView) segunda.findViewById(R.id.tv_jpl)).getText().toString());
		lista.findViewById(R.id.btn_continuar).performClick();
		devolver(multas, shadowOf(lista).getResultIntent());

		Dialog confirmacion = ShadowDialog.getLatestDialog();
		String texto = ((TextView) confirmacion.findViewById(R.id.tv_mensaje)).getText().toString();
		// The confirmation ends with the new request's number, 4, after the three requests user 1
		// already has, a count the cancel test checks.
		assertTrue(texto, texto.endsWith(principal.getString(R.string.n_solicitud) + " 4"));
		confirmacion.findViewById(R.id.btn_aceptar).performClick();
		idle();
		assertNull(principal.getSupportFragmentManager().findFragmentByTag("RenovarFragment"));

		ArrayList<ObjTraPerCirculacion> tramites = ObjTraPerCirculacion.getMisTramites(null, "1");
		ObjTraPerCirculacion nuevo = tramites.get(tramites.size() - 1);
		assertEquals("ABCD12", nuevo.getPatente());
		assertEquals("Renovación", nuevo.getNombre());
		// Five documents: the five attached by adjuntarTodo.
		assertEquals(5, nuevo.getDocumentos().size());
	}

	@Test
	public void cancelarLasMultasCierraElFormularioYUnArchivoDe4MiBNoPasa() throws Exception {
		View renovar = formulario("RenovarFragment");
		adjuntarTodo(renovar);
		((android.widget.RadioButton) renovar.findViewById(R.id.rb_homo)).setChecked(true);
		// Choosing homologation swaps the gases row for the homologation row, so the set is
		// incomplete again and sending reports sizeFile.
		assertEquals(View.VISIBLE, renovar.findViewById(R.id.rtl_homologacion).getVisibility());
		assertEquals(View.GONE, renovar.findViewById(R.id.rtl_crt_gases).getVisibility());
		assertEquals(principal.getString(R.string.sizeFile), enviar(renovar, "ABCD12"));
		// Exactly 4 MiB, 4194304 bytes, is refused; one byte less, 4194303, passes, so the limit
		// is strictly below 4 MiB.
		pdf(renovar, R.id.rtl_homologacion, archivo("docs/homologacion.pdf", 4 * 1024 * 1024).getPath());
		assertEquals(principal.getString(R.string.sizeFile), enviar(renovar, "ABCD12"));
		pdf(renovar, R.id.rtl_homologacion, archivo("docs/homologacion.pdf", 4 * 1024 * 1024 - 1).getPath());

		enviar(renovar, "ABCD12");
		IntentForResult multas = shadowOf(principal).getNextStartedActivityForResult();
		ListaMultas lista = Robolectric.buildActivity(ListaMultas.class, multas.intent).setup().get();
		lista.findViewById(R.id.btn_cancelar).performClick();
		// Cancelling the fines closes the form without sending: the list still holds 3 requests.
		devolver(multas, shadowOf(lista).getResultIntent());
		assertNull(principal.getSupportFragmentManager().findFragmentByTag("RenovarFragment"));
		assertEquals(3, ObjTraPerCirculacion.getMisTramites(null, "1").size());
	}

	@Test
	public void trasladoSinMultasEnviaConLaFacturaYUnRechazoMuestraElMensaje() throws Exception {
		View trasladar = formulario("TrasladarFragment");
		adjuntarTodo(trasladar);
		// A transfer needs the factura as a sixth document.
		pdf(trasladar, R.id.rtl_factura, archivo("docs/factura.pdf", 500).getPath());
		// A gallery whose provider gives no DATA column leaves the row as it was.
		IntentForResult otraGaleria = adjuntar(trasladar, R.id.rtl_crt_renovacion, R.id.btn_galeria);
		devolver(otraGaleria, new Intent().setData(Uri.parse("content://descargas/7")));
		// The row keeps the green from its first gallery attachment.
		assertEquals(principal.getColor(R.color.verde), color(trasladar, R.id.tv_crt_renovacion_b));
		preferencias.setString(com.dradaren.quilicura.utils.MisPreferencias.ID, "999");
		// An unknown user id makes the server refuse, and its message becomes the toast.
		assertEquals("Usuario no encontrado.", enviar(trasladar, "WXYZ98"));

		preferencias.setString(com.dradaren.quilicura.utils.MisPreferencias.ID, "1");
		enviar(trasladar, "WXYZ98");
		// With no fines for this plate, no ListaMultas is started and the confirmation dialog
		// opens directly.
		assertNull(shadowOf(principal).getNextStartedActivityForResult());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_mensaje));
		ArrayList<ObjTraPerCirculacion> tramites = ObjTraPerCirculacion.getMisTramites(null, "1");
		ObjTraPerCirculacion nuevo = tramites.get(tramites.size() - 1);
		assertEquals("Traslado", nuevo.getNombre());
		assertEquals(6, nuevo.getDocumentos().size());
	}

	@Test
	public void elegirUnPdfEntraEnCarpetasVuelveArribaYDevuelveLaRuta() throws Exception {
		File pdf = archivo("docs/permiso.pdf", 100);
		archivo("docs/foto.jpg", 100);
		// Only pdf files are listed, so foto.jpg in the same folder is left out.
		Intent pedido = new Intent(app, FileDialog.class).putExtra("FORMAT_FILTER", new String[] { "pdf" });
		FileDialog dialogo = Robolectric.buildActivity(FileDialog.class, pedido).setup().get();
		ListView lista = dialogo.getListView();
		int docs = -1;
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			if (lista.getAdapter().getItem(i).equals("docs/"))
				docs = i;
		shadowOf(lista).performItemClick(docs);
		// Inside docs: the up row and permiso.pdf.
		assertEquals(2, lista.getAdapter().getCount());
		assertEquals("permiso.pdf", lista.getAdapter().getItem(1));
		shadowOf(lista).performItemClick(0);
		// Going up lists the same sorted storage root, so docs sits at its old index.
		assertEquals("docs/", lista.getAdapter().getItem(docs));
		shadowOf(lista).performItemClick(docs);
		shadowOf(lista).performItemClick(1);
		// Choosing the file finishes the dialog with its absolute path as the result.
		assertTrue(dialogo.isFinishing());
		assertEquals(pdf.getAbsolutePath(), shadowOf(dialogo).getResultIntent().getStringExtra(FileDialog.RESULT_PATH));
	}
}
