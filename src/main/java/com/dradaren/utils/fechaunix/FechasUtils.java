package com.dradaren.utils.fechaunix;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FechasUtils {

    /**
     * Metodo que devuelve la hora actual.Si en el parametro se le pasa hh:mm se devuelve hora
     * Si se le pasa dd/MM/yyyy devuelve la fecha.
     *
     * @param formato patron de SimpleDateFormat
     * @return la fecha actual con el formato indicado
     */
    public static String getFechaActual(String formato) {
        // Calendar.getInstance uses the device's default time zone, so the result follows the
        // device settings.
        Calendar c = Calendar.getInstance();

        // A new SimpleDateFormat is built per call; an invalid pattern makes the constructor throw
        // IllegalArgumentException.
        SimpleDateFormat formateador = new SimpleDateFormat(formato);
        return formateador.format(c.getTime());

    }

    /**
     * fecha is in Unix seconds. The cast to long before multiplying matters: 2000000000 * 1000
     * would wrap around in int arithmetic.
     */
    public static String obtenerFechaFormatoEntero(int fecha) {
        Date time = new Date((long) fecha * 1000);
        // Day and month names are always Spanish, whatever the device locale is.
        SimpleDateFormat formateador = new SimpleDateFormat("EEEE dd MMMM HH:mm", new Locale("es", "ES"));
        return formateador.format(time);
    }

    //genera una fecha de tipo dd mes yyyy,  12 abril 2016
    public static String obtenerFechaEvento(int fecha) {
        Date time = new Date((long) fecha * 1000);
        // android.text.format.DateFormat takes month names from the device locale, unlike the
        // methods fixed to es-ES.
        return DateFormat.format("dd MMMM yyyy", time).toString();
    }

    public static String fechaSolo(int fecha) {
        Date time = new Date((long) fecha * 1000);
        return DateFormat.format("dd MMMM", time).toString();
    }

    public static String obtenerFechaSinHora(int fecha) {
        Date time = new Date((long) fecha * 1000);
        SimpleDateFormat formateador = new SimpleDateFormat("EEEE dd MMMM", new Locale("es", "ES"));
        return formateador.format(time);
    }

    public static String obtenerFechaConHora(int fecha) {
        Date time = new Date((long) fecha * 1000);
        // hh is the 12-hour clock, so the pattern ends with its AM/PM field.
        return DateFormat.format("dd/MM/yyyy hh:mm a", time).toString();
    }

    /**
     * Maps 1..12 to a three-letter Spanish month abbreviation; any other number returns an empty
     * string.
     */
    public static String dameMes(int numero) {
        String dev = "";
        switch (numero) {
            case 1:
                dev = "Ene";
                break;
            case 2:
                dev = "Feb";
                break;
            case 3:
                dev = "Mar";
                break;
            case 4:
                dev = "Abr";
                break;
            case 5:
                dev = "May";
                break;
            case 6:
                dev = "Jun";
                break;
            case 7:
                dev = "Jul";
                break;
            case 8:
                dev = "Ago";
                break;
            case 9:
                dev = "Sep";
                break;
            case 10:
                dev = "Oct";
                break;
            case 11:
                dev = "Nov";
                break;
            case 12:
                dev = "Dic";
                break;
        }
        return dev;
    }

}
