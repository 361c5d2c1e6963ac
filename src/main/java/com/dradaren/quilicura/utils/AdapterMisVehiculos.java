/*
 * Backs a list of ObjVehiculo vehicles, one quilicura_item_vehiculo row each, showing brand,
 * model, plate, type and colour. The list is held by reference and read on each adapter call.
 * getView inflates a row only when no recycled view is given and caches its five TextViews in a
 * ViewHolder tag. On every call it rewrites all five texts from the entry at that position.
 */
package com.dradaren.quilicura.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dradaren.quilicura.R;

import java.util.ArrayList;

public class AdapterMisVehiculos extends BaseAdapter{

	private ArrayList<ObjVehiculo> listaVehi;
	private Context context;
	AQuery aq;
	
	
	public AdapterMisVehiculos(ArrayList<ObjVehiculo> listVehi,Context context){
		this.listaVehi = listVehi;
		this.context   = context;
		aq = new AQuery(context);
	}
	public ArrayList<ObjVehiculo> getLista() {
		return listaVehi;
	}
	/**
	 * Replaces the reference only; the list view picks it up after notifyDataSetChanged.
	 */
	public void setListaSitios(ArrayList<ObjVehiculo> lista) {
		this.listaVehi = lista;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context activity) {
		this.context = activity;
	}
	@Override
	public int getCount() {
		return listaVehi.size();
	}

	@Override
	public Object getItem(int position) {
		return listaVehi.get(position);
	}

	/**
	 * The id is the position, not a property of the vehicle, so it moves when the list changes.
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
        	convertView   = LayoutInflater.from(context).inflate(R.layout.quilicura_item_vehiculo, parent, false);
        	// getRootView of the unattached inflated row is the row itself, so the font call
        	// covers it once per inflation.
        	ViewGroup mContainer = (ViewGroup) convertView.findViewById(R.id.rtl_contenedor_item_vehiculo).getRootView();
		    Utils.changeChildrenFont(mContainer, context);
        	viewH.tv_marca  = (TextView) convertView.findViewById(R.id.tv_marca);
        	viewH.tv_modelo = (TextView) convertView.findViewById(R.id.tv_modelo);
        	viewH.tv_patente= (TextView) convertView.findViewById(R.id.tv_patente);
        	viewH.tv_tipo = (TextView) convertView.findViewById(R.id.tv_tipo);
        	viewH.tv_color = (TextView) convertView.findViewById(R.id.tv_color);
            convertView.setTag(viewH);
        } else {
            viewH = (ViewHolder) convertView.getTag();
        }
       
        //LLENADO INFORMACION
        viewH.tv_marca.setText(listaVehi.get(position).getMarca());
        // All five fields are written on each call so a recycled row keeps none of its previous
        // vehicle's data. tv_tipo takes getTipoVehiculo.
        viewH.tv_modelo.setText(listaVehi.get(position).getModelo());
        viewH.tv_patente.setText(listaVehi.get(position).getPatente()); 
        viewH.tv_color.setText(listaVehi.get(position).getColor());
        viewH.tv_tipo.setText(listaVehi.get(position).getTipoVehiculo());
		return convertView;
	}
	
	/**
	 * Caches the five TextViews found at inflation, so rebinding a recycled row needs no lookups.
	 */
	public class ViewHolder{
		TextView tv_marca;
		TextView tv_modelo;
		TextView tv_patente;
		TextView tv_tipo;
		TextView tv_color;
		
	}
}
