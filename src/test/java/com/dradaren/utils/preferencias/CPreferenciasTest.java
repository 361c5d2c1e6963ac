/*
 * Round-trips each value type through CPreferencias on a preferences file named pruebas. It then
 * checks reading list keys that are missing or hold another type, the count of all entries, and
 * deleting one key or all of them.
 */
package com.dradaren.utils.preferencias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CPreferenciasTest {

	private final CPreferencias preferencias = new CPreferencias(RuntimeEnvironment.getApplication(), "pruebas");

	@Test
	public void valoresListasBorradoYTodos() {
		preferencias.setString("nombre", "Ana");
		preferencias.setInt("edad", 30);
		preferencias.setFloat("nota", 6.5f);
		preferencias.setBoolean("activa", true);
		preferencias.setArrayListString("comunas", new ArrayList<String>(Arrays.asList("Quilicura", "Renca")));
		assertEquals("Ana", preferencias.getString("nombre"));
		assertEquals(30, preferencias.getInt("edad"));
		assertEquals(6.5f, preferencias.getFloat("nota"), 0f);
		assertTrue(preferencias.getBoolean("activa"));
		assertEquals(Arrays.asList("Quilicura", "Renca"), preferencias.getArrayListString("comunas"));
		// A list key never stored reads as an empty list, but a key holding a plain string reads
		// as null.
		assertTrue(preferencias.getArrayListString("otra").isEmpty());
		assertNull(preferencias.getArrayListString("nombre"));
		// Five entries for five setters: the stored list counts as one.
		assertEquals(5, preferencias.getAllPreferences().size());

		preferencias.eliminarPref("nombre");
		assertNull(preferencias.getString("nombre"));
		preferencias.eliminarPrefALL();
		// Once everything is cleared, a missing boolean reads as false.
		assertFalse(preferencias.getBoolean("activa"));
		assertTrue(preferencias.getAllPreferences().isEmpty());
	}
}
