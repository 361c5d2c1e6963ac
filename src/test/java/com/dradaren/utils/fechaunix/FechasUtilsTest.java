/*
 * Checks FechasUtils formatting: the current date in a given pattern, a fixed Unix time in seconds
 * shown as Spanish weekday and month text or as a 12-hour numeric date, and the short Spanish
 * month names.
 */
package com.dradaren.utils.fechaunix;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FechasUtilsTest {

	@Test
	public void fechaActualSegundosUnixYMeses() {
		// Fixing the default zone to UTC makes the expected strings hold on any machine; the
		// setting stays in force for the rest of the JVM.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), FechasUtils.getFechaActual("yyyy-MM-dd"));
		// 2016-04-12 15:30:00 UTC
		int segundos = 1460475000;
		assertEquals("martes 12 abril 15:30", FechasUtils.obtenerFechaFormatoEntero(segundos));
		assertEquals("martes 12 abril", FechasUtils.obtenerFechaSinHora(segundos));
		assertEquals("12/04/2016 03:30 PM", FechasUtils.obtenerFechaConHora(segundos));
		assertEquals("Ene", FechasUtils.dameMes(1));
		assertEquals("Dic", FechasUtils.dameMes(12));
		// Month numbers run from 1 to 12; any other number gives an empty string.
		assertEquals("", FechasUtils.dameMes(13));
	}
}
