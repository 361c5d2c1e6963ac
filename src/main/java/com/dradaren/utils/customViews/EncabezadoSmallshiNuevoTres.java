/*
 * Header bar that inflates encabezado_smallshi_nuevo_tres into itself and exposes its title, icon,
 * container and three further ImageViews as public fields. Each constructor stores the Context and
 * then calls iniciar_cuadro, which inflates the layout, resolves all six views by id and applies
 * the cm_sans_serif typeface from TipoLetra to the title.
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

public class EncabezadoSmallshiNuevoTres extends LinearLayout{
	
	public Context context;
	
	public TextView titulo;
	public ImageView imageView1;
	public ImageView bysmallshi;
	public ImageView nada;
	
	public ImageView icono;
	
	public LinearLayout botonEncabezado;
	
	public EncabezadoSmallshiNuevoTres(Context context) {
		super(context);
		this.context = context;
		iniciar_cuadro();
	}

	public EncabezadoSmallshiNuevoTres(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		iniciar_cuadro();
	}

	@SuppressLint("NewApi")
	public EncabezadoSmallshiNuevoTres(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		iniciar_cuadro();
	}
		
	private void iniciar_cuadro() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this with attachToRoot true places the layout's views inside this LinearLayout,
		// so the findViewById calls that follow can see them.
		li.inflate(R.layout.encabezado_smallshi_nuevo_tres, this, true);
		AsignarElemetos();
	}

	private void AsignarElemetos() {
		titulo = (TextView)findViewById(R.id.titulo_encabezado);
		icono = (ImageView)findViewById(R.id.icono);
		imageView1 = (ImageView)findViewById(R.id.imageView1);
		bysmallshi = (ImageView)findViewById(R.id.bysmallshi);
		nada = (ImageView)findViewById(R.id.nada);
		botonEncabezado = (LinearLayout)findViewById(R.id.boton_encabezado);
		// Comes last, after titulo is found, and uses the context field that the constructor set
		// before inflation.
		TipoLetra tipo = new TipoLetra();
		titulo.setTypeface(tipo.cm_sans_serif(context));
	}

}
