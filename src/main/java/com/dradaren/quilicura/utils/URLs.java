package com.dradaren.quilicura.utils;

public class URLs {

    /**
     * This is the base for every endpoint. It ends with '/', so paths are appended without a
     * leading one. The system property quilicura.url replaces it (the tests and the start point
     * it at the server replacement of stubs/); it is read once, when this class loads.
     */
    private static final String dominio = System.getProperty("quilicura.url", "https://tramites.municipio.example/apirest/");
    public static final String login = dominio + "login/logIn";
    public static final String registro= dominio + "login/signUp";
    public static final String updatePerfil = dominio + "login/updatePerfil";
    public static final String logout = dominio + "login/cerrarSession";
    
    public static final String solicitud = dominio + "solicitud/do_upload";
    public static final String gettramites = dominio + "solicitud/misSolicitudes";
    public static final String gettramiteBySolID = dominio + "solicitud/getSolicitud";
    public static final String setTipoPago = dominio + "solicitud/tipoPagoSolicitud";
    
    public static final String getDeudas = dominio + "general/getDeudas";
    /**
     * ObjPrincipalFragment loads its menu from general/getTiposDeudas.
     */
    public static final String getMenu = dominio + "general/getTiposDeudas";
    
    public static final String getComunas = dominio + "municipios/getComunas";
    public static final String getCuotasByRol = dominio + "aseo/getCuotasAseo";
    public static final String getDeudasAseoAnteriores = dominio + "aseo/getTiendeDeudas";
    
    public static final String getMultas = dominio + "bbddsuya/getTieneMulta";
    public static final String getVehiculos = dominio + "bbddsuya/getVehiculoXrut";


    public static final String doPagoAUX = dominio + "ordenpago/newOrden";

    public static final String doPago = dominio + "banco/iniciarPago";
    public static final String URL_PAGO_OK = dominio + "banco/confExito";
    public static final String URL_PAGO_KO = dominio + "banco/confFracaso";
}
