/*
 * Header showing a site name and a type as two TextViews, inflated from encabezado_sitio into this
 * layout and exposed as public fields for callers to set.
 */
package com.dradaren.utils.customViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaren.utils.R;

public class EncabezadoSitio extends LinearLayout{
	
	public TextView nombre_sitio;
	public TextView tipo;
	
	public EncabezadoSitio(Context context) {
		super(context);
		iniciar_cuadro();
	}

	public EncabezadoSitio(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniciar_cuadro();
	}

	@SuppressLint("NewApi")
	public EncabezadoSitio(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		iniciar_cuadro();
	}
		
	/**
	 * Runs from every constructor, so both fields are assigned as soon as the view exists, whether
	 * it is built in code or from XML.
	 */
	private void iniciar_cuadro() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.encabezado_sitio, this, true);
		AsignarElemetos();
	}

	private void AsignarElemetos() {
		nombre_sitio = (TextView)findViewById(R.id.nombre_sitio);
		tipo = (TextView)findViewById(R.id.tipo);
	}

}
