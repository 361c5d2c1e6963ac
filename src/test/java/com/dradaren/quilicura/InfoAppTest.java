/*
 * Checks the help screens without the server: the gallery has eight pages, the arrows and the
 * continue button show or hide by position, the right arrow shows a toast, and continue finishes
 * the screen. It also checks that Prosimamente closes with its button.
 */
package com.dradaren.quilicura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Gallery;

import com.dradaren.quilicura.utils.Prosimamente;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoAppTest {

	@Test
	public void ochoImagenesFlechasYContinuarSegunLaPosicion() {
		InfoApp info = Robolectric.buildActivity(InfoApp.class).setup().get();
		Gallery galeria = info.findViewById(R.id.gl_ayuda);
		View izq = info.findViewById(R.id.imagePuntoIz), der = info.findViewById(R.id.imagePuntoDe), continuar = info.findViewById(R.id.btn_continuar);
		assertEquals(8, galeria.getAdapter().getCount());

		// Each row holds a position followed by the expected visibility of the left arrow, the
		// right arrow and continue. The first page hides the left arrow, and the last page, 7,
		// hides the right arrow and shows continue.
		int[][] esperado = { { 0, View.INVISIBLE, View.VISIBLE, View.INVISIBLE }, { 3, View.VISIBLE, View.VISIBLE, View.INVISIBLE },
				{ 7, View.VISIBLE, View.INVISIBLE, View.VISIBLE } };
		for (int[] caso : esperado) {
			galeria.setSelection(caso[0]);
			// Idling lets any callback that setSelection posted run before the visibilities are
			// read.
			ShadowLooper.idleMainLooper();
			assertEquals(caso[1], izq.getVisibility());
			assertEquals(caso[2], der.getVisibility());
			assertEquals(caso[3], continuar.getVisibility());
		}
		// The selection is still 7, so this arrow is invisible; performClick ignores visibility
		// and fires its listener anyway.
		der.performClick();
		assertEquals(info.getString(R.string.infoAppText), ShadowToast.getTextOfLatestToast());
		continuar.performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void proximamenteSeCierraConSuBoton() {
		Prosimamente prox = Robolectric.buildActivity(Prosimamente.class).setup().get();
		prox.findViewById(R.id.btn_volver).performClick();
		assertTrue(prox.isFinishing());
	}
}
