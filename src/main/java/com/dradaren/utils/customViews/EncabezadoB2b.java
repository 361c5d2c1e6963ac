/*
 * Header bar that inflates its layout into itself and exposes the title, icon and a LinearLayout
 * from it as public fields for the screen to fill. Every constructor ends in iniciar_cuadro, which
 * inflates first and then resolves the three children by id.
 */
package com.dradaren.utils.customViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaren.utils.R;

public class EncabezadoB2b extends LinearLayout{
	
	/**
	 * Assigned only by the one-argument constructor; nothing else in this class reads it.
	 */
	public Context context;
	
	public TextView titulo;
	
	public ImageView icono;
	
	public LinearLayout botonEncabezado;
	
	public EncabezadoB2b(Context context) {
		super(context);
		this.context = context;
		iniciar_cuadro();
	}

	public EncabezadoB2b(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniciar_cuadro();
	}

	@SuppressLint("NewApi")
	public EncabezadoB2b(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		iniciar_cuadro();
	}
		
	private void iniciar_cuadro() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.encabezado_b2b, this, true);
		AsignarElemetos();
	}

	private void AsignarElemetos() {
		titulo = (TextView)findViewById(R.id.titulo_encabezado);
		icono = (ImageView)findViewById(R.id.icono);
		botonEncabezado = (LinearLayout)findViewById(R.id.boton_encabezado);
	}

}
