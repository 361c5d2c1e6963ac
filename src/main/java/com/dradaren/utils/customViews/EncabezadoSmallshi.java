/*
 * Header bar that inflates encabezado_smallshi into itself, exposes its title, icon and container
 * through public fields, and styles the title with the TipoLetra cm_sans_serif typeface. Each
 * constructor stores the Context before iniciar_cuadro runs, since the typeface lookup in
 * AsignarElemetos reads that field.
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

public class EncabezadoSmallshi extends LinearLayout{
	
	public Context context;
	
	public TextView titulo;
	
	public ImageView icono;
	
	public LinearLayout botonEncabezado;
	
	public EncabezadoSmallshi(Context context) {
		super(context);
		this.context = context;
		iniciar_cuadro();
	}

	public EncabezadoSmallshi(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		iniciar_cuadro();
	}

	@SuppressLint("NewApi")
	public EncabezadoSmallshi(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		iniciar_cuadro();
	}
		
	private void iniciar_cuadro() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.encabezado_smallshi, this, true);
		AsignarElemetos();
	}

	private void AsignarElemetos() {
		titulo = (TextView)findViewById(R.id.titulo_encabezado);
		TipoLetra tipoLetra = new TipoLetra();
		// A new TipoLetra is built on each construction. The title lookup above has to come first,
		// or setTypeface is called on null.
		titulo.setTypeface(tipoLetra.cm_sans_serif(context));
		icono = (ImageView)findViewById(R.id.icono);
		botonEncabezado = (LinearLayout)findViewById(R.id.boton_encabezado);
	}

}
