/*
 * Maps the server's user JSON onto fields and provides the two calls that return it: login and
 * updatePerfilfinal both post a form through enviar. enviar parses an OK answer into a new
 * ObjUsuario, shows a refusal as a toast on the UI thread, and turns any exception into null.
 */
package com.dradaren.quilicura.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.dradaren.utils.webServices.CallsWebServices;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The logged-in user as the server returns it from login/logIn and login/updatePerfil. The JSON
 * keys are the ones the registration form posts.
 */
public class ObjUsuario {
	private static final String TAG = "Clase ObjUsuario";
	private int id;
	private String nombre;
	private String apellido;
	private String apellido2;
	private String rut;
	private String email;
	private int sexo;
	private String telefono;
	private int idComuna;
	private String comuna;
	private int estudia;
	private int trabaja;
	private String fechaNacimiento;

	/**
	 * All thirteen keys are required; one missing or of the wrong type throws, and enviar then
	 * returns null even though the server said OK.
	 */
	public ObjUsuario(JSONObject usuario) throws Exception {
		this.id = usuario.getInt("id");
		this.nombre = usuario.getString("uname");
		this.apellido = usuario.getString("lname");
		this.apellido2 = usuario.getString("lname2");
		this.rut = usuario.getString("rut");
		this.email = usuario.getString("email");
		this.sexo = usuario.getInt("sexo");
		this.telefono = usuario.getString("movil");
		this.idComuna = usuario.getInt("comunaid");
		this.comuna = usuario.getString("comuna");
		this.estudia = usuario.getInt("estudia");
		this.trabaja = usuario.getInt("trabaja");
		this.fechaNacimiento = usuario.getString("nacimiento");
	}

	public int getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}

	public String getApellido() {
		return apellido;
	}

	public String getApellido2() {
		return apellido2;
	}

	public String getRut() {
		return rut;
	}

	public String getEmail() {
		return email;
	}

	public int getSexo() {
		return sexo;
	}

	public String getTelefono() {
		return telefono;
	}

	public int getIdComuna() {
		return idComuna;
	}

	public String getComuna() {
		return comuna;
	}

	public int getEstudia() {
		return estudia;
	}

	public int getTrabaja() {
		return trabaja;
	}

	public String getFechaNacimiento() {
		return fechaNacimiento;
	}

	/**
	 * Returns the user on OK. Returns null when the server refuses, after showing its message, or
	 * on any exception.
	 */
	public static ObjUsuario login(final Context context, String email, String pwd, String gcmcode) {
		ArrayList<NameValuePair> datos = new ArrayList<NameValuePair>();
		datos.add(new BasicNameValuePair("email", email));
		datos.add(new BasicNameValuePair("pwd", pwd));
		datos.add(new BasicNameValuePair("gcmcode", gcmcode));
		// The app id is fixed at "1" for every login; the other three values are passed through
		// unchanged, gcmcode included.
		datos.add(new BasicNameValuePair("appid", "1"));
		return enviar(context, URLs.login, datos);
	}

	/**
	 * Posts the profile form; the answer carries the user as the server now holds it.
	 */
	public static ObjUsuario updatePerfilfinal(final Context context, ArrayList<NameValuePair> datos) {
		// The caller builds the whole form, so the keys posted are its own; nothing is added here.
		return enviar(context, URLs.updatePerfil, datos);
	}

	private static ObjUsuario enviar(final Context context, String url, ArrayList<NameValuePair> datos) {
		try {
			JSONObject respuesta = new JSONObject(CallsWebServices.postTOString(url, datos));
			final ObjResponse response = ObjResponse.newResponseJSONObject(respuesta);
			if (response.isResult())
				return new ObjUsuario(response.getData());
			// Refused: show the server's message. A given context must be an Activity; a null one,
			// as in the tests, only leads to the null return.
			if (context != null) {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context.getApplicationContext(), response.getMensaje(), Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (Exception e) {
			// The URL is logged so the two callers can be told apart.
			Log.e(TAG, "Error parseando respuesta de " + url + " -- " + e.toString());
		}
		return null;
	}
}
