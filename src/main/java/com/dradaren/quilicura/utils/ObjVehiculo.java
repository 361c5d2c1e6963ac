/*
 * Holds a vehicle's plate, colour, make, type and model, and loads the vehicles registered to a
 * RUT. getVehiculos posts the RUT unchanged to the vehicles endpoint and checks the envelope with
 * ObjResponse.newResponseJSONArray. It builds one object per data element. On refusal it shows the
 * server message as a toast; it returns null on refusal or any exception.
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
 * Unlike the other records here, this class does not implement Serializable.
 */
public class ObjVehiculo {
    private static final String TAG = "Clase ObjVehiculo";

    private String patente;
    private String color;
    private String marca;
    private String tipoVehiculo;
    private String modelo;

	public ObjVehiculo(String patente, String color, String marca,
			String tipoVehiculo, String modelo) {
		super();
		this.patente = patente;
		this.color = color;
		this.marca = marca;
		this.tipoVehiculo = tipoVehiculo;
		this.modelo = modelo;
	}

	public String getPatente() {
		return patente;
	}

	public void setPatente(String patente) {
		this.patente = patente;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getMarca() {
		return marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public String getTipoVehiculo() {
		return tipoVehiculo;
	}

	public void setTipoVehiculo(String tipoVehiculo) {
		this.tipoVehiculo = tipoVehiculo;
	}

	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public static ArrayList<ObjVehiculo> getVehiculos(final Context context, String userRUT){
		ArrayList<NameValuePair> datos = new ArrayList<NameValuePair>();
		// The RUT is sent as given, without the trimming that ObjMultas.getMultas applies.
		datos.add(new BasicNameValuePair("rut", userRUT));
		
		try {
			JSONObject respuesta = new JSONObject( CallsWebServices.postTOString(URLs.getVehiculos, datos) );
			final ObjResponse response = ObjResponse.newResponseJSONArray(respuesta);
			if(response.isResult()){
				ArrayList<ObjVehiculo> vehiculos = new ArrayList<ObjVehiculo>();
				JSONArray tramites = response.getDataArray();
				for (int i = 0; i < tramites.length(); i++) {
					JSONObject veh = tramites.getJSONObject(i);

					// The colour key is spelled "Color" with a capital C, and "tipo" fills
					// tipoVehiculo. A missing key throws and discards the whole list.
					ObjVehiculo vehiculo = new ObjVehiculo( veh.getString("placa"), veh.getString("Color"), 
							veh.getString("marca"), veh.getString("tipo"), veh.getString("modelo"));
					vehiculos.add(vehiculo);
				}
				return vehiculos;
			}else{
				// A null context skips the message; otherwise the context must be an Activity, and
				// the toast is posted to its UI thread.
				if(context != null){
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(context.getApplicationContext(), response.getMensaje(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Error parseando respuesta de los vehiculos "+e.toString());
		}
		return null;
	}
}
