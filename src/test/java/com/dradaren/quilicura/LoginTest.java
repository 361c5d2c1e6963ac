/*
 * Drives the login screen against the test server. A valid login stores the user's data in
 * preferences and opens Principal. Bad input is caught before anything is sent. A wrong password
 * shows the server's message, and the checkbox switches password masking. abrir only builds the
 * screen and fills both fields; each test presses the button and idles so the request's result
 * reaches the screen.
 */
package com.dradaren.quilicura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dradaren.quilicura.utils.MisPreferencias;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends PruebaConServidor {

	private Login abrir(String email, String pw) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.et_email)).setText(email);
		((EditText) login.findViewById(R.id.et_pw)).setText(pw);
		return login;
	}

	@Test
	public void ingresaGuardaElUsuarioYAbrePrincipal() {
		// The registration code is stored before login so the screen finds one already saved.
		preferencias.setString(MisPreferencias.GCMCODE, "regid-1");
		Login login = abrir("juan@correo.example", "clave123");
		login.findViewById(R.id.btn_login).performClick();
		idle();

		assertEquals(Principal.class.getName(), siguiente().getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertTrue(preferencias.getBoolean(MisPreferencias.LOGIN));
		// These values are the server's answer for this account; ID is read as a string, while
		// IDCOMUNA and TRABAJA are read as ints.
		assertEquals("1", preferencias.getString(MisPreferencias.ID));
		assertEquals("Juan", preferencias.getString(MisPreferencias.NOMBRE));
		assertEquals("Pérez", preferencias.getString(MisPreferencias.APELLIDO));
		assertEquals("12.345.678-5", preferencias.getString(MisPreferencias.RUT));
		assertEquals("Quilicura", preferencias.getString(MisPreferencias.COMUNA));
		assertEquals(39, preferencias.getInt(MisPreferencias.IDCOMUNA));
		assertEquals(1, preferencias.getInt(MisPreferencias.TRABAJA));
		assertEquals("1985-06-15", preferencias.getString(MisPreferencias.NACIMIENTO));
		// Perfil checks the old password against a digest: the password itself is not kept.
		assertFalse(app.getSharedPreferences(MisPreferencias.NOMBREPREFERENCIAS, 0).getAll().containsValue("clave123"));
	}

	@Test
	public void camposVaciosYCorreoMalFormadoNoEnvianNada() {
		Login login = abrir("", "clave123");
		login.findViewById(R.id.btn_login).performClick();
		// No idle is needed: the empty field is rejected on the spot, before any request.
		assertEquals(login.getString(R.string.camposVacios), ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.et_email)).setText("juan@correo");
		login.findViewById(R.id.btn_login).performClick();
		idle();
		assertEquals(login.getString(R.string.formatoEmail), ShadowToast.getTextOfLatestToast());
		assertNull(siguiente());
	}

	@Test
	public void contrasenaIncorrectaMuestraElMensajeDelServidor() {
		Login login = abrir("juan@correo.example", "otra");
		login.findViewById(R.id.btn_login).performClick();
		idle();

		// The text comes from the server's reply, not from a resource string.
		assertEquals("Correo o contraseña incorrectos.", ShadowToast.getTextOfLatestToast());
		assertNull(siguiente());
		assertTrue(!preferencias.getBoolean(MisPreferencias.LOGIN));
	}

	@Test
	public void mostrarContrasenaCambiaElTipoDelCampo() {
		Login login = abrir("", "");
		EditText pw = login.findViewById(R.id.et_pw);
		CheckBox ver = login.findViewById(R.id.cb_verPass);
		ver.setChecked(true);
		// Checking the box clears the password variation bit, and unchecking sets it back.
		assertEquals(0, pw.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD);
		ver.setChecked(false);
		assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, pw.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
}
