/*
 * Header bar that inflates its layout into itself, finds the title, icon and container views, and
 * sets the title's typeface from TipoLetra. Each constructor stores the Context before calling
 * iniciar_cuadro, because AsignarElemetos passes that field to TipoLetra.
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

public class EncabezadoComarcas extends LinearLayout{
	
	public Context context;
	
	public TextView titulo;
	
	public ImageView icono;
	
	public LinearLayout botonEncabezado;
	
	public EncabezadoComarcas(Context context) {
		super(context);
		this.context = context;
		iniciar_cuadro();
	}

	public EncabezadoComarcas(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		iniciar_cuadro();
	}

	@SuppressLint("NewApi")
	public EncabezadoComarcas(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		iniciar_cuadro();
	}
		
	private void iniciar_cuadro() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.encabezado_comarcas, this, true);
		AsignarElemetos();
	}

	private void AsignarElemetos() {
		// titulo has to be resolved before the setTypeface call below, which would throw if the
		// layout lacked this id.
		titulo = (TextView)findViewById(R.id.titulo_encabezado);
		TipoLetra tipoLetra = new TipoLetra();
		// Uses the stored context field rather than getContext(), so it relies on the constructor
		// having set that field first.
		titulo.setTypeface(tipoLetra.cm_sans_serif(context));
		icono = (ImageView)findViewById(R.id.icono);
		botonEncabezado = (LinearLayout)findViewById(R.id.boton_encabezado);
	}

}
