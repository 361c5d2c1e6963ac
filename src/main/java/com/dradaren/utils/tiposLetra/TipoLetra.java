/*
 * Loads font faces for text views from the app's asset folder: each method takes a Context, gets
 * its AssetManager and builds a Typeface from one fixed .ttf file name. The class holds no state
 * and caches nothing itself, so the methods can be called in any order, and callers that reuse a
 * font should keep the returned Typeface.
 */
package com.dradaren.utils.tiposLetra;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Clase para la carga de tipos de familias para utilziar el los TextView de la aplicacion
 *
 */
public class TipoLetra {


	public Typeface justTheWayYouAre(Context context){
		// The path is relative to the assets root and must match the file name exactly, case
		// included; if the asset is missing, createFromAsset throws a RuntimeException instead of
		// returning null.
		return Typeface.createFromAsset(context.getAssets(), "JustTheWayYouAre.ttf");
	}
	
	public Typeface pacifico(Context context){
		return Typeface.createFromAsset(context.getAssets(), "Pacifico.ttf");
		
	}
	
	public Typeface sensation_bold_italic(Context context){
		return Typeface.createFromAsset(context.getAssets(), "Sansation_Bold_Italic.ttf");
	}
	
	public Typeface sensation_bold(Context context){
		return Typeface.createFromAsset(context.getAssets(), "Sansation_Bold.ttf");
		
	}
	
	public Typeface sensation_italic(Context context){
		return Typeface.createFromAsset(context.getAssets(), "Sansation_Italic.ttf");		
	}
	
	public Typeface sensation_light_italic(Context context){
		return Typeface.createFromAsset(context.getAssets(), "Sansation_Light_Italic.ttf");
	}

	public Typeface sensation_light(Context context){
		return Typeface.createFromAsset(context.getAssets(), "Sansation_Light.ttf");		
	}
	
	public Typeface sensation_regular(Context context){
		return Typeface.createFromAsset(context.getAssets(), "Sansation_Regular.ttf");
	}
	
	public Typeface timesnewroman(Context context){
		return Typeface.createFromAsset(context.getAssets(), "times.ttf");
	}
	
	public Typeface geometric(Context context){
		return Typeface.createFromAsset(context.getAssets(), "geometric_pw.ttf");
	}
	public Typeface courier(Context context){
		return Typeface.createFromAsset(context.getAssets(), "courier.ttf");
	}
	public Typeface halter(Context context){
		return Typeface.createFromAsset(context.getAssets(), "HALTER.ttf");
	}
	public Typeface cm_sans_serif(Context context){
		return Typeface.createFromAsset(context.getAssets(), "CMSansSerif2012.ttf");
	}
	public Typeface coolvetica_rg(Context context){
		// The asset must exist under the short name Cool.ttf, not a name matching this method.
		return Typeface.createFromAsset(context.getAssets(), "Cool.ttf");
	}
	

}
