/*
 * Checks whether the device has an active network and whether a URL answers with something other
 * than 404. check combines both and short-circuits, so the URL is never contacted when there is no
 * connection.
 */
package com.dradaren.utils.webServices;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConexionUtils {
    public static boolean check (Context context, String urlconexion) throws IOException {
        return (comprobarConexion (context) && comprobarURL (urlconexion));
    }

    public static boolean comprobarConexion (Context contexto) {
        ConnectivityManager conMgr = (ConnectivityManager) contexto.getSystemService (Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo ();
        return (netInfo != null && netInfo.isConnected() && netInfo.isAvailable());
    }

    private static boolean comprobarURL (String urlChecked) throws IOException {
        URL url = new URL (urlChecked);
        HttpURLConnection huc = (HttpURLConnection) url.openConnection ();
        // getResponseCode sends the request. Any other status, such as 500, counts as reachable,
        // while a connection failure throws IOException.
        int codigo = huc.getResponseCode();
        huc.disconnect();
        return (codigo != HttpURLConnection.HTTP_NOT_FOUND);
    }
}
