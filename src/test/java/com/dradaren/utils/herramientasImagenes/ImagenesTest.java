/*
 * Covers the image tools: the full-screen viewer ImagenGrande, the camera-photo helpers in
 * UtilsImagenes and the weak-reference registry in CReferencias. The viewer takes an "imagen"
 * extra and an optional "texto" caption. "imagen" is either a 1-based index into an
 * "arrayImagenes" resource array or an address to fetch. The helpers are given a real PNG written
 * to a temporary file.
 */
package com.dradaren.utils.herramientasImagenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dradaren.quilicura.PruebaConServidor;
import com.dradaren.utils.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ImagenesTest extends PruebaConServidor {

	private ImagenGrande abrir(Intent datos) {
		// setClass points the caller's extras at ImagenGrande, so each call only has to build the
		// extras.
		return Robolectric.buildActivity(ImagenGrande.class, datos.setClass(app, ImagenGrande.class)).setup().get();
	}

	@Test
	public void imagenGrandeDeUnaDireccionOLocalConTextoSoloSiSeDa() {
		// "2" picks the second resource of the array, since indexes count from 1; with no texto,
		// the caption box is hidden.
		ImagenGrande local = abrir(new Intent().putExtra("imagen", "2").putExtra("arrayImagenes", new int[] { R.drawable.info_app_01, R.drawable.info_app_02 }));
		assertEquals(R.drawable.info_app_02, shadowOf(((ImageView) local.findViewById(R.id.imagen)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, local.findViewById(R.id.relative_texto).getVisibility());
		// "3" is past the two-entry array, so nothing is shown and no error is raised.
		ImagenGrande faltante = abrir(new Intent().putExtra("imagen", "3").putExtra("arrayImagenes", new int[] { R.drawable.info_app_01, R.drawable.info_app_02 }));
		assertNull(((ImageView) faltante.findViewById(R.id.imagen)).getDrawable());

		// Any other string is treated as an address; giving texto shows the caption box with that
		// text.
		ImagenGrande remota = abrir(new Intent().putExtra("imagen", System.getProperty("quilicura.url") + "iconos/2.png").putExtra("texto", "Aseo"));
		assertEquals(View.VISIBLE, remota.findViewById(R.id.relative_texto).getVisibility());
		assertEquals("Aseo", ((TextView) remota.findViewById(R.id.text)).getText().toString());
		// A link that is not "1" to "4" is fetched: AQuery marks the view with the address it loads.
		ImageView imagen = remota.findViewById(R.id.imagen);
		assertEquals(System.getProperty("quilicura.url") + "iconos/2.png", imagen.getTag(AQuery.TAG_URL));
	}

	@Test
	public void escalaRotaYReferenciasDebiles() throws Exception {
		File foto = File.createTempFile("foto", ".png");
		try (FileOutputStream salida = new FileOutputStream(foto)) {
			// A 1200 by 800 image holds 960000 pixels, more than the 400000 the helper may return.
			Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		Bitmap reducida = UtilsImagenes.obtenerBitmapCamara(Uri.fromFile(foto), app.getContentResolver());
		// The helper shrinks the image to at most 400000 pixels while keeping its 3:2 shape within
		// 0.02.
		assertTrue(reducida.getWidth() * reducida.getHeight() <= 400000);
		assertEquals(1.5, (double) reducida.getWidth() / reducida.getHeight(), 0.02);
		// A file that does not exist gives null.
		assertNull(UtilsImagenes.obtenerBitmapCamara(Uri.fromFile(new File(foto.getPath() + ".no")), app.getContentResolver()));

		// The strings are EXIF orientation codes: 6, 3 and 8 mean turns of 90, 180 and 270
		// degrees, and 1 means no turn.
		assertEquals(90f, UtilsImagenes.getDegree("6"), 0f);
		assertEquals(180f, UtilsImagenes.getDegree("3"), 0f);
		assertEquals(270f, UtilsImagenes.getDegree("8"), 0f);
		assertEquals(0f, UtilsImagenes.getDegree("1"), 0f);
		// A 90-degree turn swaps width and height, so 40 by 20 becomes 20 by 40.
		Bitmap girada = UtilsImagenes.createRotatedBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), 90);
		assertEquals(20, girada.getWidth());
		assertEquals(40, girada.getHeight());
		// A zero-degree turn is expected to return null rather than a copy.
		assertNull(UtilsImagenes.createRotatedBitmap(girada, 0));

		WeakHashMap<Bitmap, WeakReference<Bitmap>> mapa = new WeakHashMap<Bitmap, WeakReference<Bitmap>>();
		// The bitmap is stored as the key and, wrapped weakly, as the value; while girada is held
		// strongly, the entry stays.
		new CReferencias().RegristrarReferenciaDebilBitmap(girada, mapa);
		assertSame(girada, mapa.get(girada).get());
	}
}
