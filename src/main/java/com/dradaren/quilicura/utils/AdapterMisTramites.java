/*
 * Backs a list of ObjTraPerCirculacion procedures, one quilicura_item_tramites row each. Each
 * getView call reuses or inflates the row, then writes the request number, plate, date, name and
 * status, with string-resource labels on the request number, plate and status. It shows the
 * download area only for paid procedures and rebinds two click handlers. The download handler
 * passes the entry's certificate to Utils.abrirURLfile, and the see-more handler opens a
 * DialogoDocTramite with the entry's documents. Both handlers read the list field when clicked,
 * not when bound.
 */
package com.dradaren.quilicura.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dradaren.quilicura.R;

import java.util.ArrayList;

public class AdapterMisTramites extends BaseAdapter{

	private ArrayList<ObjTraPerCirculacion> listatramites;
	private Context context;
	AQuery aq;
	
	
	public AdapterMisTramites(ArrayList<ObjTraPerCirculacion> listaTra,Context context){
		this.listatramites = listaTra;
		this.context   = context;
		aq = new AQuery(context);
	}
	public ArrayList<ObjTraPerCirculacion> getListaSitios() {
		return listatramites;
	}
	public void setListaSitios(ArrayList<ObjTraPerCirculacion> listaSitios) {
		this.listatramites = listaSitios;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context activity) {
		this.context = activity;
	}
	@Override
	public int getCount() {
		return listatramites.size();
	}

	@Override
	public Object getItem(int position) {
		return listatramites.get(position);
	}

	/**
	 * The id is the position, so it changes whenever entries shift.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewH;
        if (convertView == null) {
        	viewH         = new ViewHolder(); 
        	convertView   = LayoutInflater.from(context).inflate(R.layout.quilicura_item_tramites, parent, false);
        	// The inflated row has no parent yet, so getRootView returns the row and the font call
        	// covers it once.
        	ViewGroup mContainer = (ViewGroup) convertView.findViewById(R.id.rtl_contenedor_item_l_tramites).getRootView();
		    Utils.changeChildrenFont(mContainer, context);
        	viewH.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
        	viewH.tv_patente = (TextView) convertView.findViewById(R.id.tv_patente); 
        	viewH.tv_fecha   = (TextView) convertView.findViewById(R.id.tv_fecha); 
        	viewH.tv_nombre  = (TextView) convertView.findViewById(R.id.tv_nombre);
        	viewH.tv_verMas  = (TextView) convertView.findViewById(R.id.tv_vermas); 
        	viewH.tv_estado  = (TextView) convertView.findViewById(R.id.tv_estado);
        	viewH.rtl_descargar = (RelativeLayout) convertView.findViewById(R.id.rtl_descargar);
            convertView.setTag(viewH);
        } else {
            viewH = (ViewHolder) convertView.getTag();
        }
       //LLENADO INFORMACION
        viewH.tv_id.setText(context.getString(R.string.n_solicitud2) + " " +String.valueOf(listatramites.get(position).getId()));
        viewH.tv_patente.setText(context.getString(R.string.n_patente) + " " + listatramites.get(position).getPatente());
        viewH.tv_fecha.setText(listatramites.get(position).getFecha());
        viewH.tv_nombre.setText(listatramites.get(position).getNombre());
        viewH.tv_estado.setText(context.getString(R.string.estado) + " " + listatramites.get(position).getEstado());
        
        // Only a getPagado value of exactly 1 shows the download area; any other value hides it.
        // Both branches are needed because rows are recycled.
        if(listatramites.get(position).getPagado() == 1){
        	viewH.rtl_descargar.setVisibility(View.VISIBLE);
        }else{
        	viewH.rtl_descargar.setVisibility(View.GONE);
        }
        // Listeners are set on every bind and replace the earlier ones, so a recycled row acts on
        // the position it now shows and not on the one it held before.
        viewH.rtl_descargar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.abrirURLfile(context,listatramites.get(position).getCertificado());
			}
		});
        // A new dialog is built on each click from that entry's current documents.
        viewH.tv_verMas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogoDocTramite dialog = new DialogoDocTramite(context,listatramites.get(position).getDocumentos());
				dialog.muestraDialog();
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's views found once at inflation, reused for every rebind of a recycled row.
	 */
	public class ViewHolder {
		TextView tv_id;
	     TextView tv_patente;
	     TextView tv_fecha;
	     TextView tv_nombre;
	     TextView tv_verMas;
	     TextView tv_estado;
	     RelativeLayout rtl_descargar;
	}
}
