/*
 * Backs the main menu list of ObjPrincipalFragment options, one
 * quilicura_item_listado_fmt_principal row each. Each row has a title, an icon and two decorative
 * images. Rows are recycled through a ViewHolder tag. Each getView call sets the option's name and
 * attaches freshly loaded animations to the title block and to the upper and lower images. It then
 * has AQuery load the option's icon into the image view.
 */
package com.dradaren.quilicura.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dradaren.quilicura.R;

import java.util.ArrayList;

public class AdapterMenuFMTPrincipal_v2 extends BaseAdapter{

	private ArrayList<ObjPrincipalFragment> listaOpciones;
	private Context context;
	AQuery aq;
	
	
	public AdapterMenuFMTPrincipal_v2(ArrayList<ObjPrincipalFragment> listaSitios,Context context){
		this.listaOpciones = listaSitios;
		this.context   = context;
		aq = new AQuery(context);
	}
	public ArrayList<ObjPrincipalFragment> getListaSitios() {
		return listaOpciones;
	}
	/**
	 * Swaps the options reference only; the list redraws from it after notifyDataSetChanged.
	 */
	public void setListaSitios(ArrayList<ObjPrincipalFragment> listaSitios) {
		this.listaOpciones = listaSitios;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context activity) {
		this.context = activity;
	}
	@Override
	public int getCount() {
		return listaOpciones.size();
	}

	@Override
	public Object getItem(int position) {
		return listaOpciones.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewH;
        if (convertView == null) {
        	viewH         = new ViewHolder(); 
        	convertView   = LayoutInflater.from(context).inflate(R.layout.quilicura_item_listado_fmt_principal, parent, false);
        	// The unattached inflated row is its own root view, so the font call covers the whole
        	// row once per inflation.
        	ViewGroup mContainer = (ViewGroup) convertView.findViewById(R.id.rtl_contenedor_item_l_ppal_fmt).getRootView();
		    Utils.changeChildrenFont(mContainer, context);
        	viewH.tv_titulo = (TextView) convertView.findViewById(R.id.titulo);
        	viewH.relative_efecto = (RelativeLayout) convertView.findViewById(R.id.relative_efecto); 
        	viewH.imagen = (ImageView) convertView.findViewById(R.id.imagen);
        	viewH.superior = (ImageView) convertView.findViewById(R.id.superior);
        	viewH.inferior = (ImageView) convertView.findViewById(R.id.inferior);
            convertView.setTag(viewH);
        } else {
            viewH = (ViewHolder) convertView.getTag();
        }
        // New Animation instances are loaded on every bind so rows never share one animation
        // object. setAnimation attaches them to run when the views are next drawn, so a recycled
        // row animates again as it reappears.
        Animation animacion = AnimationUtils.loadAnimation(context, R.anim.quilicura_fade_in_titulo);
        Animation animacion_inferior = AnimationUtils.loadAnimation(context, R.anim.quilicura_mover_inferior);
        Animation animacion_superior = AnimationUtils.loadAnimation(context, R.anim.quilicura_mover_superior);
        viewH.tv_titulo.setText(listaOpciones.get(position).getNombre());
        viewH.inferior.setAnimation(animacion_inferior);
        viewH.superior.setAnimation(animacion_superior);
        viewH.relative_efecto.setAnimation(animacion);
  	  	AQuery aq = new AQuery(context);
  	  	// AQuery loads the icon with memory and file caching both on, a target width of 200 and 0
  	  	// passed as the fallback id.
  	  	aq.id(viewH.imagen).image(listaOpciones.get(position).getIcono(),true, true, 200, 0);
  	  
		return convertView;
	}

	/**
	 * Caches the row's views found at inflation so recycled rows are rebound without new lookups.
	 */
	public class ViewHolder {
		TextView tv_titulo;
	     ImageView imagen;
	     RelativeLayout relative_efecto;
	     ImageView superior;
	     ImageView inferior;
	}
}
