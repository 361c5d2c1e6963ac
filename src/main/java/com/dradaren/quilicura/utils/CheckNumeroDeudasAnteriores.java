package com.dradaren.quilicura.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.dradaren.utils.webServices.CallsWebServices;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class CheckNumeroDeudasAnteriores {

	private static final String TAG = "Clase CheckNumeroDeudasAnteriores";
	/**
	 * Funcion que revisa la cantidad de cuotas anteriores del aseo domiciliario pendientes
	 * @param activity instancia de contexto
	 * @param datos parametros enviados al webservice
	 * @param url url del webservice que verifica la cantidad de cuotas anteriores del aseo domiciliario pendientes
	 * @return cantidad de cuotas anteriores pendientes, o -1 si no se pudo obtener
	 */
	public static int getNumeroDeudasAnteriores(final Context activity, ArrayList<NameValuePair> datos, String url){
		JSONObject responseJson;
		ObjResponse response;
		// Stays -1 when the service reports a failure, the response fails to parse, or "tiene" is
		// missing.
		int cantAnteriores = -1;

		try {
			String respuesta = CallsWebServices.postTOString(url, datos);
			responseJson = new JSONObject(respuesta);
			response = ObjResponse.newResponseJSONObject(responseJson);

			if(response.isResult()){
				//Obtenemos la cantidad de cuotas anteriores del objeto Data
				JSONObject data = response.getData();
				cantAnteriores = data.getInt("tiene");

			}else{
				//Delivers an UI message
				if(activity != null){
					((Activity) activity).runOnUiThread(new Runnable() {
						public void run() {

							Toast toast = Toast.makeText(activity.getApplicationContext(), response.getMensaje(), Toast.LENGTH_SHORT);
							toast.show();
						}
					});
				}
			}

		} catch (Exception e) {
			Log.e(TAG, "Error parseando respuesta de las cuotas pendientes Aseo anteriores"+e.toString());

		}
		return cantAnteriores;
	}
}
