/*
 * Image tile that inflates its own layout into itself from every constructor and exposes the inner
 * ImageView as the public imagen field.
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

public class CuadroFlipperImagenes extends LinearLayout{
	
	
	
	public TextView titulo;
	
	public ImageView imagen;
	
	public CuadroFlipperImagenes(Context context) {
		super(context);
		iniciar_cuadro();
	}

	public CuadroFlipperImagenes(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniciar_cuadro();
	}

	@SuppressLint("NewApi")
	public CuadroFlipperImagenes(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		iniciar_cuadro();
	}
		
	/**
	 * Inflating with attachToRoot true makes the layout's views children of this LinearLayout, so
	 * findViewById in AsignarElemetos can only run afterwards.
	 */
	private void iniciar_cuadro() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.cuadro_flipper_imagenes, this, true);
		AsignarElemetos();
	}

	private void AsignarElemetos() {
		imagen = (ImageView)findViewById(R.id.imagen);
	}

}
