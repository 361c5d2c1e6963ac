/*
 * Holds one document attached to a request, with its id, request id, display name and URL, and
 * converts a JSON array into a list of such documents. ItemDocDialog shows the name and opens the
 * URL.
 */
package com.dradaren.quilicura.utils;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjDocTraPerCirculacion {

    private static final String TAG = "Clase ObjDocTraPerCirculacion";
    private int id;
    private int solicitudID;
    private String nombreDoc;
    private String urlDoc;

    public ObjDocTraPerCirculacion(int id, int solicitudID, String nombreDoc, String urlDoc) {
        this.id = id;
        this.solicitudID = solicitudID;
        this.nombreDoc = nombreDoc;
        this.urlDoc = urlDoc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSolicitudID() {
        return solicitudID;
    }

    public void setSolicitudID(int solicitudID) {
        this.solicitudID = solicitudID;
    }

    public String getNombreDoc() {
        return nombreDoc;
    }

    public void setNombreDoc(String nombreDoc) {
        this.nombreDoc = nombreDoc;
    }

    public String getUrlDoc() {
        return urlDoc;
    }

    public void setUrlDoc(String urlDoc) {
        this.urlDoc = urlDoc;
    }

    /**
     * Maps the keys id, solicitud_id, nombre and ruta to the four fields. An empty array gives an
     * empty list, while a JSONException on any element, such as an absent key, discards the
     * entries already added and returns null. documentos must not be null, because length() would
     * then throw NullPointerException, which this catch does not handle.
     */
    public static ArrayList<ObjDocTraPerCirculacion> getDocumentos(JSONArray documentos) {
        ArrayList<ObjDocTraPerCirculacion> result = new ArrayList<ObjDocTraPerCirculacion>();
        try {
            for (int i = 0; i < documentos.length(); i++) {
                JSONObject doc = documentos.getJSONObject(i);
                ObjDocTraPerCirculacion docu = new ObjDocTraPerCirculacion(
                        doc.getInt("id"),
                        doc.getInt("solicitud_id"),
                        doc.getString("nombre"),
                        doc.getString("ruta"));
                result.add(docu);
            }
        } catch (JSONException e) {
            Log.v(TAG, "Error al parsear documentos "+e.toString());
            result=null;
        }
        return result;
    }
}
