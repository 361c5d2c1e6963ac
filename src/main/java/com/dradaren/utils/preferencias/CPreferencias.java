package com.dradaren.utils.preferencias;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * Clase para la gestion de preferencias android
 *
 */
public class CPreferencias {

	//Almacena el nombre del fichero de preferencias
	private String nombrePreferencias;
	//Almacena el context de la activiti donde trabaja la clase
    private Context _ctx ;
    //TAG para el log
    private static final String TAG = "Clase preferencias";
    
    //Constructor de preferencias
    public CPreferencias(Context ctx, String nombrePreferencias)
    {
        // Every method reopens the file named nombrePreferencias in private mode through this
        // context, so instances built with the same name share the same data.
        this._ctx = ctx;
        this.nombrePreferencias = nombrePreferencias;
    }
    
    public Context getContext(){
    	return _ctx;
    }
    
    public String getNombrePreferencias(){
    	return nombrePreferencias;
    }
     
    /**
     * Lee Strings alamacenados en las preferecias. Si no la encuenta devuelve null
     * 
     * @param nombre
     * 		nombre de la preferencia leida
     * @return
     * 		String devuelto por las preferecias
     */
    public String getString (String nombre) {
    	
    	// A missing key gives null. A key stored with another type makes SharedPreferences throw
    	// ClassCastException.
    	return getContext().getSharedPreferences(nombrePreferencias, Activity.MODE_PRIVATE).getString(nombre,null);
    	
    	 
    }
    
    /**
     * Lee enteros alamacenados en las preferecias. Si no la encuenta devuelve -1
     * 
     * @param nombre
     * 		nombre de la preferencia leida
     * @return
     * 		entero devuelto por las preferecias
     */
    public int getInt (String nombre) {
    	
    	// -1 also marks a missing key, so a stored -1 can't be told apart from an absent one.
    	return getContext().getSharedPreferences(nombrePreferencias, Activity.MODE_PRIVATE).getInt(nombre,-1);

    }
    
    /**
     * Lee float alamacenados en las preferecias. Si no la encuenta devuelve -1 
     * @param nombre
     * @return
     */
    public float getFloat (String nombre) {
    	
    	// The same holds for floats: a stored -1.0 reads the same as a missing key.
    	return getContext().getSharedPreferences(nombrePreferencias, Activity.MODE_PRIVATE).getFloat(nombre,-1);

    }
    
    /**
     * Lee bolean alamacenados en las preferecias. Si no la encuenta devuelve false
     * 
     * @param nombre
     * 		nombre de la preferencia leida
     * @return
     * 		valor leido de preferencias
     */
    public boolean getBoolean (String nombre) { 
    	SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Activity.MODE_PRIVATE);
		// A stored false and a missing key both return false.
		return prefs.getBoolean(nombre, false);
    }
    
    /**
     * Eliminamos de preferencias la entrada nombre
     * 
     * @param nombre
     * 		PRCEFERNCIA A BORRAR.
     */
    public void eliminarPref(String nombre){
    	SharedPreferences preferences = getContext().getSharedPreferences(nombrePreferencias, Activity.MODE_PRIVATE);
		// commit writes before returning, so the next read no longer sees the entry.
		preferences.edit().remove(nombre).commit();
    }
    
    /**
     * Elmina todas las preferencias que contiene la referencian nombrePreferencias
     */
    public void eliminarPrefALL(){
    	SharedPreferences preferences = getContext().getSharedPreferences(nombrePreferencias, Activity.MODE_PRIVATE);
		// Clears every key in this file only. Other preference files stay as they are.
		preferences.edit().clear().commit();
    }
    
    /**
     * Guarda un entero en preferencias asociado a la refencia nombre. En caso de que no exista el campo nombre lo crea y si existe lo sobreescribe.
     * 
     * @param nombre
     * 		referencia asociada al entero
     * @param valor
     * 		valor del entero
     */
    public void setInt(String nombre, int valor){
    	
    	SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Activity.MODE_PRIVATE);
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putInt(nombre,valor);
    	// commit blocks until the write ends, so a call from the UI thread waits on storage.
    	editor.commit();
    }
    
    /**
     * Guarda una String en preferencias asociado a la refencia nombre. En caso de que no exista el campo nombre lo crea y si existe lo sobreescribe.
     * 
     * @param nombre
     * 		referencia asociada al String
     * @param valor
     * 		valor del String
     */
    public void setString(String nombre, String valor){
    	
    	SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Activity.MODE_PRIVATE);
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString(nombre,valor);
    	editor.commit();
    }
    
    /**
     * Guarda un objeto Float en preferencias asociado a la refencia nombre. En caso de que no exista el campo nombre lo crea y si existe lo sobreescribe.
     * 
     * @param nombre
     * 		referencia asociada al float
     * @param valor
     * 		valor del float 
     */
    public void setFloat(String nombre, float valor){
    	
    	SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Activity.MODE_PRIVATE);
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putFloat(nombre,valor);
    	editor.commit();
     
    }
    
    /**
     * Guarda un boolean en preferencias asociado a la refencia nombre. En caso de que no exista el campo nombre lo crea y si existe lo sobreescribe
     * 
     * @param nombre
     * 		referencia asociada al boolean
     * @param valor
     * 		valor del boolean
     */
    public void setBoolean(String nombre, boolean valor){
    	
    	SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Activity.MODE_PRIVATE);
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putBoolean(nombre,valor);
    	editor.commit();
     
    }
    
    /**
     * Guarda un array de String en preferencias asociado a la refencia nombre. En caso de que no exista el campo nombre lo crea y si existe lo sobreescribe.
     * 
     * @param nombre
     * 		referencia asociada al Array
     * @param lista
     * 		Array a guardar
     */
    public void setArrayListString(String nombre, ArrayList<String> lista){
    	
    	SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Activity.MODE_PRIVATE);
    	SharedPreferences.Editor editor = prefs.edit();
		// The list is stored as a single String from ObjectSerializer, so it has to be read back
		// with getArrayListString, not getString.
		try {
			editor.putString(nombre, ObjectSerializer.serialize(lista));
		} catch (IOException e) {
			// On failure nothing is put, so the commit below leaves any earlier value under nombre
			// unchanged.
			Log.v(TAG, "Error guardando ArrayList en preferencias "+e);
		}
    	editor.commit();
     
    }

    /**
     * Lee el Array que esta alamacenado en las preferecias. Si no la encuenta devuelve un Array vacio
     * y si hay un error al leerlo devuelve null
     * 
     * @param nombre
     * 		nombre del grupo de datos
     * @return
     * 		datos leido de las preferencias
     */
    public ArrayList<String> getArrayListString (String nombre) {
    	ArrayList<String> lista = new ArrayList<String>();

    	SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Activity.MODE_PRIVATE);
		 
		try {
			// The default is a serialized empty list, so a missing key yields an empty list rather
			// than null.
			lista = (ArrayList<String>) ObjectSerializer.deserialize(prefs.getString(nombre, ObjectSerializer.serialize(new ArrayList<String>())));
		} catch (IOException e) {
			Log.v(TAG, "Error leyendo ArrayList en preferencias "+e);
			// null only signals a read error. Callers must check for it apart from the empty case.
			lista = null;
		}
    	
		return lista;
    }
    
    /**
     * Obtiene todas las preferencias de un archivo
     * @return
     */
    public Map<String, ?> getAllPreferences(){
    	SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Activity.MODE_PRIVATE);
   	 	// Each key maps to a value of whatever type it was stored with.
   	 	return prefs.getAll();
    }
    
    public void logAllPreferences(){
    	SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Activity.MODE_PRIVATE);
    	Map<String, ?> keys = prefs.getAll();

        for(Map.Entry<String, ?> entry : keys.entrySet()) {
        	// The package name goes in the tag so entries from different apps can be told apart in
        	// the log.
        	Log.d("PREFERENCIAS --> "+ _ctx.getPackageName(),entry.getKey() + ": " + entry.getValue().toString());
        } 
    }
    
    
    
}
