/*
 * Lets the signed-in user edit their profile. The form is filled from the stored preferences, and
 * a background task fetches the comuna list used by the picker dialog. The radio-group and picker
 * listeners keep sexo, estudias, trabajas and idComuna in fields that ActualizarPerfil later reads
 * to build the request. An update runs only after checkCampos passes. It posts the form and, on
 * success, writes the returned user back into preferences and closes the screen.
 */
package com.dradaren.quilicura;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaren.quilicura.utils.DialogoDatoRegistro;
import com.dradaren.quilicura.utils.Enumerados;
import com.dradaren.quilicura.utils.MisPreferencias;
import com.dradaren.quilicura.utils.ObjDatosRegistro;
import com.dradaren.quilicura.utils.ObjUsuario;
import com.dradaren.quilicura.utils.Utils;
import com.dradaren.utils.preferencias.CPreferencias;
import com.dradaren.utils.webServices.ConexionUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Perfil extends Activity{

	private static final String TAG = "Clase Perfil";
	private EditText et_nombre, et_apellido, et_apellido2, et_rut, 
	et_pwdNueva, et_pwdAntigua, et_pwdRep, et_email, et_telefono;
	private RadioButton rb_hombre, rb_mujer, rb_e_si, rb_e_no, rb_t_si, rb_t_no;
	private TextView tv_comuna;
	TextView tv_fechaNAcimiento;
	/**
	 * estudias and trabajas use 1 for yes and 0 for no. sexo uses -1 for unselected. idComuna
	 * stays 0 until setVariables or the picker sets it, and checkCampos rejects 0.
	 */
	private int myYear, myMonth, myDay, idComuna, estudias = 1, trabajas = 1, sexo = -1;	
	private Button btn_actualizar;
	private CPreferencias preferencias;
	private ProgressDialog progresDialog;
	private RadioGroup rbg_sexo, rbg_estudia, rbg_trabaja;
	/**
	 * Starts empty and is replaced by GetList when the fetch finishes, so the picker shows
	 * whichever list is current at the moment it is tapped.
	 */
	private ArrayList<ObjDatosRegistro> listaVillas = new ArrayList<ObjDatosRegistro>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quilicura_perfil);
		
		// Fonts are applied from the root view down, so every child widget gets the app typeface.
		ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content).getRootView();
		Utils.changeChildrenFont(mContainer, this);
		
		preferencias = new CPreferencias(Perfil.this, MisPreferencias.NOMBREPREFERENCIAS);
		
		// The comuna list is fetched here, and without a connection the screen closes. finish()
		// only schedules the close, so the setup below still runs.
		if (ConexionUtils.comprobarConexion(this)) {
			new GetList().execute();
		}
		else
		{
			Toast.makeText(this, getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
			finish();
		}		
		
		// The views must be bound before listeners are attached and before they are filled.
		// Checking radio buttons in setVariables then fires the listeners, which set the same
		// values again.
		variables();
		escuchadores();
		setVariables();
	}

	private void variables(){
		et_email = (EditText)findViewById(R.id.et_email);
		et_nombre =  (EditText)findViewById(R.id.et_nombre);
		et_apellido = (EditText)findViewById(R.id.et_apellido);
		et_apellido2 = (EditText)findViewById(R.id.et_apellido2);
		et_rut = (EditText)findViewById(R.id.et_cedula);		

		rbg_sexo = (RadioGroup)findViewById(R.id.rbg_sexo);
		rb_hombre = (RadioButton)findViewById(R.id.rb_hombre);
		rb_mujer = (RadioButton)findViewById(R.id.rb_mujer);
		
		tv_fechaNAcimiento = (TextView)findViewById(R.id.tv_fechaNacimiento);
		et_telefono = (EditText)findViewById(R.id.et_movil);
		
		tv_comuna = (TextView)findViewById(R.id.tv_comuna);
		
		rbg_estudia = (RadioGroup)findViewById(R.id.rbg_estudia);
		rbg_trabaja = (RadioGroup)findViewById(R.id.rbg_trabaja);
		rb_e_si = (RadioButton)findViewById(R.id.rb_e_si);
		rb_e_no = (RadioButton)findViewById(R.id.rb_e_no);
		rb_t_si = (RadioButton)findViewById(R.id.rb_t_si);
		rb_t_no = (RadioButton)findViewById(R.id.rb_t_no);
		
		et_pwdNueva = (EditText)findViewById(R.id.et_pwNueva);
		et_pwdAntigua = (EditText)findViewById(R.id.et_pwAntigua);
		et_pwdRep = (EditText)findViewById(R.id.et_pwRep);

		btn_actualizar = (Button)findViewById(R.id.btn_actualizar);
	}
	private void escuchadores(){
	
		btn_actualizar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation shows its own message on failure, so the connectivity check and the
				// request happen only for valid input.
				if(checkCampos())
				{
					if (ConexionUtils.comprobarConexion(Perfil.this)) {
						new ActualizarPerfil().execute();
					} else {
						Toast.makeText(Perfil.this,getString(R.string.noInternet),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		tv_comuna.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog receives listaVillas as it stands at click time. If GetList has not
				// finished yet, it gets the initial empty list.
				final DialogoDatoRegistro dialogV = new DialogoDatoRegistro(Perfil.this, getString(R.string.selComuna), listaVillas);
				dialogV.muestraDialog();
				// The item listener is attached to the dialog's list after the dialog is shown.
				// Picking an item updates both the visible name and the id that is sent.
				dialogV.lv_lista.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
						ObjDatosRegistro selectedVilla = (ObjDatosRegistro) parent.getItemAtPosition(position);
						tv_comuna.setText(selectedVilla.getNombre());
						idComuna = selectedVilla.getId();
						dialogV.dialog.dismiss();
					}
				});					
			}
		});		
		
		// 0 = hombre, 1 = mujer, -1 = sin seleccionar
		rbg_sexo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_hombre:
					
					sexo = Enumerados.HOMBRE;
					break;
					
				case R.id.rb_mujer:
					
					sexo = Enumerados.MUJER;
					break;

				default:
					// When the group has no checked button, sexo goes back to -1. The other two
					// groups instead keep their previous value.
					sexo = -1;
					break;
				}
			}
		});
		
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

				default:
					break;
				}
			}
		});
		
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

				default:
					break;
				}
			}
		});
		
		tv_fechaNAcimiento.setOnClickListener(datePickerButtonOnClickListener);
	}
	private OnClickListener datePickerButtonOnClickListener
    = new OnClickListener(){
 
     @Override
     public void onClick(View v) {
      // The picker always opens on today's date, not on the stored birth date.
      final Calendar c = Calendar.getInstance();
      myYear = c.get(Calendar.YEAR);
      myMonth = c.get(Calendar.MONTH);
      myDay = c.get(Calendar.DAY_OF_MONTH);
 
         showDialog(ID_DATEPICKER);
    }};
 
    static final int ID_DATEPICKER = 0;
 
    @Override
    protected Dialog onCreateDialog(int id) {
     Dialog dialog = null;
 
     switch (id) {
     case ID_DATEPICKER:
      dialog = new DatePickerDialog(this,
        myDateSetListener, myYear, myMonth, myDay);
      break;
     }
     return dialog;
    }
 
    // Muestra la fecha elegida con formato aaaa-mm-dd
    private OnDateSetListener myDateSetListener = new OnDateSetListener(){
 
     @Override
     public void onDateSet(DatePicker view, int year,
       int monthOfYear, int dayOfMonth) {
    	 
    	 // monthOfYear is zero-based, so 1 is added before padding. For example, year 1990,
    	 // monthOfYear 2 and dayOfMonth 5 give "1990-03-05".
    	 String mes = "";
    	 if((monthOfYear+1)<10)
    		 mes = "0" + String.valueOf((monthOfYear+1));
    	 else 
    		 mes = String.valueOf((monthOfYear+1));
    	 
    	 String dia = "";
    	 if(dayOfMonth < 10)
    		 dia = "0" + String.valueOf(dayOfMonth);
    	 else
    		 dia = String.valueOf(dayOfMonth);
    	 
    	 tv_fechaNAcimiento.setText(new StringBuilder()
    	.append(year).append("-")
        .append(mes).append("-")
        .append(dia));
 
     }};	
	
	/**
	 * Requires names, old password, phone, RUT, birth date and a comuna id above 0. Email and the
	 * new password are optional. The old password is digested with the stored ID and must match
	 * the stored PASSWORD digest. Each failure shows a message and returns false.
	 */
	protected boolean checkCampos() {
		boolean resultado = false;
		
		if(!(et_nombre.getText().toString().matches(""))
				&& !(et_apellido.getText().toString().matches(""))
				&& !(et_apellido2.getText().toString().matches(""))
				&& !(et_pwdAntigua.getText().toString().matches(""))
				&& !et_telefono.getText().toString().equals("") 
				&& !et_rut.getText().toString().equals("")
				&& !tv_fechaNAcimiento.getText().toString().equalsIgnoreCase("") && idComuna > 0) {
			
			if (Utils.resumenClave(preferencias.getString(MisPreferencias.ID), et_pwdAntigua.getText().toString()).equals(preferencias.getString(MisPreferencias.PASSWORD))) 
			{
				// Digits only, so "+56912345678" is rejected. An empty phone would match, but it
				// was already required above.
				String regexStr = "^[0-9]*$";

				if (!et_telefono.getText().toString().matches(regexStr)) {
					Utils.mensaje(this, R.string.formatoMovil);
				} else if (!et_pwdNueva.getText().toString().equalsIgnoreCase("") && et_pwdRep.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(this, getString(R.string.debeRepetirPWD),Toast.LENGTH_SHORT).show();
				} else if (!et_pwdNueva.getText().toString().equals(et_pwdRep.getText().toString())) {
					Toast.makeText(this, getString(R.string.contrasenasiguales),Toast.LENGTH_SHORT).show();
				} else {
					resultado = true;
				}
			}
			else
			{
				Utils.mensaje(this, R.string.contrasenasigualesCambio);
			}
		}
		else {
			Utils.mensaje(this, R.string.camposVacios);
		}
		
		return resultado;
	}	
	/**
	 * Any stored sex other than HOMBRE, including an unset value, shows as MUJER. For estudia and
	 * trabaja, only 0 means no and any other value means yes.
	 */
	public void setVariables()	{
		et_email.setText(preferencias.getString(MisPreferencias.EMAIL));
		et_nombre.setText(preferencias.getString(MisPreferencias.NOMBRE));
		et_apellido.setText(preferencias.getString(MisPreferencias.APELLIDO));
		et_apellido2.setText(preferencias.getString(MisPreferencias.APELLIDO2));
		et_rut.setText(preferencias.getString(MisPreferencias.RUT));
		
		tv_fechaNAcimiento.setText(preferencias.getString(MisPreferencias.NACIMIENTO));
		et_telefono.setText(preferencias.getString(MisPreferencias.TELEFONO));
		tv_comuna.setText(preferencias.getString(MisPreferencias.COMUNA));
		idComuna = preferencias.getInt(MisPreferencias.IDCOMUNA);
		
		if (preferencias.getInt(MisPreferencias.SEXO) == Enumerados.HOMBRE) {
			rb_hombre.setChecked(true);
			sexo = Enumerados.HOMBRE;
		} else {
			rb_mujer.setChecked(true);
			sexo = Enumerados.MUJER;
		}
		
		if (preferencias.getInt(MisPreferencias.ESTUDIA) == 0) {
			rb_e_no.setChecked(true);
			estudias = 0;
		} else {
			rb_e_si.setChecked(true);
			estudias = 1;
		}
		if (preferencias.getInt(MisPreferencias.TRABAJA) == 0) {
			rb_t_no.setChecked(true);
			trabajas = 0;
		} else {
			rb_t_si.setChecked(true);
			trabajas = 1;
		}	
	}
	/**
	 * Sends the whole form in one request and holds a non-cancelable progress dialog while it
	 * runs. The view text is read in doInBackground.
	 */
	private class ActualizarPerfil extends AsyncTask<Void, Void, ObjUsuario> {
		ProgressDialog dialog_ce;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog_ce = new ProgressDialog(Perfil.this);
			dialog_ce.setMessage(getString(R.string.actualizando));
			dialog_ce.setIndeterminate(true);
			dialog_ce.setCancelable(false);
			dialog_ce.show();
		}

		@Override
		protected ObjUsuario doInBackground(Void... params) {
			ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("userid",preferencias.getString(MisPreferencias.ID)));
			data.add(new BasicNameValuePair("email", et_email.getText().toString()));
			data.add(new BasicNameValuePair("uname", et_nombre.getText().toString()));
			data.add(new BasicNameValuePair("lname", et_apellido.getText().toString()));
			data.add(new BasicNameValuePair("lname2", et_apellido2.getText().toString()));
			// These are fixed values, since the form has no inputs for them.
			data.add(new BasicNameValuePair("appid", "1"));
			data.add(new BasicNameValuePair("rut", et_rut.getText().toString()));
			data.add(new BasicNameValuePair("direccion", "-"));
			data.add(new BasicNameValuePair("comunaid", String.valueOf(idComuna)));
			data.add(new BasicNameValuePair("movil", et_telefono.getText().toString()));
			data.add(new BasicNameValuePair("sexo", String.valueOf(sexo)));
			data.add(new BasicNameValuePair("numero", "-"));
			data.add(new BasicNameValuePair("villa", "-"));
			data.add(new BasicNameValuePair("estudia", String.valueOf(estudias)));
			data.add(new BasicNameValuePair("trabaja", String.valueOf(trabajas)));
			data.add(new BasicNameValuePair("nacimiento", tv_fechaNAcimiento.getText().toString()));
			
			// When no new password is typed, the old one is sent as typed, so the server always
			// gets a pwd field.
			if (!et_pwdNueva.getText().toString().equalsIgnoreCase(""))
				data.add(new BasicNameValuePair("pwd", et_pwdNueva.getText().toString()));
			else
				data.add(new BasicNameValuePair("pwd", et_pwdAntigua.getText().toString()));

			// A null result is treated as a failed update in onPostExecute.
			return ObjUsuario.updatePerfilfinal(Perfil.this, data);
		}

		@Override
		protected void onPostExecute(ObjUsuario result) {
			dialog_ce.dismiss();
			if ((result != null)) {
				
				// The new digest is computed with the id the server returned, which matches how
				// checkCampos recomputes it from the stored ID.
				if (!et_pwdNueva.getText().toString().equalsIgnoreCase(""))
					preferencias.setString(MisPreferencias.PASSWORD, Utils.resumenClave(String.valueOf(result.getId()), et_pwdNueva.getText().toString()));
				
				// Preferences are overwritten with the server's values rather than the form's, so
				// the next visit shows what the server stored.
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
				preferencias.setString(MisPreferencias.NACIMIENTO, result.getFechaNacimiento());

				Toast.makeText(Perfil.this, getString(R.string.datosActualizado), Toast.LENGTH_SHORT).show();
				// The screen closes only on success. On failure it stays open with the input
				// intact, so the user can retry.
				finish();

			} else {
				Toast.makeText(Perfil.this, getString(R.string.errorGenericoConexion),Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Loads the comunas for the picker dialog and shows a progress dialog during the fetch.
	 */
	private class GetList extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			progresDialog = ProgressDialog.show(Perfil.this, "", getString(R.string.conexion));
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Replaces the field's reference rather than filling the existing list, so dialogs
			// opened earlier keep the old list.
			listaVillas = ObjDatosRegistro.getListComunas(Perfil.this);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progresDialog.dismiss();
			super.onPostExecute(result);
		}
	}
}
