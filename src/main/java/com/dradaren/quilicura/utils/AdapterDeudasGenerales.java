/*
 * Backs a list of ObjDeudaGeneral_v1 debts, one quilicura_item_deuda_general row each, with the
 * list held by reference and read on every adapter call. getView reuses recycled rows through a
 * ViewHolder tag. On each call it writes the emission date, the total with a currency prefix and a
 * read-only paid checkbox. It also writes an optional plate block and three observation values
 * stacked on separate lines.
 */
package com.dradaren.quilicura.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaren.quilicura.R;

import java.util.ArrayList;

public class AdapterDeudasGenerales extends BaseAdapter{

	private ArrayList<ObjDeudaGeneral_v1> listaDeudas;
	private Context context;
	
	
	public AdapterDeudasGenerales(ArrayList<ObjDeudaGeneral_v1> listaCutoas,Context context){
		this.listaDeudas = listaCutoas;
		this.context     = context;
	}
	public ArrayList<ObjDeudaGeneral_v1> getLista() {
		return listaDeudas;
	}
	public void setLista(ArrayList<ObjDeudaGeneral_v1> listaCuotas) {
		this.listaDeudas = listaCuotas;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context activity) {
		this.context = activity;
	}
	@Override
	public int getCount() {
		return listaDeudas.size();
	}

	@Override
	public Object getItem(int position) {
		return listaDeudas.get(position);
	}

	/**
	 * The id equals the position, so it follows the slot and not the debt.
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
        	convertView   = LayoutInflater.from(context).inflate(R.layout.quilicura_item_deuda_general, parent, false);
        	// The inflated row has no parent yet, so getRootView is the row itself and the font
        	// call covers all of it once.
        	ViewGroup mContainer = (ViewGroup) convertView.findViewById(R.id.rtl_contenedor_item_l_deuda_general).getRootView();
		    Utils.changeChildrenFont(mContainer, context);
        	viewH.tv_fechaE      = (TextView) convertView.findViewById(R.id.tv_fechaE);
        	viewH.tv_placa       = (TextView) convertView.findViewById(R.id.tv_placa);
        	viewH.ll_placa       = (LinearLayout) convertView.findViewById(R.id.ll_placa);
        	viewH.tv_observaciones = (TextView) convertView.findViewById(R.id.tv_observaciones);
        	viewH.tv_totalCuota    = (TextView) convertView.findViewById(R.id.tv_total);
        	viewH.cb_paga          = (CheckBox) convertView.findViewById(R.id.cb_pagarCuota);
        	
            convertView.setTag(viewH);
        } else {
            viewH = (ViewHolder) convertView.getTag();
        }
        viewH.tv_fechaE.setText(listaDeudas.get(position).getFechaEmision());
        // The total is prefixed with the R.string.moneda text, and String.valueOf turns whatever
        // getImportetotal returns into text.
        viewH.tv_totalCuota.setText(context.getString(R.string.moneda) + String.valueOf(listaDeudas.get(position).getImportetotal()));
        // The checkbox takes neither focus nor clicks, so row touches reach the list and the box
        // only reflects isPaga.
        viewH.cb_paga.setFocusable(false);
        viewH.cb_paga.setClickable(false);
                
        if(listaDeudas.get(position).isPaga() == true){
        	viewH.cb_paga.setChecked(true);
        }else{
        	viewH.cb_paga.setChecked(false);
        }
        
        // A plate value of "no", in any letter case, hides the plate block, and any other value is
        // shown. Both branches set visibility so recycled rows do not keep another debt's state.
        if(listaDeudas.get(position).getPlaca().equalsIgnoreCase("no")){
        	viewH.ll_placa.setVisibility(View.GONE);
        }else{
        	viewH.ll_placa.setVisibility(View.VISIBLE);
        	viewH.tv_placa.setText(listaDeudas.get(position).getPlaca());
        }
        
        // Joins the three observation values with line breaks; ob1 "A", ob2 "B" and ob3 "C" appear
        // as three lines A, B and C.
        viewH.tv_observaciones.setText(String.valueOf(listaDeudas.get(position).getOb1()) + "\n" 
        		                     + listaDeudas.get(position).getOb2() + "\n"
        		                     + listaDeudas.get(position).getOb3());
		return convertView;
	}

	public class ViewHolder {
	     TextView tv_fechaE;
	     TextView tv_placa;
	     TextView tv_observaciones;
	     TextView tv_totalCuota;
	     LinearLayout ll_placa;
	     CheckBox cb_paga;
	}
}
