/*
 * Swaps a font at runtime by reflection: setDefaultFont loads the asset, and replaceFont writes it
 * into the named static field of Typeface for whatever reads that field afterwards.
 */
package com.dradaren.utils.tiposLetra;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static fonts (DEFAULT, MONOSPACE, SANS_SERIF...) with a font of the
 * assets, so that views with no font of their own use it.
 */
public final class FontsOverride {

	private static final String TAG = "FontsOverride";

	public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
		final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
		replaceFont(staticTypefaceFieldName, regular);
	}

	protected static void replaceFont(String staticTypefaceFieldName, final Typeface newTypeface) {
		try {
			final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
			// Access is forced before the write.
			staticField.setAccessible(true);
			staticField.set(null, newTypeface);
		} catch (Exception e) {
			// A wrong field name or a refused write is only logged; the previous font stays.
			Log.e(TAG, "No se pudo reemplazar la fuente " + staticTypefaceFieldName + " " + e.toString());
		}
	}
}
