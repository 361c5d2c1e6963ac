/*
 * Header bar that inflates encabezado_smallshi_nuevo_dos into itself and exposes its title, icon
 * and container as public fields, with the title set in the cm_sans_serif typeface. Each
 * constructor keeps the Context in a field before iniciar_cuadro, because the typeface call at the
 * end of AsignarElemetos needs it.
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
import com.dradaren.utils.tiposLetra.TipoLetra;

public class EncabezadoSmallshiNuevoDos extends LinearLayout{
	
	public Context context;
	
	public TextView titulo;
	
	public ImageView icono;
	
	public LinearLayout botonEncabezado;
	
	public EncabezadoSmallshiNuevoDos(Context context) {
		super(context);
		this.context = context;
		iniciar_cuadro();
	}

	public EncabezadoSmallshiNuevoDos(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		iniciar_cuadro();
	}

	@SuppressLint("NewApi")
	public EncabezadoSmallshiNuevoDos(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		iniciar_cuadro();
	}
		
	private void iniciar_cuadro() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.encabezado_smallshi_nuevo_dos, this, true);
		AsignarElemetos();
	}

	private void AsignarElemetos() {
		titulo = (TextView)findViewById(R.id.titulo_encabezado);
		icono = (ImageView)findViewById(R.id.icono);
		botonEncabezado = (LinearLayout)findViewById(R.id.boton_encabezado);
		// Styling comes after the three lookups, so titulo is no longer null when setTypeface
		// runs.
		TipoLetra tipo = new TipoLetra();
		titulo.setTypeface(tipo.cm_sans_serif(context));
	}

}
