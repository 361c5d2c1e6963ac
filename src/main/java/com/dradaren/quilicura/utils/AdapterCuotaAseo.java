/*
 * Backs a list of ObjCuotaAseo entries, building one row per entry from the
 * quilicura_item_cuota_aseo layout. The list given to the constructor is held by reference and
 * read again on every getCount, getItem and getView call, so the list view shows its current
 * contents after notifyDataSetChanged. getView inflates a row only when no recycled view is
 * offered and caches its child views in a ViewHolder stored as the row's tag. It then rebinds
 * every text, visibility and check state from the entry at that position. It also looks back at
 * the previous entry to decide whether the pay area is shown.
 */
package com.dradaren.quilicura.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradaren.quilicura.R;

import java.util.ArrayList;

public class AdapterCuotaAseo extends BaseAdapter{

	private ArrayList<ObjCuotaAseo> listaCuotas;
	private Context context;
	
	
	public AdapterCuotaAseo(ArrayList<ObjCuotaAseo> listaCutoas,Context context){
		this.listaCuotas = listaCutoas;
		this.context     = context;
	}
	public ArrayList<ObjCuotaAseo> getLista() {
		return listaCuotas;
	}
	/**
	 * Only swaps the reference; the list view redraws from the new list once notifyDataSetChanged
	 * is called, which this setter does not do.
	 */
	public void setLista(ArrayList<ObjCuotaAseo> listaCuotas) {
		this.listaCuotas = listaCuotas;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context activity) {
		this.context = activity;
	}
	@Override
	public int getCount() {
		return listaCuotas.size();
	}

	@Override
	public Object getItem(int position) {
		return listaCuotas.get(position);
	}

	/**
	 * The id is the position, so it names a slot and not an entry, and it shifts when entries are
	 * inserted or removed.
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
        	convertView   = LayoutInflater.from(context).inflate(R.layout.quilicura_item_cuota_aseo, parent, false);
        	// The row was inflated with attachToRoot false and has no parent yet, so getRootView
        	// returns the inflated row itself. The font call therefore covers the whole row and
        	// runs once per inflation, not on each rebind.
        	ViewGroup mContainer = (ViewGroup) convertView.findViewById(R.id.rtl_contenedor_item_l_cuota_aseo).getRootView();
		    Utils.changeChildrenFont(mContainer, context);
        	viewH.tv_cuota      = (TextView) convertView.findViewById(R.id.tv_cuota);
        	viewH.tv_fechaV     = (TextView) convertView.findViewById(R.id.tv_fechaV);
        	viewH.tv_valor      = (TextView) convertView.findViewById(R.id.tv_valor);
        	viewH.tv_reajuste   = (TextView) convertView.findViewById(R.id.tv_reajuste);
        	viewH.tv_multa      = (TextView) convertView.findViewById(R.id.tv_multa);
        	viewH.tv_totalCuota = (TextView) convertView.findViewById(R.id.tv_total);
        	viewH.cb_paga       = (CheckBox) convertView.findViewById(R.id.cb_pagarCuota);
        	viewH.rtl_paga      = (RelativeLayout) convertView.findViewById(R.id.rtl_paga);
        	viewH.ll_reajuste   = (LinearLayout) convertView.findViewById(R.id.ll_reajuste);
        	viewH.ll_multa      = (LinearLayout) convertView.findViewById(R.id.ll_multa);
        	
            convertView.setTag(viewH);
        } else {
            viewH = (ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each call because a recycled row still shows the entry it
        // held before.
        viewH.tv_cuota.setText(listaCuotas.get(position).getPeriodo());
        viewH.tv_fechaV.setText(listaCuotas.get(position).getFechaV());
        viewH.tv_valor.setText(listaCuotas.get(position).getValor());
               
        // Both branches set visibility so a recycled row never keeps another entry's state. An
        // adjustment of "0" hides the block and leaves its old text unseen behind it.
        if(listaCuotas.get(position).getReajuste().equalsIgnoreCase("0")){
        	viewH.ll_reajuste.setVisibility(View.GONE);
        }else{
        	viewH.ll_reajuste.setVisibility(View.VISIBLE);
        	viewH.tv_reajuste.setText(listaCuotas.get(position).getReajuste());
        }
        if(listaCuotas.get(position).getMulta().equalsIgnoreCase("0")){
        	viewH.ll_multa.setVisibility(View.GONE);
        }else{
        	viewH.tv_multa.setText(listaCuotas.get(position).getMulta());
        	viewH.ll_multa.setVisibility(View.VISIBLE);
        }
        
        viewH.tv_totalCuota.setText(context.getString(R.string.moneda) + String.valueOf(listaCuotas.get(position).getTotalCouta()));
        // The checkbox neither takes focus nor handles clicks, so touches reach the list row and
        // the box only mirrors isPaga.
        viewH.cb_paga.setFocusable(false);
        viewH.cb_paga.setClickable(false);
        // The pay area shows for the first row and for any row whose previous entry is paid. For
        // entries paid, unpaid, unpaid, rows 0 and 1 show it and row 2 hides it.
        if(position > 0){
        	if(listaCuotas.get(position - 1).isPaga() == true){
        		viewH.rtl_paga.setVisibility(View.VISIBLE);
        	}else{
        		viewH.rtl_paga.setVisibility(View.GONE);
        	}
        }else{
        	viewH.rtl_paga.setVisibility(View.VISIBLE);
        }
        
        if(listaCuotas.get(position).isPaga() == true){
        	viewH.cb_paga.setChecked(true);
        }else{
        	viewH.cb_paga.setChecked(false);
        }
		return convertView;
	}

	/**
	 * Holds the row's child views, found once at inflation, so rebinding a recycled row skips the
	 * findViewById lookups.
	 */
	public class ViewHolder {
	     TextView tv_cuota;
	     TextView tv_fechaV;
	     TextView tv_valor;
	     TextView tv_reajuste;
	     TextView tv_multa;
	     TextView tv_totalCuota;
	     CheckBox cb_paga;
	     RelativeLayout rtl_paga;
	     LinearLayout ll_reajuste;
	     LinearLayout ll_multa;
	}
}
