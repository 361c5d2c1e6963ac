/*
 * Header bar with a title and a subtitle, inflated from encabezado_smallshi_nuevo into this layout
 * and exposed with an icon and a container through public fields. Every constructor saves the
 * Context and then calls iniciar_cuadro, which inflates, resolves the four views and gives both
 * text views the cm_sans_serif typeface from TipoLetra.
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

public class EncabezadoSmallshiNuevo extends LinearLayout{
	
	public Context context;
	
	public TextView titulo;
	
	public TextView subtitulo;
	
	public ImageView icono;
	
	public LinearLayout botonEncabezado;
	
	public EncabezadoSmallshiNuevo(Context context) {
		super(context);
		this.context = context;
		iniciar_cuadro();
	}

	public EncabezadoSmallshiNuevo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		iniciar_cuadro();
	}

	@SuppressLint("NewApi")
	public EncabezadoSmallshiNuevo(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		iniciar_cuadro();
	}
		
	private void iniciar_cuadro() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.encabezado_smallshi_nuevo, this, true);
		AsignarElemetos();
	}

	private void AsignarElemetos() {
		titulo = (TextView)findViewById(R.id.titulo_encabezado);
		subtitulo = (TextView)findViewById(R.id.subtitulo_encabezado);
		icono = (ImageView)findViewById(R.id.icono);
		botonEncabezado = (LinearLayout)findViewById(R.id.boton_encabezado);
		
		// Styling follows all the lookups, so titulo and subtitulo are already set. One TipoLetra
		// instance serves both calls, each passing the context field stored by the constructor.
		TipoLetra tipo = new TipoLetra();
		titulo.setTypeface(tipo.cm_sans_serif(context));
		subtitulo.setTypeface(tipo.cm_sans_serif(context));
	}

}
