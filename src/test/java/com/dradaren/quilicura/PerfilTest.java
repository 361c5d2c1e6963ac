/*
 * Edits the profile screen against the test server. @Before starts a demo session, stores the
 * profile values the screen reads, opens Perfil and idles. actualizar presses update, idles and
 * returns the latest toast. One test changes the name, commune and password and checks preferences
 * and a fresh login. The other walks the form's checks one broken field at a time.
 */
package com.dradaren.quilicura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradaren.quilicura.utils.MisPreferencias;
import com.dradaren.quilicura.utils.ObjUsuario;
import com.dradaren.quilicura.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PerfilTest extends PruebaConServidor {

	private Perfil perfil;

	@Before
	public void abrirPerfil() {
		sesionDemo();
		preferencias.setString(MisPreferencias.APELLIDO, "Pérez");
		preferencias.setString(MisPreferencias.APELLIDO2, "Soto");
		preferencias.setString(MisPreferencias.EMAIL, "juan@correo.example");
		preferencias.setString(MisPreferencias.TELEFONO, "912345678");
		preferencias.setString(MisPreferencias.NACIMIENTO, "1985-06-15");
		preferencias.setString(MisPreferencias.COMUNA, "Quilicura");
		preferencias.setInt(MisPreferencias.IDCOMUNA, 39);
		// SEXO 0 and ESTUDIA 0 show as rb_hombre and rb_e_no checked.
		preferencias.setInt(MisPreferencias.SEXO, 0);
		preferencias.setInt(MisPreferencias.ESTUDIA, 0);
		preferencias.setInt(MisPreferencias.TRABAJA, 1);
		perfil = Robolectric.buildActivity(Perfil.class).setup().get();
		idle();
	}

	private void escribir(int id, String texto) {
		((EditText) perfil.findViewById(id)).setText(texto);
	}

	private String actualizar() {
		perfil.findViewById(R.id.btn_actualizar).performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void actualizaConLaComunaElegidaYGuardaLaRespuesta() {
		assertEquals("Pérez", ((EditText) perfil.findViewById(R.id.et_apellido)).getText().toString());
		assertTrue(((RadioButton) perfil.findViewById(R.id.rb_hombre)).isChecked());
		assertTrue(((RadioButton) perfil.findViewById(R.id.rb_e_no)).isChecked());
		assertEquals("1985-06-15", ((TextView) perfil.findViewById(R.id.tv_fechaNacimiento)).getText().toString());

		perfil.findViewById(R.id.tv_comuna).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((EditText) picker.findViewById(R.id.ed_text)).setText("renca");
		shadowOf((ListView) picker.findViewById(R.id.lv_data)).performItemClick(0);
		escribir(R.id.et_nombre, "Juan Carlos");
		// The old password must match the session's current password, clave123.
		escribir(R.id.et_pwAntigua, "clave123");
		escribir(R.id.et_pwNueva, "nueva456");
		escribir(R.id.et_pwRep, "nueva456");

		assertEquals(perfil.getString(R.string.datosActualizado), actualizar());
		assertTrue(perfil.isFinishing());
		assertEquals("Juan Carlos", preferencias.getString(MisPreferencias.NOMBRE));
		assertEquals("Renca", preferencias.getString(MisPreferencias.COMUNA));
		assertEquals(44, preferencias.getInt(MisPreferencias.IDCOMUNA));
		// PASSWORD holds a digest of the user id and the new password, never the password itself.
		assertEquals(Utils.resumenClave("1", "nueva456"), preferencias.getString(MisPreferencias.PASSWORD));
		// A new login with the new password succeeds, so the server took the change too.
		assertNotNull(ObjUsuario.login(null, "juan@correo.example", "nueva456", ""));
	}

	@Test
	public void comprobacionesDelFormulario() {
		escribir(R.id.et_pwAntigua, "clave123");
		escribir(R.id.et_apellido, "");
		assertEquals(perfil.getString(R.string.camposVacios), actualizar());
		escribir(R.id.et_apellido, "Pérez");
		escribir(R.id.et_pwAntigua, "otra");
		assertEquals(perfil.getString(R.string.contrasenasigualesCambio), actualizar());
		escribir(R.id.et_pwAntigua, "clave123");
		escribir(R.id.et_movil, "9-1234");
		assertEquals(perfil.getString(R.string.formatoMovil), actualizar());
		escribir(R.id.et_movil, "912345678");
		escribir(R.id.et_pwNueva, "nueva456");
		assertEquals(perfil.getString(R.string.debeRepetirPWD), actualizar());
		escribir(R.id.et_pwRep, "nueva457");
		assertEquals(perfil.getString(R.string.contrasenasiguales), actualizar());
		escribir(R.id.et_pwNueva, "");
		escribir(R.id.et_pwRep, "");
		escribir(R.id.et_email, "");
		actualizar();
		// This message is matched by its literal text with showedToast, not by a resource string.
		assertTrue(ShadowToast.showedToast("El correo no es válido."));
		assertFalse(perfil.isFinishing());
		// Nothing was saved: the digest and email are unchanged, and the old password still logs
		// in.
		assertEquals(Utils.resumenClave("1", "clave123"), preferencias.getString(MisPreferencias.PASSWORD));
		assertEquals("juan@correo.example", preferencias.getString(MisPreferencias.EMAIL));
		assertNotNull(ObjUsuario.login(null, "juan@correo.example", "clave123", ""));
	}
}
