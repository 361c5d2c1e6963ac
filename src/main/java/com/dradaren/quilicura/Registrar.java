/*
 * Registration screen: it loads the list of comunas in the background on start, collects personal
 * data through a form, validates it, and posts it to the registration web service. The radio-group
 * listeners store their choices in int fields (sexo, reside, estudias, trabajas, idComuna), which
 * checkFields and DoRegistro read later. onCreate must call variables() before escuchadores(),
 * because the listeners are attached to views looked up there. Both AsyncTasks share one progress
 * dialog field. On success the screen finishes with RESULT_OK and passes the entered email and
 * password back in its intent.
 */
package com.dradaren.quilicura;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaren.utils.webServices.ConexionUtils;
import com.dradaren.quilicura.utils.DialogoAceptar;
import com.dradaren.quilicura.utils.DialogoDatoRegistro;
import com.dradaren.quilicura.utils.Enumerados;
import com.dradaren.quilicura.utils.MisPreferencias;
import com.dradaren.quilicura.utils.ObjDatosRegistro;
import com.dradaren.quilicura.utils.ObjResponse;
import com.dradaren.quilicura.utils.Utils;
import com.dradaren.quilicura.utils.URLs;
import com.dradaren.utils.preferencias.CPreferencias;
import com.dradaren.utils.webServices.CallsWebServices;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Registrar extends FragmentActivity {

	private static final String TAG = "Clase Registrar";
	CheckBox cb_condiciones;
	RadioGroup rbg_sexo, rbg_reside, rbg_estudia, rbg_trabaja;
	EditText et_nombre, et_apellido, et_apellido2, et_contrasena,
			et_contrasenaRep, et_email, et_rut, et_telefono;
	TextView tv_fechaNAcimiento, tv_comuna, tv_condUso, tv_poltPriva;
	Button btn_registrar;

	/**
	 * -1 means no sex chosen yet, and checkFields rejects it; the listener sets Enumerados.HOMBRE
	 * or MUJER.
	 */
	private int sexo = -1;
	/**
	 * reside, estudias and trabajas use 1 for yes and 0 for no, as set by the radio listeners, and
	 * are sent as the strings "1" or "0".
	 */
	private int reside = 1;
	private int estudias = 1;
	private int trabajas = 1;

	/**
	 * Replaced by GetList from a background thread; until that finishes, the comuna dialog
	 * receives this initial empty list.
	 */
	private ArrayList<ObjDatosRegistro> listaComunas = new ArrayList<ObjDatosRegistro>();
	/**
	 * Shared by DoRegistro and GetList; each onPreExecute overwrites it and each onPostExecute
	 * dismisses whatever it holds at that moment.
	 */
	private ProgressDialog progresDialog;
	private boolean dialogCallesOpen = false;
	/**
	 * Starts paired with the "Quilicura" text set in variables(); becomes -1 when the user says
	 * they do not reside there, and checkFields requires a value above 0.
	 */
	private int idComuna = 39;

	/**
	 * Filled with today's date on each click of the birth date field and read by onCreateDialog to
	 * build the picker.
	 */
	private int myYear;
	private int myMonth;
	private int myDay;

	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	static final int ID_DATEPICKER = 0;
	private CPreferencias preferencias;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quilicura_registrar);
		ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content)
				.getRootView();
		Utils.changeChildrenFont(mContainer, this);

		preferencias = new CPreferencias(this, MisPreferencias.NOMBREPREFERENCIAS);

		// Without a connection the activity finishes, but variables() and escuchadores() below
		// still run, because finish() does not return early.
		if (ConexionUtils.comprobarConexion(this)) {
			new GetList().execute();
		} else {
			Toast.makeText(this, getString(R.string.noInternet),
					Toast.LENGTH_SHORT).show();
			finish();
		}
		variables();
		escuchadores();

	}

	// INICIALIZAR VARIABLES
	private void variables() {
		et_nombre = (EditText) findViewById(R.id.et_nombre);
		et_apellido = (EditText) findViewById(R.id.et_apellido);
		et_apellido2 = (EditText) findViewById(R.id.et_apellido2);
		et_contrasena = (EditText) findViewById(R.id.et_pw);
		et_contrasenaRep = (EditText) findViewById(R.id.et_pwRepeticion);
		et_email = (EditText) findViewById(R.id.et_email);
		et_rut = (EditText) findViewById(R.id.et_cedula);
		rbg_sexo = (RadioGroup) findViewById(R.id.rbg_sexo);
		tv_fechaNAcimiento = (TextView) findViewById(R.id.tv_fechaNacimiento);
		et_telefono = (EditText) findViewById(R.id.et_movil);
		rbg_reside = (RadioGroup) findViewById(R.id.rbg_reside);
		tv_comuna = (TextView) findViewById(R.id.tv_comuna);
		rbg_estudia = (RadioGroup) findViewById(R.id.rbg_estudia);
		rbg_trabaja = (RadioGroup) findViewById(R.id.rbg_trabaja);
		cb_condiciones = (CheckBox) findViewById(R.id.cb_condiciones);
		tv_condUso = (TextView) findViewById(R.id.tv_condUso);
		tv_poltPriva = (TextView) findViewById(R.id.tv_poltPriva);
		btn_registrar = (Button) findViewById(R.id.btn_registrar);

		// OBTENER LOS NUMERO DE TELEFONO;
		TelephonyManager tMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Prefills the phone field with the number the TelephonyManager reports; this can be
		// empty, in which case checkFields asks the user to fill it.
		et_telefono.setText(tMgr.getLine1Number());
		// The default matches reside = 1 and idComuna = 39, so a resident can register without
		// opening the comuna dialog.
		tv_comuna.setText("Quilicura");
	}

	// INICIALIZAR ESCUCHADORES
	private void escuchadores() {
		tv_condUso.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The terms and privacy links both reuse dialogoControl, differing only in the
				// title and body string resources.
				dialogoControl(getResources().getString(
						R.string.condicionesUso), getResources().getString(
						R.string.condicionesTexto));
			}
		});
		tv_poltPriva.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogoControl(getResources().getString(
						R.string.politicasPrivacidad), getResources()
						.getString(R.string.privacidadTexto));
			}
		});
		btn_registrar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registration starts only when every form check passes and a connection exists;
				// otherwise the user only gets a message.
				if (checkFields()) {
					if (ConexionUtils.comprobarConexion(Registrar.this)) {
						new DoRegistro().execute();
					} else {
						Toast.makeText(Registrar.this,
								getString(R.string.noInternet),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// Listener al rbg
		rbg_sexo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the two buttons, such as the -1 a RadioGroup reports when
				// cleared, resets sexo so checkFields fails.
				switch (checkedId) {
				case R.id.rb_hombre:
					sexo = Enumerados.HOMBRE;
					break;
				case R.id.rb_mujer:
					sexo = Enumerados.MUJER;
					break;
				default:
					sexo = -1;
					break;
				}
			}
		});

		// Listener Fecha de nacimiento
		tv_fechaNAcimiento.setOnClickListener(datePickerButtonOnClickListener);

		// Listener reside en quilicura
		rbg_reside.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Choosing "no" clears both the comuna text and the id, so checkFields fails until
				// a comuna is picked from the dialog; choosing "yes" restores the fixed name and
				// id pair.
				switch (checkedId) {
				case R.id.rb_r_si:
					reside = 1;
					tv_comuna.setText("Quilicura");
					idComuna = 39;
					break;
				case R.id.rb_r_no:
					reside = 0;
					tv_comuna.setText("");
					idComuna = -1;
					break;
				}
			}
		});

		// Abrir dialogo seleccion de comuna
		tv_comuna.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens only for non-residents; for residents the comuna stays fixed.
				if (reside == 0) {
					final DialogoDatoRegistro dialogV = new DialogoDatoRegistro(
							Registrar.this, getString(R.string.selComuna),
							listaComunas);
					dialogV.muestraDialog();
					// The item listener is attached after the dialog is shown; a tap copies the
					// item's name and id into the form and closes the dialog.
					dialogV.lv_lista
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									ObjDatosRegistro selectedVilla = (ObjDatosRegistro) parent
											.getItemAtPosition(position);
									tv_comuna.setText(selectedVilla.getNombre());
									idComuna = selectedVilla.getId();
									dialogV.dialog.dismiss();
								}
							});
				}

			}
		});

		// Listener estudia actualmente
		rbg_estudia.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_e_si:
					estudias = 1;
					break;
				case R.id.rb_e_no:
					estudias = 0;
					break;
				}
			}
		});

		// Listener trabaja actualmente
		rbg_trabaja.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_t_si:
					trabajas = 1;
					break;
				case R.id.rb_t_no:
					trabajas = 0;
					break;
				}
			}
		});

	}

	// DIALOGO CONTROL STRINGS
	protected void dialogoControl(String titulo, String texto) {
		final DialogoAceptar dialogo = new DialogoAceptar(this, titulo, texto,
				true);
		// Shown as an information box: the cancel button is hidden and accept only dismisses it.
		dialogo.btn_cancelar.setVisibility(View.GONE);

		 // ARGB colour string: a partly transparent black background behind the dialog content.
		 dialogo.rl_contenedorD.setBackgroundColor(Color.parseColor("#AA000000"));
		dialogo.btn_aceptar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogo.dialog.dismiss();
			}
		});
		dialogo.muestraDialog();
	}

	// ESCUCHADOR DATEPICKER
	private OnClickListener datePickerButtonOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			Calendar calendar = Calendar.getInstance();
			myYear = calendar.get(Calendar.YEAR);
			myMonth = calendar.get(Calendar.MONTH);

			myDay = calendar.get(Calendar.DAY_OF_MONTH);
			// The activity creates a managed dialog only on the first showDialog for an id and
			// reuses it afterwards, so myYear, myMonth and myDay affect only the first opening.
			showDialog(ID_DATEPICKER);
		}
	};

	// ESCUCHADOR SET DATEPICKER
	private DatePickerDialog.OnDateSetListener myDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String mes;
			// DatePicker months are zero-based, so 1 is added; month and day are zero-padded to
			// two digits, for example monthOfYear 2 and day 7 give "03" and "07".
			if ((monthOfYear + 1) < 10) {
				mes = "0" + String.valueOf((monthOfYear + 1));
			} else {
				mes = String.valueOf((monthOfYear + 1));

			}

			String dia;

			if ((dayOfMonth) < 10) {
				dia = "0" + String.valueOf((dayOfMonth));
			} else {
				dia = String.valueOf((dayOfMonth));

			}
			// Builds the text as year-month-day; the same text is sent as "nacimiento", and
			// checkFields only checks that it is not empty.
			tv_fechaNAcimiento.setText(new StringBuilder(String.valueOf(year))
					.append("-").append(mes).append("-").append(dia).toString());

		}
	};

	// MANEJO DEL CUADRO DEL DATEPICKER
	protected Dialog onCreateDialog(int id) {
		// Returns null for any id other than ID_DATEPICKER.
		Dialog selectedDialog = null;

		switch (id) {
		case ID_DATEPICKER:
			selectedDialog = new DatePickerDialog(this, myDateSetListener,
					myYear, myMonth, myDay);
			break;
		}
		return selectedDialog;
	}

	// COMPROBAR CAMPOS LLENOS DEL FORMULARIO
	protected boolean checkFields() {
		boolean control = false;
		// matches("") and equals("") both succeed only on an empty string, so a field holding just
		// spaces passes this check.
		if (et_nombre.getText().toString().matches("")
				|| et_apellido.getText().toString().matches("")
				|| et_apellido2.getText().toString().matches("")
				|| et_contrasena.getText().toString().matches("")
				|| et_contrasenaRep.getText().toString().equals("")
				|| et_email.getText().toString().matches("")
				|| et_rut.getText().toString().equals("")
				|| tv_fechaNAcimiento.getText().toString()
						.equalsIgnoreCase("")
				|| et_telefono.getText().toString().matches("")) {
			Utils.mensaje(this, R.string.camposVacios);
		} else if (sexo == -1 || idComuna <= 0) {
			Utils.mensaje(this, R.string.camposVacios);
		} else if (!et_contrasena.getText().toString()
				.equals(et_contrasenaRep.getText().toString())) {
			Utils.mensaje(this, R.string.contrasenasiguales);
		}else{
			// Only digits are accepted, so a number containing '+' or spaces, as a reported line
			// number may, shows the mobile-format message.
			String regexStr = "^[0-9]*$";
			if (!et_telefono.getText().toString().matches(regexStr)) {
				Utils.mensaje(this, R.string.formatoMovil);
			}else if (!Enumerados.EMAIL_ADDRESS_PATTERN.matcher(et_email.getText().toString()).matches()) {			
				Utils.mensaje(this, R.string.formatoEmail);
			}else if (!cb_condiciones.isChecked()) {
				Utils.mensaje(this, R.string.aceptarCondiciones);
			}else if(!Utils.validarRut(et_rut.getText().toString())){
				Utils.mensaje(this, R.string.rutNoValido);
			}else{
				control = true;
			}
		}
		// True only when every check above passed.
		return control;
	}

	// ENVIAR LOS DATOS DEL REGISTRO
	private class DoRegistro extends AsyncTask<Void, Void, ObjResponse> {
		@Override
		protected void onPreExecute() {
			progresDialog = ProgressDialog.show(Registrar.this, "",
					getString(R.string.conexion));
			super.onPreExecute();
		}

		@Override
		protected ObjResponse doInBackground(Void... params) {
			// Objeto donde se asignan los parametros que se van a mandar
			ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
			// Keys are the parameter names the registration service receives; appid is always "1".
			data.add(new BasicNameValuePair("email", et_email.getText()
					.toString()));

			data.add(new BasicNameValuePair("uname", et_nombre.getText()
					.toString()));

			data.add(new BasicNameValuePair("lname", et_apellido.getText()
					.toString()));
			data.add(new BasicNameValuePair("lname2", et_apellido2.getText()
					.toString()));
			data.add(new BasicNameValuePair("appid", "1"));
			data.add(new BasicNameValuePair("rut", et_rut.getText().toString()));
			// direccion, numero and villa are not collected by the form and are sent as "-".
			data.add(new BasicNameValuePair("direccion", "-"));

			data.add(new BasicNameValuePair("comunaid", String.valueOf(idComuna)));
			data.add(new BasicNameValuePair("movil", et_telefono.getText()
					.toString()));
			data.add(new BasicNameValuePair("pwd", et_contrasena.getText()
					.toString()));
			data.add(new BasicNameValuePair("sexo", String.valueOf(sexo)));
			data.add(new BasicNameValuePair("numero", "-"));
			data.add(new BasicNameValuePair("villa", "-"));
			data.add(new BasicNameValuePair("estudia", String.valueOf(estudias)));
			data.add(new BasicNameValuePair("trabaja", String.valueOf(trabajas)));
			data.add(new BasicNameValuePair("nacimiento", tv_fechaNAcimiento
					.getText().toString()));

			ObjResponse response = null;
			// Any failure, whether in the network call or in parsing a body that is not JSON, is
			// logged and leaves response null, which onPostExecute reports with the generic
			// noRegistro message.
			try {
				JSONObject respuesta = new JSONObject(
						CallsWebServices
								.postTOString(
										URLs.registro,
										data));
				response = ObjResponse.newResponseJSONObject(respuesta);
			} catch (Exception e) {
				Log.e(TAG, "Error al recibir el JSON respuesta " + e.toString());
			}

			return response;
		}

		@Override
		protected void onPostExecute(ObjResponse result) {
			// Dismisses the dialog before any outcome is handled, so a toast or finish() never
			// leaves it on screen.
			progresDialog.dismiss();
			if (result != null) {
				if (result.isResult()) {
					Toast.makeText(Registrar.this,
							getString(R.string.userRegistrado),
							Toast.LENGTH_SHORT).show();
					// enviar variables con login
					getIntent().putExtra("email", et_email.getText().toString());
					getIntent().putExtra("password",
							et_contrasena.getText().toString());
					setResult(RESULT_OK, getIntent());
					finish();
				} else {
					// When the service replies but rejects the registration, its own message is
					// shown and the form stays open for correction.
					Toast.makeText(Registrar.this, result.getMensaje(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(Registrar.this,
						getString(R.string.noRegistro), Toast.LENGTH_SHORT)
						.show();
			}
			super.onPostExecute(result);
		}
	}

	// OBTENER LA LISTA DE COMUNAS A MOSTRAR
	private class GetList extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			progresDialog = ProgressDialog.show(Registrar.this, "",
					getString(R.string.conexion));
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread and replaces the list reference; only later clicks on the
			// comuna field see the loaded list.
			listaComunas = ObjDatosRegistro.getListComunas(Registrar.this);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Closes the loading dialog opened in onPreExecute; it does not check whether the list
			// loaded.
			progresDialog.dismiss();
			super.onPostExecute(result);
		}
	}

}
