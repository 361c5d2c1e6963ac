/*
 * Exercises the sign-up form, Registrar, against the server replacement. formularioCompleto opens
 * the form and fills every field with values that pass all checks, so each test can break one
 * thing at a time. registrarYLeerMensaje presses the register button, drains the looper so the
 * server reply is handled, and returns the last toast text. The tests cover a full sign-up handed
 * back to Login, a refused duplicate email, the order of the field checks, the commune picker, and
 * the date and legal-text dialogs.
 */
package com.dradaren.quilicura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradaren.quilicura.utils.MisPreferencias;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistrarTest extends PruebaConServidor {

	private Registrar registrar;

	private void escribir(int id, String texto) {
		((EditText) registrar.findViewById(id)).setText(texto);
	}

	private void formularioCompleto(String email) {
		// Without a caller, the form is opened by a plain intent; the two-argument form takes the
		// intent Login itself sent, so a result can be returned to it.
		formularioCompleto(email, new Intent(app, Registrar.class));
	}

	private void formularioCompleto(String email, Intent abrir) {
		registrar = Robolectric.buildActivity(Registrar.class, abrir).setup().get();
		// Idling first lets start-up work posted to the main thread run before the fields are
		// written.
		idle();
		escribir(R.id.et_nombre, "María");
		escribir(R.id.et_apellido, "González");
		escribir(R.id.et_apellido2, "Muñoz");
		escribir(R.id.et_pw, "secreta1");
		escribir(R.id.et_pwRepeticion, "secreta1");
		escribir(R.id.et_email, email);
		// This RUT passes the modulo-11 check: 9876543 weighs to 184, 184 mod 11 is 8, and 11 − 8
		// gives the check digit 3.
		escribir(R.id.et_cedula, "9.876.543-3");
		escribir(R.id.et_movil, "987654321");
		((TextView) registrar.findViewById(R.id.tv_fechaNacimiento)).setText("1990-03-05");
		((RadioButton) registrar.findViewById(R.id.rb_mujer)).setChecked(true);
		((CheckBox) registrar.findViewById(R.id.cb_condiciones)).setChecked(true);
	}

	private String registrarYLeerMensaje() {
		registrar.findViewById(R.id.btn_registrar).performClick();
		idle();
		// Only the latest toast is read, so each check needs its own click.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registraYLoginIngresaAlNuevoUsuario() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.btn_registrar).performClick();
		Intent abrir = shadowOf(login).getNextStartedActivity();
		// Registrar is launched with Login's own intent, so the result it sets goes back to the
		// waiting Login.
		formularioCompleto("maria@correo.example", abrir);
		registrar.findViewById(R.id.btn_registrar).performClick();
		idle();
		assertEquals(registrar.getString(R.string.userRegistrado), ShadowToast.getTextOfLatestToast());
		// RESULT_OK together with a result intent is the success signal that Login acts on.
		assertEquals(Activity.RESULT_OK, shadowOf(registrar).getResultCode());

		// Handing the result to Login by hand completes the round trip: Login then logs the new
		// user in, stores the profile and opens Principal.
		shadowOf(login).receiveResult(abrir, Activity.RESULT_OK, shadowOf(registrar).getResultIntent());
		idle();
		assertEquals("María", preferencias.getString(MisPreferencias.NOMBRE));
		assertEquals(39, preferencias.getInt(MisPreferencias.IDCOMUNA));
		assertEquals(1, preferencias.getInt(MisPreferencias.SEXO));
		assertEquals(Principal.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void correoRegistradoNoRegistra() {
		formularioCompleto("juan@correo.example");
		// The message is compared as a literal, not a string resource, and the form must stay
		// open.
		assertEquals("El correo ya está registrado.", registrarYLeerMensaje());
		assertTrue(!registrar.isFinishing());
	}

	@Test
	public void cadaComprobacionDaSuMensajeEnOrden() {
		formularioCompleto("maria@correo.example");
		// Each step breaks one field, checks the message and then restores the field, so the
		// messages show the order in which Registrar checks the fields.
		escribir(R.id.et_apellido2, "");
		assertEquals(registrar.getString(R.string.camposVacios), registrarYLeerMensaje());
		escribir(R.id.et_apellido2, "Muñoz");
		((RadioButton) registrar.findViewById(R.id.rb_r_no)).setChecked(true);
		assertEquals(registrar.getString(R.string.camposVacios), registrarYLeerMensaje());
		((RadioButton) registrar.findViewById(R.id.rb_r_si)).setChecked(true);
		escribir(R.id.et_pwRepeticion, "otra");
		assertEquals(registrar.getString(R.string.contrasenasiguales), registrarYLeerMensaje());
		escribir(R.id.et_pwRepeticion, "secreta1");
		// A mobile number with a prefix and spaces is refused, while the nine plain digits from
		// formularioCompleto pass.
		escribir(R.id.et_movil, "+56 9 8765");
		assertEquals(registrar.getString(R.string.formatoMovil), registrarYLeerMensaje());
		escribir(R.id.et_movil, "987654321");
		escribir(R.id.et_email, "maria.correo.example");
		assertEquals(registrar.getString(R.string.formatoEmail), registrarYLeerMensaje());
		escribir(R.id.et_email, "maria@correo.example");
		((CheckBox) registrar.findViewById(R.id.cb_condiciones)).setChecked(false);
		assertEquals(registrar.getString(R.string.aceptarCondiciones), registrarYLeerMensaje());
		((CheckBox) registrar.findViewById(R.id.cb_condiciones)).setChecked(true);
		// Only the check digit changes: 9876543 needs 3, so 2 is refused.
		escribir(R.id.et_cedula, "9.876.543-2");
		assertEquals(registrar.getString(R.string.rutNoValido), registrarYLeerMensaje());
		// No attempt got past the checks, so no result was ever set.
		assertNull(shadowOf(registrar).getResultIntent());
	}

	@Test
	public void comunaSoloTrasNoVivirEnQuilicuraYFiltraAlEscribir() {
		registrar = Robolectric.buildActivity(Registrar.class).setup().get();
		idle();
		TextView comuna = registrar.findViewById(R.id.tv_comuna);
		// Living in Quilicura is the default; it fills the commune and makes tapping it do
		// nothing.
		assertEquals("Quilicura", comuna.getText().toString());
		int dialogos = ShadowDialog.getShownDialogs().size();
		comuna.performClick();
		assertEquals(dialogos, ShadowDialog.getShownDialogs().size());

		((RadioButton) registrar.findViewById(R.id.rb_r_no)).setChecked(true);
		// Switching to not living in Quilicura empties the commune and turns on the picker.
		assertEquals("", comuna.getText().toString());
		comuna.performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView lista = picker.findViewById(R.id.lv_data);
		// The picker lists 7 communes before any filtering.
		assertEquals(7, lista.getAdapter().getCount());
		((EditText) picker.findViewById(R.id.ed_text)).setText("REN");
		// The list is looked up again after typing, before its adapter is counted; "REN" matches
		// "Renca", so the filter ignores letter case.
		lista = picker.findViewById(R.id.lv_data);
		assertEquals(1, lista.getAdapter().getCount());
		// Picking the only row writes its name into the commune field and closes the dialog.
		shadowOf(lista).performItemClick(0);
		assertEquals("Renca", comuna.getText().toString());
		assertTrue(!picker.isShowing());
	}

	@Test
	public void fechaYTextosLegales() {
		registrar = Robolectric.buildActivity(Registrar.class).setup().get();
		idle();
		registrar.findViewById(R.id.tv_fechaNacimiento).performClick();
		DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 2 shows as 03 in the field.
		fecha.updateDate(1990, 2, 5);
		fecha.onClick(fecha, DatePickerDialog.BUTTON_POSITIVE);
		assertEquals("1990-03-05", ((TextView) registrar.findViewById(R.id.tv_fechaNacimiento)).getText().toString());

		registrar.findViewById(R.id.tv_poltPriva).performClick();
		Dialog legal = ShadowDialog.getLatestDialog();
		// Both legal links open a dialog whose tv_mensaje holds the matching string resource.
		assertEquals(registrar.getString(R.string.privacidadTexto), ((TextView) legal.findViewById(R.id.tv_mensaje)).getText().toString());
		registrar.findViewById(R.id.tv_condUso).performClick();
		assertEquals(registrar.getString(R.string.condicionesTexto), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_mensaje)).getText().toString());
	}
}
