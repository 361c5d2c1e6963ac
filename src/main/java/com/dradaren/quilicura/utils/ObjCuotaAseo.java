/*
 * Holds one installment record returned by a web service, with its amounts, due date, owner data
 * and a paid flag, and builds lists of such records from a server response. getCuotas posts the
 * given parameters to a URL through CallsWebServices.postTOString, wraps the JSON reply in
 * ObjResponse and maps each element of its data array to a record. When the server reports no
 * result, it shows the server's message as a toast instead. Records leave getCuotas with paga
 * false, and setPaga is the only way to change that flag.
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

public class ObjCuotaAseo {
    private static final String TAG = "Clase ObjCuotaAseo";
    private int id;
    private String anio;
    private int nCuota;
    private String fechaV;
    private String periodo;
    private String valor;
    private String reajuste;
    private String multa;
    /**
     * This comes from the integer key importetotal, while valor, reajuste and multa keep the
     * strings the server sent.
     */
    private int totalCouta;
    private boolean paga;
    private String direccion;
    private String nombrePropietario;
    private String rutPropietario;
    private int tipoImpuesto;

    /**
     * fechaV must not be null, because split is called on it. The split is on a single space: a
     * value with no space is kept whole, and a value with several spaces keeps only the text
     * before the first one.
     */
    public ObjCuotaAseo(int id, String anio, int nCuota, String fechaV, String periodo, String valor, String reajuste, String multa, int totalCouta, boolean paga, String direccion, String nombrePropietario, String rutPropietario, int tipoImpuesto) {
        this.id = id;
        this.anio = anio;
        this.nCuota = nCuota;
        // Solo se guarda la parte de la fecha, sin la hora
        String[] temp = fechaV.split(" ");
        if(temp.length>1) this.fechaV = temp[0];
        else
            this.fechaV = fechaV;
        this.periodo = periodo;
        this.valor = valor;
        this.reajuste = reajuste;
        this.multa = multa;
        this.totalCouta = totalCouta;
        this.paga = paga;
        this.direccion = direccion;
        this.nombrePropietario = nombrePropietario;
        this.rutPropietario = rutPropietario;
        this.tipoImpuesto = tipoImpuesto;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAnio() {
        return anio;
    }

    public void setAnio(String anio) {
        this.anio = anio;
    }

    public int getnCuota() {
        return nCuota;
    }

    public void setnCuota(int nCuota) {
        this.nCuota = nCuota;
    }

    public String getFechaV() {
        return fechaV;
    }

    /**
     * This stores the value as given; only the constructor drops the text after the first space.
     */
    public void setFechaV(String fechaV) {
        this.fechaV = fechaV;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getReajuste() {
        return reajuste;
    }

    public void setReajuste(String reajuste) {
        this.reajuste = reajuste;
    }

    public String getMulta() {
        return multa;
    }

    public void setMulta(String multa) {
        this.multa = multa;
    }

    public int getTotalCouta() {
        return totalCouta;
    }

    public void setTotalCouta(int totalCouta) {
        this.totalCouta = totalCouta;
    }

    public boolean isPaga() {
        return paga;
    }

    public void setPaga(boolean paga) {
        this.paga = paga;
    }

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getNombrePropietario() {
        return nombrePropietario;
    }

    public void setNombrePropietario(String nombrePropietario) {
        this.nombrePropietario = nombrePropietario;
    }

    public String getRutPropietario() {
        return rutPropietario;
    }

    public void setRutPropietario(String rutPropietario) {
        this.rutPropietario = rutPropietario;
    }

    public int getTipoImpuesto() {
        return tipoImpuesto;
    }

    public void setTipoImpuesto(int tipoImpuesto) {
        this.tipoImpuesto = tipoImpuesto;
    }

    /**
     * Returns a list, possibly empty, only when the response reports a result and every entry
     * parses. It returns null when the result flag is false, or when the request, the JSON or any
     * entry fails.
     */
    public static ArrayList<ObjCuotaAseo> getCuotas(final Context context, ArrayList<NameValuePair> datos, String url) {
        ArrayList<ObjCuotaAseo> list = null;
        try {
            JSONObject inData = new JSONObject(CallsWebServices.postTOString(url, datos));
            // newResponseJSONArray supplies the result flag, the message and the data array that
            // are read below.
            final ObjResponse response = ObjResponse.newResponseJSONArray(inData);

            if (response.isResult()) {
                // The list exists before the loop. If a later entry lacks a required key, the
                // exception drops the entries already added, so no partial list is returned.
                list = new ArrayList<ObjCuotaAseo>();
                JSONArray cuotas = response.getDataArray();
                for (int i = 0; i < cuotas.length(); i++) {
                    JSONObject tra = cuotas.getJSONObject(i);
                    // Every key is required, because getInt and getString throw JSONException when
                    // a key is absent, which sends control to the catch. The paga argument is
                    // always false here.
                    ObjCuotaAseo cuota = new ObjCuotaAseo(
                            tra.getInt("id"),
                            tra.getString("ano_proceso"),
                            tra.getInt("cuota"),
                            tra.getString("fecha_vencimiento"),
                            tra.getString("periodo"),
                            tra.getString("monto"),
                            tra.getString("reajuste"),
                            tra.getString("multa"),
                            tra.getInt("importetotal"),
                            false,
                            tra.getString("direccion"),
                            tra.getString("nombre"),
                            tra.getString("rut"),
                            tra.getInt("tipo")
                    );
                    list.add(cuota);
                }

            } else if (context != null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context.getApplicationContext(), response.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            // Errors are logged and the caller sees null.
            Log.e(TAG, "Error parseando respuesta de cuota de Aseo " + e.toString());
            list = null;

        }
        return list;
    }
}
