/*
 * Header bar that inflates its layout into itself and exposes the title, icon and container views
 * as public fields. It gives the title the typeface returned by TipoLetra.coolvetica_rg. Each
 * constructor stores the Context before iniciar_cuadro, because AsignarElemetos reads that field.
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

public class EncabezadoFoody extends LinearLayout{
	public Context context;
	
	public TextView titulo;
	
	public ImageView icono;
	
	public LinearLayout botonEncabezado;
	
	public EncabezadoFoody(Context context) {
		super(context);
		this.context = context;
		iniciar_cuadro();
	}

	public EncabezadoFoody(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		iniciar_cuadro();
	}

	@SuppressLint("NewApi")
	public EncabezadoFoody(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		iniciar_cuadro();
	}
		
	private void iniciar_cuadro() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.encabezado_foody, this, true);
		AsignarElemetos();
	}

	private void AsignarElemetos() {
		titulo = (TextView)findViewById(R.id.titulo_encabezado);
		TipoLetra tipo = new TipoLetra();
		// Needs both titulo, found just above, and the context field set in the constructor.
		// Reordering either step makes this call work on null.
		titulo.setTypeface(tipo.coolvetica_rg(context));
		icono = (ImageView)findViewById(R.id.icono);
		botonEncabezado = (LinearLayout)findViewById(R.id.boton_encabezado);
	}
}
