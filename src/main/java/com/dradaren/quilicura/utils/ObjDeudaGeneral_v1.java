/*
 * Holds one general debt record from a web service: owner rut, debt id, year, due and issue dates,
 * name, plate, three observation texts, address, amounts and a paid flag. getDeudas posts the
 * given parameters to a URL through CallsWebServices.postTOString, reads the reply with
 * ObjResponse and maps each element of the data array to a record, using getPlaca for the one
 * optional key. When the server reports no result, its message is shown as a toast and null is
 * returned. Every record starts unpaid, and setPaga changes the flag.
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
import org.json.JSONException;
import org.json.JSONObject;

public class ObjDeudaGeneral_v1 {

    private static final String TAG = "Clase ObjDeudaGeneral_v1";
    private int id;
    private int itemPago;
    private String rut;
    private int deudaID;
    private String anio;
    private String fechaV;
    private String fechaEmision;
    private String nombre;
    private String placa;
    private String ob1;
    private String ob2;
    private String ob3;
    private String direccion;
    private int monto;
    private int importetotal;
    private boolean paga;


    /**
     * fechaV and fechaEmision are both split on a single space, so neither may be null. A value
     * with no space is kept whole, and a value with several spaces keeps only the text before the
     * first one.
     */
    public ObjDeudaGeneral_v1(int id, int itemPago, String rut, int deudaID, String anio, String fechaV, String fechaEmision, String nombre, String placa, String ob1, String ob2, String ob3, String direccion, int monto, int importetotal, boolean paga) {
        this.id = id;
        this.itemPago = itemPago;
        this.rut = rut;
        this.deudaID = deudaID;
        this.anio = anio;
        // Solo se guarda la parte de la fecha, sin la hora
        String[] temp = fechaV.split(" ");
        if(temp.length>1) this.fechaV = temp[0];
        else
            this.fechaV = fechaV;
        String[] temp2 = fechaEmision.split(" ");
        if(temp2.length>1) this.fechaEmision = temp2[0];
        else
            this.fechaEmision = fechaEmision;
        this.nombre = nombre;
        this.placa = placa;
        this.ob1 = ob1;
        this.ob2 = ob2;
        this.ob3 = ob3;
        this.direccion = direccion;
        this.monto = monto;
        this.importetotal = importetotal;
        this.paga = paga;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItemPago() {
        return itemPago;
    }

    public void setItemPago(int itemPago) {
        this.itemPago = itemPago;
    }

    public String getRut() {
        return rut;
    }

    public void setRut(String rut) {
        this.rut = rut;
    }

    public int getDeudaID() {
        return deudaID;
    }

    public void setDeudaID(int deudaID) {
        this.deudaID = deudaID;
    }

    public String getAnio() {
        return anio;
    }

    public void setAnio(String anio) {
        this.anio = anio;
    }

    public String getFechaV() {
        return fechaV;
    }

    /**
     * The setters store dates as given; only the constructor trims at the first space.
     */
    public void setFechaV(String fechaV) {
        this.fechaV = fechaV;
    }

    public String getFechaEmision() {
        return fechaEmision;
    }

    public void setFechaEmision(String fechaEmision) {
        this.fechaEmision = fechaEmision;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public String getOb1() {
        return ob1;
    }

    public void setOb1(String ob1) {
        this.ob1 = ob1;
    }

    public String getOb2() {
        return ob2;
    }

    public void setOb2(String ob2) {
        this.ob2 = ob2;
    }

    public String getOb3() {
        return ob3;
    }

    public void setOb3(String ob3) {
        this.ob3 = ob3;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public int getMonto() {
        return monto;
    }

    public void setMonto(int monto) {
        this.monto = monto;
    }


    public int getImportetotal() {
        return importetotal;
    }

    public void setImportetotal(int importetotal) {
        this.importetotal = importetotal;
    }

    public boolean isPaga() {
        return paga;
    }

    public void setPaga(boolean paga) {
        this.paga = paga;
    }

    /**
     * Returns a list, possibly empty, only when the result flag is true and every entry parses;
     * otherwise it returns null. Every key except placa is required. An entry lacking monto makes
     * getInt throw, so the whole call returns null, while an entry lacking only placa still
     * parses, with the plate set to "no".
     */
    public static ArrayList<ObjDeudaGeneral_v1> getDeudas(final Context context, ArrayList<NameValuePair> datos, String url) {
        ArrayList<ObjDeudaGeneral_v1> list = null;
        try {
            // Any network or JSON failure here jumps to the catch and yields null.
            JSONObject inData = new JSONObject(CallsWebServices.postTOString(url, datos));
            final ObjResponse response = ObjResponse.newResponseJSONArray(inData);

            if (response.isResult()) {
                // The list is created before parsing. If an entry throws, the entries already
                // added are dropped and null is returned.
                list = new ArrayList<ObjDeudaGeneral_v1>();
                JSONArray cuotas = response.getDataArray();
                for (int i = 0; i < cuotas.length(); i++) {
                    JSONObject tra = cuotas.getJSONObject(i);
                    // The argument order must match the constructor: itemPago takes tipo, deudaID
                    // takes deudaid, and ob1 to ob3 take observacion1 to observacion3.
                    ObjDeudaGeneral_v1 cuota = new ObjDeudaGeneral_v1(
                            tra.getInt("id"),
                            tra.getInt("tipo"),
                            tra.getString("rut"),
                            tra.getInt("deudaid"),
                            tra.getString("ano_proceso"),
                            tra.getString("fecha_vencimiento"),
                            tra.getString("fecha_emision"),
                            tra.getString("nombre"),
                            getPlaca(tra),
                            tra.getString("observacion1"),
                            tra.getString("observacion2"),
                            tra.getString("observacion3"),
                            tra.getString("direccion"),
                            tra.getInt("monto"),
                            tra.getInt("importetotal"),
                            false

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
            Log.e(TAG, "Error parseando respuesta de get deudas generales " + e.toString());
            list = null;

        }
        return list;
    }

    // Devuelve "no" si la deuda no trae placa
    private static String getPlaca(JSONObject inData) {
        String s = "no";
        try {
            // getString throws JSONException when the key is absent, and the empty catch then
            // leaves s at its default.
            s = inData.getString("placa");
        } catch (JSONException e) {

        }
        return s;
    }
}
