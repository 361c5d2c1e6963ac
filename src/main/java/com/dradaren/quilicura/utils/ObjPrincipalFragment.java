/*
 * Describes one entry of the main menu (name, screen type, icon, search field and its label,
 * payment item) and loads all entries from the menu endpoint. getMenuPrincipalFragment posts an
 * empty parameter list and lets ObjResponse.newResponseJSONArray check the reply envelope. It then
 * builds one object per element of the data array. A refused request shows the server message as a
 * toast; that case and any exception both yield null.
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
import org.json.JSONArray;
import org.json.JSONObject;

public class ObjPrincipalFragment implements Serializable{
	private static final String TAG = "Clase ObjPrincipalFragment";
	private int id;
	private String nombre;
	private int tipoPantalla;
	private String icono;
	private int campoBusqueda;
	private String nombreCampoBusqueda;
    private int itenPago;

	public ObjPrincipalFragment(int id, String nombre, int tipoPantalla,
			String icono, int campoBusqueda, String nombreCampoBusqueda, int itemPago) {
		super();
		this.id = id;
		this.nombre = nombre;
		this.tipoPantalla = tipoPantalla;
		this.icono = icono;
		this.campoBusqueda = campoBusqueda;
		this.nombreCampoBusqueda = nombreCampoBusqueda;
        this.itenPago = itemPago;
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

	public int getTipoPantalla() {
		return tipoPantalla;
	}

	public void setTipoPantalla(int tipoPantalla) {
		this.tipoPantalla = tipoPantalla;
	}

	public String getIcono() {
		return icono;
	}

	public void setIcono(String icono) {
		this.icono = icono;
	}

	public int getCampoBusqueda() {
		return campoBusqueda;
	}

	public void setCampoBusqueda(int campoBusqueda) {
		this.campoBusqueda = campoBusqueda;
	}

	public String getNombreCampoBusqueda() {
		return nombreCampoBusqueda;
	}

	public void setNombreCampoBusqueda(String nombreCampoBusqueda) {
		this.nombreCampoBusqueda = nombreCampoBusqueda;
	}

    public int getItenPago() {
        return itenPago;
    }

    public void setItenPago(int itenPago) {
        this.itenPago = itenPago;
    }

	public static ArrayList<ObjPrincipalFragment> getMenuPrincipalFragment(final Context context){
		// The endpoint takes no parameters, so an empty form is posted.
		ArrayList<NameValuePair> datos = new ArrayList<NameValuePair>();
		// Assigned once inside the try and final so the Runnable below can read its message.
		final ObjResponse response;
		try {
			JSONObject respuesta = new JSONObject( CallsWebServices.postTOString(URLs.getMenu, datos) );
            response = ObjResponse.newResponseJSONArray(respuesta);
			// A non-OK reply leaves the data array unset, so it is read only inside this branch.
			if(response.isResult()){
				ArrayList<ObjPrincipalFragment> menuPrincipalFragment = new ArrayList<ObjPrincipalFragment>();
				JSONArray itemA = response.getDataArray();
				for (int i = 0; i < itemA.length(); i++) {
					JSONObject item = itemA.getJSONObject(i);
					// Keys map in constructor order: nombrecampo feeds nombreCampoBusqueda and
					// itempago feeds itenPago. A missing key throws, and the whole menu is
					// dropped.
					ObjPrincipalFragment itemMenu = new ObjPrincipalFragment(
							item.getInt("id"), 
							item.getString("nombre"), 
							item.getInt("tipo_pantalla"), 
							item.getString("icono"), 
							item.getInt("campo_busqueda"), 
							item.getString("nombrecampo"),
                            item.getInt("itempago"));
					menuPrincipalFragment.add(itemMenu);
				}
				return menuPrincipalFragment;
			}else{
				// A null context suppresses the toast; a non-Activity context fails the cast,
				// which the catch logs.
				if(context != null){
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
                            Toast.makeText(context.getApplicationContext(), response.getMensaje(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}catch(Exception e){
            Log.e(TAG, "Error parseando respuesta de getMenu "+e.toString());
		}
		// Reached after a refusal or an exception, so callers cannot tell the two apart from the
		// return value.
		return null;

	}
}
