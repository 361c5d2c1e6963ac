/*
 * Checks the main menu screen, Principal, against the server replacement set up by
 * PruebaConServidor. The menu list is filled from the server, and each row opens its fragment or
 * activity. The help screen shows once on first entry and again from the top button. After
 * recreation, the left-menu field must still point at the fragment the manager holds. abrir builds
 * the activity and idles, so the menu request's result is applied before any assertion.
 */
package com.dradaren.quilicura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaren.quilicura.utils.MisPreferencias;
import com.dradaren.quilicura.utils.Prosimamente;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PrincipalTest extends PruebaConServidor {

	private Principal abrir() {
		Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
		idle();
		return principal;
	}

	static ListView menu(Principal principal) {
		return principal.findViewById(R.id.lv_menu_pricipal);
	}

	static View fila(ListView lista, int posicion) {
		// A ListView creates its child rows only after measure and layout; the 480 by 2000 box is
		// tall enough for all five rows from the top, so getChildAt(posicion) matches the adapter
		// position.
		lista.measure(0, 0);
		lista.layout(0, 0, 480, 2000);
		return lista.getChildAt(posicion);
	}

	@Test
	public void listaLosTiposConSusIconosYAbreLaPantallaDeCadaUno() {
		sesionDemo();
		Principal principal = abrir();
		ListView lista = menu(principal);
		assertEquals(5, lista.getAdapter().getCount());
		View fila = fila(lista, 2);
		assertEquals("Patentes comerciales", ((TextView) fila.findViewById(R.id.titulo)).getText().toString());
		ImageView icono = fila.findViewById(R.id.imagen);
		// The icon is set some time after the row appears, so the looper moves on in 20 ms steps
		// until the icon shows or five real seconds pass.
		for (long fin = System.currentTimeMillis() + 5000; icono.getDrawable() == null && System.currentTimeMillis() < fin;)
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		assertNotNull(icono.getDrawable());

		// Rows 0 to 2 each put a fragment under the tag listed at the same index.
		String[] etiquetas = { "CirculacionFragment", "DeudasAntiguasFragment", "DeudasFragment" };
		for (int i = 0; i < 3; i++) {
			shadowOf(lista).performItemClick(i);
			idle();
			assertNotNull(principal.getSupportFragmentManager().findFragmentByTag(etiquetas[i]));
		}
		// Row 4 opens the Prosimamente activity instead of a fragment.
		shadowOf(lista).performItemClick(4);
		assertEquals(Prosimamente.class.getName(), siguiente().getComponent().getClassName());
	}

	@Test
	public void ayudaAlPrimerIngresoYDesdeElBotonDeArriba() {
		sesionDemo();
		// INFOAPP set to false marks a first entry: that entry opens InfoApp on its own and sets
		// the flag, so the second open starts nothing.
		preferencias.setBoolean(MisPreferencias.INFOAPP, false);
		abrir();
		assertEquals(InfoApp.class.getName(), siguiente().getComponent().getClassName());
		Principal segunda = abrir();
		assertNull(siguiente());
		segunda.findViewById(R.id.rtl_btn_menuArriba).performClick();
		assertEquals(InfoApp.class.getName(), siguiente().getComponent().getClassName());
		assertTrue(preferencias.getBoolean(MisPreferencias.INFOAPP));
	}

	@Test
	public void alRecrearseNoRestauraFragmentosQueSoloSeConstruyenConArgumentos() {
		sesionDemo();
		ActivityController<Principal> controlador = Robolectric.buildActivity(Principal.class).setup();
		controlador.recreate();
		Principal nueva = controlador.get();
		// After recreate, the field and the tagged fragment must be the same object.
		assertSame(nueva.menuIzquierda, nueva.getSupportFragmentManager().findFragmentByTag("MenuIzquierdaFragment"));
	}
}
