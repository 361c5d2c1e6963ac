/*
 * Holds an id and name pair read from a web service and fetches lists of such pairs.
 * getListComunas passes the comunas URL to getList, which posts an empty parameter list, wraps the
 * reply in ObjResponse and builds one pair per element of its data array. When the server reports
 * no result, the server's message is shown as a toast on the UI thread.
 */
package com.dradaren.quilicura.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.dradaren.utils.webServices.CallsWebServices;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ObjDatosRegistro {

    private static final String TAG = "Clase ObjDatosRegistro";
    private int id;
    private String nombre;

    public ObjDatosRegistro(int id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public static ArrayList<ObjDatosRegistro> getListComunas(Context context) {
        return getList(context, URLs.getComunas);
    }

    /**
     * When the response has no result, context must be an Activity, because it is cast for
     * runOnUiThread; a null context skips the toast.
     */
    private static ArrayList<ObjDatosRegistro> getList(final Context context, String url){
        ArrayList<ObjDatosRegistro> list = null;
        try {

            ArrayList<NameValuePair> datos = new ArrayList<NameValuePair>();
            JSONObject respuesta = new JSONObject(CallsWebServices.postTOString(url, datos));
            final ObjResponse response = ObjResponse.newResponseJSONArray(respuesta);

            if(response.isResult()){
                list = new ArrayList<ObjDatosRegistro>();
                JSONArray lista = response.getDataArray();
                for(int i = 0; i < lista.length(); i++){
                    JSONObject tra = lista.getJSONObject(i);
                    ObjDatosRegistro cuota = new ObjDatosRegistro(
                            tra.getInt("id"),
                            tra.getString("nombre")
                    );

                    list.add(cuota);
                }

            }
            else if(context != null){
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context.getApplicationContext(), response.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            // list is not reset here. A failure before the result check returns null, while a
            // failure inside the loop returns the entries parsed before it.
            Log.e(TAG, "Error parseando respuesta de "+url+" -- " + e.toString());
        }
        return list;
    }
}
