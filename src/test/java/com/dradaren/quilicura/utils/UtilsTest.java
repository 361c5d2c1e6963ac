/*
 * Checks Utils.validarRut on RUTs with and without dots and dash, with an upper or lower K check
 * digit, and on malformed input.
 */
package com.dradaren.quilicura.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void rutConOSinPuntosYDigitoVerificador() {
		// The accepted values follow the modulo-11 rule. The digits of 12345678, taken from the
		// right and weighted 2,3,4,5,6,7,2,3, sum to 138; 138 mod 11 is 6, and 11 − 6 is 5. A
		// result of 10 is written K and 11 is written 0, as in 10000013-K and 1000013-0.
		assertTrue(Utils.validarRut("12.345.678-5"));
		assertTrue(Utils.validarRut("12345678-5"));
		assertTrue(Utils.validarRut("123456785"));
		assertTrue(Utils.validarRut("10.000.013-K"));
		assertTrue(Utils.validarRut("10000013-k"));
		assertTrue(Utils.validarRut("6-K"));
		assertTrue(Utils.validarRut("11.111.111-1"));
		assertTrue(Utils.validarRut("1.000.013-0"));
		assertFalse(Utils.validarRut("12.345.678-4"));
		assertFalse(Utils.validarRut("10.000.013-0"));
		assertFalse(Utils.validarRut("12.345.678-"));
		assertFalse(Utils.validarRut("abc"));
	}
}
