/*
 * Reads the main menu straight from the server replacement, with no activity, and checks the
 * second entry's name, screen type, search field label, payment item and icon address.
 */
package com.dradaren.quilicura.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradaren.quilicura.PruebaConServidor;

import java.util.ArrayList;

import org.junit.Test;

public class ObjPrincipalFragmentTest extends PruebaConServidor {

	@Test
	public void leeElMenuDelServidor() {
		// Called with null and no activity, it still returns the list from the test server.
		ArrayList<ObjPrincipalFragment> menu = ObjPrincipalFragment.getMenuPrincipalFragment(null);

		assertEquals(5, menu.size());
		assertEquals("Aseo domiciliario", menu.get(1).getNombre());
		assertEquals(Enumerados.TIPO_PANTALLA_DEUDA_ANTIGUA, menu.get(1).getTipoPantalla());
		assertEquals("Rol", menu.get(1).getNombreCampoBusqueda());
		assertEquals(Enumerados.TIPO_IMPUESTO_ASEO, menu.get(1).getItenPago());
		// Icon addresses are absolute, built on the server base given by the quilicura.url system
		// property.
		assertTrue(menu.get(1).getIcono().startsWith(System.getProperty("quilicura.url")));
	}
}
