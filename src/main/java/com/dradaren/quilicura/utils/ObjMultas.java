/*
 * Holds one traffic-fine record (plate, court, commune, sentence date, amount, fee, currency code
 * and reason) and loads the fines for a RUT and plate from the fines endpoint. getMultas trims the
 * RUT and posts rut and placa through CallsWebServices. It hands the JSON reply to
 * ObjResponse.newResponseJSONArray and maps each element of the data array into one object. When
 * the server refuses, it shows the server message as a toast; a refusal and any error both return
 * null.
 */
package com.dradaren.quilicura.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.dradaren.utils.webServices.CallsWebServices;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field is a primitive or a String, so default Java serialization covers the whole object.
 */
public class ObjMultas implements Serializable{
	private static final String TAG = "Clase ObjMultas";
	private int id;
    private String placa;
    private String jpl;
    private String comuna; 
    private String fechaSentencia; 
    private double monton; 
    private double arancel;
    /**
     * Currency code; only the value 1 makes getTotalPagar return a number.
     */
    private int moneda;
    private String motivo;

    public ObjMultas(int id, String placa, String jpl, String comuna,
			String fechaSentencia, double monton, double arancel, int moneda, String motivo) {
		super();
		this.id = id;
		this.placa = placa;
		this.jpl = jpl;
		this.comuna = comuna;
		this.fechaSentencia = fechaSentencia;
		this.monton = monton;
		this.arancel = arancel;
		this.moneda = moneda;
		this.motivo = motivo;
	}
    
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	public String getJpl() {
		return jpl;
	}

	public void setJpl(String jpl) {
		this.jpl = jpl;
	}

	public String getComuna() {
		return comuna;
	}

	public void setComuna(String comuna) {
		this.comuna = comuna;
	}

	public String getFechaSentencia() {
		return fechaSentencia;
	}

	public void setFechaSentencia(String fechaSentencia) {
		this.fechaSentencia = fechaSentencia;
	}

	public double getMonton() {
		return monton;
	}

	public void setMonton(double monton) {
		this.monton = monton;
	}

	public double getArancel() {
		return arancel;
	}

	public void setArancel(double arancel) {
		this.arancel = arancel;
	}

	public int getMoneda() {
		return moneda;
	}

	public void setMoneda(int moneda) {
		this.moneda = moneda;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	/**
	 * Fee and amount are added only when moneda is 1, e.g. arancel 1500.0 and monton 30000.0 give
	 * "31500.0"; any other code returns the fixed text telling the user to ask the municipality.
	 */
	public String getTotalPagar() {
		return (moneda == 1)? String.valueOf(arancel + monton):"Indefinido - consultar en Municipalidad";
	}

	public static ArrayList<ObjMultas> getMultas(final Context context, String userRut, String placa) {
		String rut = null, tempRut[],temprut[];

		// Keeps the part of the RUT before the first '-', e.g. "12345678-9" becomes "12345678". A
		// null userRut throws here, outside the try, so the NullPointerException reaches the
		// caller.
		temprut = userRut.split("-");
		if(temprut.length > 0) rut = temprut[0];
		else{
			tempRut = userRut.split(".");
			if(tempRut.length>0)
				rut = tempRut[0];
		}
		// Without a RUT no request is sent.
		if (rut == null)return null;

		ArrayList<NameValuePair> datos = new ArrayList<NameValuePair>();
		datos.add(new BasicNameValuePair("rut", rut));
		datos.add(new BasicNameValuePair("placa", placa));

		try {
			// Blocking post. Any network, JSON or missing-key failure below lands in the catch, so
			// one bad element discards the whole list and the method returns null.
			JSONObject respuesta =  new JSONObject( CallsWebServices.postTOString(URLs.getMultas, datos));
			final ObjResponse response = ObjResponse.newResponseJSONArray(respuesta);
			if (response.isResult()) {
				ArrayList<ObjMultas> multas = new ArrayList<ObjMultas>();
				JSONArray multasJA = response.getDataArray();
				for (int i = 0; i < multasJA.length(); i++) {
					JSONObject item = multasJA.getJSONObject(i);

					// Each element must carry all nine keys, read in constructor order: id_multa,
					// placa, jpl, comuna, Fecha_Sentencia, monto_multa, arancel, moneda,
					// motivo_multa.
					ObjMultas mul = new ObjMultas(item.getInt("id_multa"), 
							item.getString("placa"),
							item.getString("jpl"),
							item.getString("comuna"),
							item.getString("Fecha_Sentencia"),
							item.getDouble("monto_multa"),
							item.getDouble("arancel"),
							item.getInt("moneda"),
							item.getString("motivo_multa"));
					multas.add(mul);
				}
				return multas;
			} else {
				// A null context skips the message. The context must be an Activity; the cast runs
				// inside the try, so another type is logged rather than thrown. The toast goes
				// through runOnUiThread so it shows on the UI thread even when this method runs on
				// a worker thread.
				if(context != null){
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(context.getApplicationContext(), response.getMensaje(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Error parseando respuesta de getMultas "+e.toString());
		}
		return null;

	} 
}
