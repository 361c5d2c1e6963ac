/*
 * Drives Cnavegar's fragment helpers on a plain FragmentActivity whose only view is a FrameLayout
 * carrying the container id. Fragments are added, removed, replaced and animated in turn. The main
 * looper is drained after each group, because transactions commit later. The checks read tags,
 * back-stack depth and fragment count from the FragmentManager.
 */
package com.dradaren.utils.fragmentos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CnavegarTest {

	/**
	 * Any id works, as long as the FrameLayout and every call use the same value.
	 */
	private static final int CONTENEDOR = 0x7f0f0001;

	@Test
	public void agregaReemplazaAnimaYElimina() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout contenedor = new FrameLayout(activity);
		contenedor.setId(CONTENEDOR);
		activity.setContentView(contenedor);
		FragmentManager fm = activity.getSupportFragmentManager();
		Cnavegar navegar = new Cnavegar();
		Fragment menu = new Fragment(), otro = new Fragment(), ultimo = new Fragment();
		Contado tramite = new Contado();

		// Between this call and the next, exactly one back-stack entry is made, and both fragments
		// stay present.
		navegar.RemplazarFragmento(CONTENEDOR, menu, "menu", fm);
		navegar.CambiarFragmento(CONTENEDOR, tramite, "tramite", fm);
		idle();
		assertSame(menu, fm.findFragmentByTag("menu"));
		assertSame(tramite, fm.findFragmentByTag("tramite"));
		assertEquals(1, fm.getBackStackEntryCount());

		// Removing the fragment also empties the back stack and destroys the fragment exactly
		// once.
		navegar.EliminarFragmento(tramite, fm);
		idle();
		assertNull(fm.findFragmentByTag("tramite"));
		assertEquals(0, fm.getBackStackEntryCount());
		assertEquals(1, tramite.destrucciones);

		// The replace drops the fragment already in the container, so menu is gone; the two calls
		// after it add on top, which leaves three fragments and one back-stack entry.
		navegar.RemplazarFragmentoAnimacion(CONTENEDOR, otro, "otro", fm, android.R.anim.fade_in, android.R.anim.fade_out);
		navegar.CambiarFragmentAnim(CONTENEDOR, ultimo, "ultimo", fm, android.R.anim.fade_in);
		navegar.CambiarFragmentoNorm(CONTENEDOR, new Fragment(), "norm", fm);
		idle();
		assertNull(fm.findFragmentByTag("menu"));
		assertSame(otro, fm.findFragmentByTag("otro"));
		assertSame(ultimo, fm.findFragmentByTag("ultimo"));
		assertEquals(1, fm.getBackStackEntryCount());
		assertEquals(3, fm.getFragments().size());
	}

	/**
	 * Fragment transactions run on the main looper, so assertions wait until it is drained.
	 */
	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Counts how many times its teardown runs. */
	public static class Contado extends Fragment {
		/**
		 * Counts onDestroy calls; the class is public and static with a no-argument constructor,
		 * so the FragmentManager can recreate it.
		 */
		int destrucciones;

		@Override
		public void onDestroy() {
			super.onDestroy();
			destrucciones++;
		}
	}
}
