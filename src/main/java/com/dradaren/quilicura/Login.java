/*
 * Collects an email and password, checks them locally and signs the user in on a background task.
 * The login button runs checkFields, then a connectivity check, then DoLogin. Coming back from
 * Registrar with RESULT_OK fills both fields from the result extras and starts DoLogin directly.
 * On success DoLogin copies the returned user into the shared preferences store, sets the LOGIN
 * flag, opens Principal and closes this screen. The preferences instance and the progress dialog
 * are fields shared by the activity and its task.
 */
package com.dradaren.quilicura;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.dradaren.utils.webServices.ConexionUtils;
import com.dradaren.quilicura.utils.Enumerados;
import com.dradaren.quilicura.utils.MisPreferencias;
import com.dradaren.quilicura.utils.ObjUsuario;
import com.dradaren.quilicura.utils.Utils;
import com.dradaren.utils.preferencias.CPreferencias;

public class Login extends Activity {

	EditText et_contrasena, et_email;

	CheckBox cb_verPass;

	Button btn_login, btn_recordar, btn_registrar;

	private ProgressDialog progresDialog;

	private CPreferencias preferencias;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quilicura_login);

		ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content)
				.getRootView();
		Utils.changeChildrenFont(mContainer, this);

		preferencias = new CPreferencias(this, MisPreferencias.NOMBREPREFERENCIAS);

		// variables must run first, since escuchadores attaches listeners to the views it looks
		// up.
		variables();
		escuchadores();
	}

	private void variables() {

		et_email = (EditText) findViewById(R.id.et_email);
		et_contrasena = (EditText) findViewById(R.id.et_pw);

		cb_verPass = (CheckBox) findViewById(R.id.cb_verPass);

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_recordar = (Button) findViewById(R.id.btn_recordar);
		btn_registrar = (Button) findViewById(R.id.btn_registrar);

	}

	private void escuchadores() {
		cb_verPass
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked shows the password as plain text; unchecked adds the password
						// variation so the characters are masked again. Suggestions stay off
						// either way.
						if (cb_verPass.isChecked()) {
							et_contrasena
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
						} else {
							et_contrasena
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}

					}
				});

		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The else belongs to the inner if. When checkFields fails, only its own message
				// is shown and nothing else happens.
				if (checkFields())
					if (ConexionUtils.comprobarConexion(Login.this)) {
						new DoLogin().execute();
					} else {

						Toast.makeText(Login.this,
								getString(R.string.noInternet),
								Toast.LENGTH_SHORT).show();
					}

			}
		});

		btn_registrar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent goRegistrar = new Intent(Login.this, Registrar.class);
				// Request code 0 is the case handled in onActivityResult.
				startActivityForResult(goRegistrar, 0);
			}
		});

		btn_recordar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A cancelled registration leaves the fields as they were. On RESULT_OK with code 0 the
		// data intent is expected to carry the password and email extras.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				et_contrasena.setText(data
						.getCharSequenceExtra("password"));
				et_email.setText(data
						.getCharSequenceExtra("email"));
				// This path skips checkFields and the connectivity check and logs in with whatever
				// Registrar returned.
				new DoLogin().execute();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Returns true only when both fields are non-empty and the email fits EMAIL_ADDRESS_PATTERN,
	 * and reports just the first failure. matches("") is true only for an empty string, so a field
	 * holding only spaces passes the first check.
	 */
	protected boolean checkFields() {

		boolean correcto = false;

		if (et_contrasena.getText().toString().matches("")
				|| et_email.getText().toString().matches("")) {
			Utils.mensaje(this, R.string.camposVacios);
		} else {
			if (!Enumerados.EMAIL_ADDRESS_PATTERN.matcher(et_email.getText().toString())
					.matches()) {
				Utils.mensaje(this, R.string.formatoEmail);
			} else {
				correcto = true;
			}
		}
		return correcto;
	}

	private class DoLogin extends AsyncTask<Void, Void, ObjUsuario> {

		@Override
		protected void onPreExecute() {
			progresDialog = ProgressDialog.show(Login.this, "",
					getString(R.string.conexion));
			super.onPreExecute();
		}

		@Override
		protected ObjUsuario doInBackground(Void... params) {
			// A null result from ObjUsuario.login is treated as a failed login in onPostExecute.
			return ObjUsuario
					.login(Login.this, et_email.getText().toString(),
							et_contrasena.getText().toString(),
							preferencias.getString(MisPreferencias.GCMCODE));
		}

		@Override
		protected void onPostExecute(ObjUsuario result) {
			// The dialog is closed before the result is checked. On a null result the screen stays
			// open and nothing more is shown here.
			progresDialog.dismiss();
			if (result != null) {

				// The stored value is what Utils.resumenClave derives from the user id and the
				// typed password, not the typed text itself.
				preferencias.setString(MisPreferencias.PASSWORD, Utils.resumenClave(String.valueOf(result.getId()),
						et_contrasena.getText().toString()));

				preferencias.setString(MisPreferencias.ID, String.valueOf(result.getId()));
				preferencias.setString(MisPreferencias.NOMBRE, result.getNombre());
				preferencias.setString(MisPreferencias.APELLIDO, result.getApellido());
				preferencias.setString(MisPreferencias.APELLIDO2, result.getApellido2());
				preferencias.setString(MisPreferencias.RUT, result.getRut());
				preferencias.setString(MisPreferencias.EMAIL, result.getEmail());
				preferencias.setInt(MisPreferencias.SEXO, result.getSexo());
				preferencias.setString(MisPreferencias.TELEFONO, result.getTelefono());
				preferencias.setInt(MisPreferencias.IDCOMUNA, result.getIdComuna());
				preferencias.setString(MisPreferencias.COMUNA, result.getComuna());
				preferencias.setInt(MisPreferencias.ESTUDIA, result.getEstudia());
				preferencias.setInt(MisPreferencias.TRABAJA, result.getTrabaja());
				preferencias.setString(MisPreferencias.NACIMIENTO,
						result.getFechaNacimiento());

				// LOGIN is set only after every profile field has been written.
				preferencias.setBoolean(MisPreferencias.LOGIN, true);

				Intent goPrincipal = new Intent(Login.this, Principal.class);
				startActivity(goPrincipal);
				// Finishing means Back from Principal does not return to the login form.
				finish();
			}
			super.onPostExecute(result);
		}

	}
}
