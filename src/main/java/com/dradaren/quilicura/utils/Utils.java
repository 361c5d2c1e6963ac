/*
 * Static helpers whose only shared state is the cached font: each method acts on the views,
 * context or string passed in, and the intent helpers start their activity at once on the given
 * context.
 */
package com.dradaren.quilicura.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaren.utils.tiposLetra.TipoLetra;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Helpers shared by the screens: the app's font, short messages, the RUT check and the call, mail
 * and open-file intents.
 */
public class Utils {

	/** The app's font, read from the assets once: every screen, dialog and list row uses it. */
	private static Typeface fuenteApp;

	/**
	 * Gives every TextView under the container, buttons and fields included, the app's font.
	 */
	public static void changeChildrenFont(ViewGroup mContainer, Context context) {
		// Loaded on first use and kept for the process, so later calls skip reading the asset.
		if (fuenteApp == null)
			fuenteApp = new TipoLetra().sensation_regular(context);
		cambiarFuente(mContainer, fuenteApp);
	}

	private static void cambiarFuente(ViewGroup contenedor, Typeface fuente) {
		for (int i = 0; i < contenedor.getChildCount(); i++) {
			View hijo = contenedor.getChildAt(i);
			// Groups are walked recursively before the TextView test; Button and EditText subclass
			// TextView, so the second branch catches them.
			if (hijo instanceof ViewGroup)
				cambiarFuente((ViewGroup) hijo, fuente);
			else if (hijo instanceof TextView)
				((TextView) hijo).setTypeface(fuente);
		}
	}

	public static void mensaje(Context context, int idTexto) {
		Toast.makeText(context, context.getString(idTexto), Toast.LENGTH_SHORT).show();
	}

	public static void mensajeString(Context context, String texto) {
		Toast.makeText(context, texto, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Checks a Chilean RUT as people write it, with or without dots, with or without the dash:
	 * "12.345.678-5", "12345678-5" or "123456785". The check digit is 0-9 or K, from the modulo 11
	 * of the digits weighted 2 to 7 from the right.
	 */
	public static boolean validarRut(String rut) {
		// Dots and dashes are dropped wherever they stand, not only as separators; a lowercase k
		// becomes K.
		String limpio = rut.replace(".", "").replace("-", "").trim().toUpperCase();
		// The body needs at least one digit, so a lone check digit fails; only the last character
		// may be K.
		if (!limpio.matches("^[0-9]+[0-9K]$"))
			return false;
		String cuerpo = limpio.substring(0, limpio.length() - 1);
		char dv = limpio.charAt(limpio.length() - 1);
		int suma = 0, factor = 2;
		// For "12.345.678-5" the body 12345678 is weighted 2,3,4,5,6,7,2,3 from the right:
		// 16+21+24+25+24+21+4+3 = 138.
		for (int i = cuerpo.length() - 1; i >= 0; i--) {
			suma += (cuerpo.charAt(i) - '0') * factor;
			factor = (factor == 7) ? 2 : factor + 1;
		}
		// 138 % 11 = 6, so resto is 5 and the check digit must be '5'. A remainder of 0 gives 11,
		// written '0'; a remainder of 1 gives 10, written 'K'.
		int resto = 11 - (suma % 11);
		char esperado = (resto == 11) ? '0' : (resto == 10) ? 'K' : (char) ('0' + resto);
		return dv == esperado;
	}

	public static void doCall(Context context, String telefono) {
		// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
		// the user.
		Intent llamar = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telefono.trim()));
		context.startActivity(llamar);
	}

	public static void doMail(Context context, String cuerpo, String email) {
		// SENDTO with a mailto URI limits the choice to mail apps; the address also goes in
		// EXTRA_EMAIL.
		Intent correo = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.trim()));
		correo.putExtra(Intent.EXTRA_EMAIL, new String[] { email.trim() });
		correo.putExtra(Intent.EXTRA_TEXT, cuerpo);
		context.startActivity(correo);
	}

	public static void abrirURLfile(Context context, String url) {
		Intent abrir = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(abrir);
	}

	/**
	 * The password as the preferences keep it: a PBKDF2 digest salted with the user's id, in hex,
	 * so that Perfil can check the old password without the password itself being stored.
	 */
	public static String resumenClave(String idUsuario, String clave) {
		try {
			// 10000 rounds giving 256 bits, 32 bytes; the salt joins a fixed prefix with the
			// user's id, so the same password gives a different digest for each user.
			PBEKeySpec datos = new PBEKeySpec(clave.toCharArray(), ("quilicura:" + idUsuario).getBytes("UTF-8"), 10000, 256);
			StringBuilder hex = new StringBuilder();
			// Each of the 32 bytes becomes two hex digits, 64 characters in all.
			for (byte b : SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(datos).getEncoded())
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			// Any failure, such as a missing algorithm, surfaces unchecked instead of giving a
			// digest.
			throw new IllegalStateException(e);
		}
	}
}
