/*
 * Header bar that inflates the encabezado_mcr layout into itself and publishes its title TextView,
 * icon ImageView and container LinearLayout as public fields. Each constructor calls
 * iniciar_cuadro after super, so the fields are set before the constructor returns.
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

public class EncabezadoBodegaMCR extends LinearLayout{
	public TextView titulo;
	
	public ImageView icono;
	
	public LinearLayout botonEncabezado;
	
	public EncabezadoBodegaMCR(Context context) {
		super(context);
		iniciar_cuadro();
	}

	public EncabezadoBodegaMCR(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniciar_cuadro();
	}

	@SuppressLint("NewApi")
	public EncabezadoBodegaMCR(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		iniciar_cuadro();
	}
		
	private void iniciar_cuadro() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true adds the inflated views under this layout, and the lookups that follow
		// depend on that.
		li.inflate(R.layout.encabezado_mcr, this, true);
		AsignarElemetos();
	}

	private void AsignarElemetos() {
		titulo = (TextView)findViewById(R.id.titulo_encabezado);
		icono = (ImageView)findViewById(R.id.icono);
		botonEncabezado = (LinearLayout)findViewById(R.id.boton_encabezado);
	}

}
