/*
 * Checks CValidacionTarjeta's Luhn test on valid test card numbers and on rejected inputs, the
 * card type read from the leading digit, and the account control digits.
 */
package com.dradaren.utils.validaciontarjetas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CValidacionTarjetaTest {

	private final CValidacionTarjeta validacion = new CValidacionTarjeta();

	@Test
	public void luhnYPrimerDigito() {
		assertTrue(validacion.validarTarjetaCreditoMod10Check("4111111111111111"));
		assertTrue(validacion.validarTarjetaCreditoMod10Check("5555555555554444"));
		assertTrue(validacion.validarTarjetaCreditoMod10Check("378282246310005"));
		assertFalse(validacion.validarTarjetaCreditoMod10Check("4111111111111112"));
		// The Luhn total of this number is 60, a multiple of ten, so this false does not come from
		// the sum; the test's name points to the leading digit 1.
		assertFalse(validacion.validarTarjetaCreditoMod10Check("1234567812345670"));
		assertFalse(validacion.validarTarjetaCreditoMod10Check(""));
		assertFalse(validacion.validarTarjetaCreditoMod10Check("4111-1111"));
		assertEquals(4, validacion.tipoTarjeta(4111111111111111L, 1));
	}

	@Test
	public void digitosDeControlDeLaCuenta() {
		assertEquals(45, validacion.DigitosControl(2100, 418, 200051332L));
		assertEquals(0, CValidacionTarjeta.dc(0));
	}
}
