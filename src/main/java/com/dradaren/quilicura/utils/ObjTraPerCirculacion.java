/*
 * Builds permit requests from the server's JSON and fetches them: getMisTramites posts the user id
 * for the list and getTramite adds the request id for one entry. Both parse through the
 * constructor, and a refusal goes through avisar. avisar posts its toast with runOnUiThread, so it
 * reaches the UI thread whichever thread the fetch runs on.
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One circulation permit request of the user, as solicitud/misSolicitudes and
 * solicitud/getSolicitud return it. Its name follows its tipo: RENOVACION or TRASLADO.
 */
public class ObjTraPerCirculacion {
	private static final String TAG = "Clase ObjTraPerCirculacion";
	private int id;
	private String nombre;
	private String patente;
	private String fecha;
	private String estado;
	private int tipoEstado;
	private String importe;
	private String observaciones;
	private int pagado;
	private String certificado;
	private ArrayList<ObjDocTraPerCirculacion> documentos;

	/**
	 * Every key is required: a missing or mistyped one throws, so one bad entry makes
	 * getMisTramites return null instead of a shorter list.
	 */
	public ObjTraPerCirculacion(JSONObject tra) throws Exception {
		this.id = tra.getInt("id");
		// Only the TRASLADO code gives the transfer name; any other tipo, unknown ones included,
		// is named a renewal.
		this.nombre = (tra.getInt("tipo") == Enumerados.TRASLADO) ? Enumerados.TRASLADO_text : Enumerados.RENOVACION_text;
		this.patente = tra.getString("placa");
		this.fecha = tra.getString("fecha");
		this.estado = tra.getString("estado");
		this.tipoEstado = tra.getInt("tipoestado");
		this.importe = tra.getString("importe");
		this.observaciones = tra.getString("observaciones");
		this.pagado = tra.getInt("pagado");
		this.certificado = tra.getString("certificado");
		this.documentos = ObjDocTraPerCirculacion.getDocumentos(tra.getJSONArray("documentos"));
	}

	public int getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}

	public String getPatente() {
		return patente;
	}

	public String getFecha() {
		return fecha;
	}

	public String getEstado() {
		return estado;
	}

	public int getTipoEstado() {
		return tipoEstado;
	}

	public String getImporte() {
		return importe;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public int getPagado() {
		return pagado;
	}

	public String getCertificado() {
		return certificado;
	}

	public ArrayList<ObjDocTraPerCirculacion> getDocumentos() {
		return documentos;
	}

	/**
	 * The user's requests in the server's order. Returns null when the server refuses, after
	 * showing its message, or on any exception.
	 */
	public static ArrayList<ObjTraPerCirculacion> getMisTramites(final Context context, String userid) {
		ArrayList<NameValuePair> datos = new ArrayList<NameValuePair>();
		datos.add(new BasicNameValuePair("userid", userid));
		try {
			final ObjResponse response = ObjResponse.newResponseJSONArray(new JSONObject(CallsWebServices.postTOString(URLs.gettramites, datos)));
			if (response.isResult()) {
				ArrayList<ObjTraPerCirculacion> tramites = new ArrayList<ObjTraPerCirculacion>();
				JSONArray lista = response.getDataArray();
				// Entries are added in the array's order; an entry that throws abandons the whole
				// list.
				for (int i = 0; i < lista.length(); i++)
					tramites.add(new ObjTraPerCirculacion(lista.getJSONObject(i)));
				return tramites;
			}
			// Reached only when the server answers but refuses; null follows.
			avisar(context, response);
		} catch (Exception e) {
			// Any exception, from the post or from parsing, ends here and gives null; only the log
			// tells them apart.
			Log.e(TAG, "Error parseando respuesta de misSolicitudes " + e.toString());
		}
		return null;
	}

	/**
	 * One request of the user by its id, or null as getMisTramites.
	 */
	public static ObjTraPerCirculacion getTramite(final Context context, String userid, int idsolicitud) {
		ArrayList<NameValuePair> datos = new ArrayList<NameValuePair>();
		datos.add(new BasicNameValuePair("userid", userid));
		datos.add(new BasicNameValuePair("idsolicitud", String.valueOf(idsolicitud)));
		try {
			final ObjResponse response = ObjResponse.newResponseJSONObject(new JSONObject(CallsWebServices.postTOString(URLs.gettramiteBySolID, datos)));
			if (response.isResult())
				return new ObjTraPerCirculacion(response.getData());
			avisar(context, response);
		} catch (Exception e) {
			Log.e(TAG, "Error parseando respuesta de getSolicitud " + e.toString());
		}
		return null;
	}

	/**
	 * A null context skips the message, which is how the tests call these methods; a non-null one
	 * must be an Activity, since it is cast to one.
	 */
	private static void avisar(final Context context, final ObjResponse response) {
		if (context != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context.getApplicationContext(), response.getMensaje(), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
