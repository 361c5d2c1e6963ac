/*
 * Backs a list of ObjDatosRegistro entries, showing each entry's getNombre text in the single
 * TextView of a quilicura_item_dato_registro row. The list is held by reference and read on every
 * adapter call. Rows are inflated only when no recycled view is offered, and their TextView is
 * cached in a ViewHolder kept as the row's tag.
 */
package com.dradaren.quilicura.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradaren.quilicura.R;

import java.util.ArrayList;

public class AdapterDatoRegistro extends BaseAdapter{

	private ArrayList<ObjDatosRegistro> lista;
	private Context context;
	
	
	public AdapterDatoRegistro(ArrayList<ObjDatosRegistro> lista,Context context){
		this.lista   = lista;
		this.context = context;
	}
	public ArrayList<ObjDatosRegistro> getLista() {
		return lista;
	}
	/**
	 * Replaces the reference only; the list view shows the new list after notifyDataSetChanged.
	 */
	public void setLista(ArrayList<ObjDatosRegistro> lista) {
		this.lista = lista;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context activity) {
		this.context = activity;
	}
	@Override
	public int getCount() {
		return lista.size();
	}

	@Override
	public Object getItem(int position) {
		return lista.get(position);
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
        	convertView   = LayoutInflater.from(context).inflate(R.layout.quilicura_item_dato_registro, parent, false);
        	// getRootView returns the unattached inflated row itself, so the font call reaches the
        	// whole row once per inflation.
        	ViewGroup mContainer = (ViewGroup) convertView.findViewById(R.id.rtl_contenedor_item_l_dato_registro).getRootView();
		    Utils.changeChildrenFont(mContainer, context);
        	viewH.tv_nombre  = (TextView) convertView.findViewById(R.id.tv_dato);
            convertView.setTag(viewH);
        } else {
            viewH = (ViewHolder) convertView.getTag();
        }
        // Set on every call, since a recycled row still shows the name of the entry it last held.
        viewH.tv_nombre.setText(lista.get(position).getNombre());
        return convertView;
	}

	public class ViewHolder {
	     TextView tv_nombre;
	}
}
