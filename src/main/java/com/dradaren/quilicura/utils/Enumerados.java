/*
 * Shared constants for the app: integer codes for request results, tax types, screen types,
 * notification kinds and states, document types and procedure types, with text labels for the two
 * procedure types. It also holds two mutable static fields, a FragmentManager reference and a
 * boolean flag, which act as global state for any class that reads or writes them, plus a
 * precompiled email pattern.
 */
package com.dradaren.quilicura.utils;

import android.support.v4.app.FragmentManager;

import java.util.regex.Pattern;

public class Enumerados {
    public static final int HOMBRE=0;
    public static final int MUJER=1;
    public static final double SIZE_FILES = 4D;

    public static final int CAMERA = 110;
    public static final int GALLERY = 120;
    public static final int PDF = 130;
    public static final int PAGO = 500;
    public static final int SELECT_TARJETA = 400;

    public static final int TIPO_IMPUESTO_ASEO = 8;
    public static final int TIPO_IMPUESTO_CIRCULACION = 2;

    public static final int TIPO_PANTALLA_PERMISO_CIRCULACION = 1;
    public static final int TIPO_PANTALLA_DEUDA_ANTIGUA = 2;
    public static final int TIPO_PANTALLA_SIN_RESTRICCIONES = 3;
    public static final int TIPO_PANTALLA_SIN_PROXIMAMENTE = 4;

    public static final String MSG_SOLICITUD_RPC = "solicitudPermisoCirculacion";

    public static final int NOTIF_GENERAL = 0;
    public static final int NOTIF_SOLIC_CIR_REG_OK = 1;
    public static final int NOTIF_SOLIC_CIR_REG_KO = 2;


    public static final int TIPO_EST_NOTI_SOLICITADO = 1;
    public static final int TIPO_EST_NOTI_REG_OK = 2;
    public static final int TIPO_EST_NOTI_PAGADO = 3;
    public static final int TIPO_EST_NOTI_CERRADO = 4;
    public static final int TIPO_EST_NOTI_FINALIZADO = 5;

    public static final int DOC_PCA_ANTERIOR = 1;
    public static final int DOC_CRT_RENOVACION = 2;
    public static final int DOC_SOAP = 3;
    public static final int DOC_PADRON = 4;
    public static final int DOC_CRT_GASES = 5;
    public static final int DOC_HOMOLOGACION = 6;
    public static final int DOC_FACTURA = 7;

    public static final int CHECKMULTAS = 300;

    /**
     * This class never assigns it, so it stays null until other code sets it, and every reader
     * shares that one value.
     */
    public static FragmentManager fragmenteManager;

    public static final int RENOVACION = 1;
    public static final String RENOVACION_text = "Renovación";
    public static final int TRASLADO = 2;
    public static final String TRASLADO_text = "Traslado";

    public static boolean flagInicial = false;

    /**
     * The pattern matches, in order: a local part of 1 to 256 letters, digits or + . _ % -; then
     * @; then a label that starts with a letter or digit and is at most 65 characters long; then
     * one or more dot-prefixed labels of up to 26 characters each. It has no anchors, so
     * matcher().matches() checks the whole string, while find() accepts any matching substring.
     */
    public static Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
            "\\@" +
            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
            "(" +
            "\\." +
            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
            ")+");
}
