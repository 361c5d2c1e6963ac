/*
 * Feeds a ListView with one row per ObjMultas entry. getView inflates quilicura_item_multa, caches
 * its four TextViews in a ViewHolder stored as the row's tag, and fills them from the entry at
 * that position. Rows handed back for reuse skip inflation and font setup; only their texts are
 * rewritten. The adapter keeps the list reference it was given, so changes to that list, or a new
 * one passed to setListaSitios, show up only when the list view next asks the adapter for rows.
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

/**
 * Poblamiento de la lista de Multas
 *
 */
public class AdapterMultas extends BaseAdapter {

	private ArrayList<ObjMultas> listaMultas;
	private Context context;

	AQuery aq;
	public ArrayList<ObjMultas> getListaMultas() {
		return listaMultas;
	}

	public void setListaSitios(ArrayList<ObjMultas> listaMultas) {
		this.listaMultas = listaMultas;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context activity) {
		this.context = activity;
	}

	public AdapterMultas(ArrayList<ObjMultas> listaMul, Context context) {
		this.listaMultas = listaMul;
		this.context = context;
		this.aq = new AQuery(context);


	}

	@Override
	public int getCount() {
		return listaMultas.size();
	}

	@Override
	public Object getItem(int position) {
		return listaMultas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewH;

		// A null convertView means there is no row to recycle, so a new one is inflated with
		// attachToRoot false and ListView attaches it itself.
		if (convertView == null) {

			viewH = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.quilicura_item_multa, parent, false);

			// The row is not attached yet, so getRootView returns the row's own top view and the
			// font change stays inside this item.
			ViewGroup mContainer = (ViewGroup) convertView.findViewById(R.id.rtl_contenedor_item_l_multa).getRootView();
			Utils.changeChildrenFont(mContainer, context);

			viewH.tv_jpl = (TextView) convertView.findViewById(R.id.tv_jpl);
			viewH.tv_fecha = (TextView) convertView.findViewById(R.id.tv_fecha);
			viewH.tv_monto = (TextView) convertView
					.findViewById(R.id.tv_monto);
			viewH.tv_motivo = (TextView) convertView
					.findViewById(R.id.tv_motivo);

			convertView.setTag(viewH);
		} else {
			viewH = (ViewHolder) convertView.getTag();
		}

		// A field equal to the text "null", in any letter case, is shown as infoNoDisp instead.
		// The getters must return non-null strings, because equalsIgnoreCase is called on their
		// result.
		if(!listaMultas.get(position).getJpl().equalsIgnoreCase("null"))
			viewH.tv_jpl.setText(listaMultas.get(position).getJpl());
		else
			viewH.tv_jpl.setText(context.getString(R.string.infoNoDisp));

		if(!listaMultas.get(position).getFechaSentencia().equalsIgnoreCase("null"))
			viewH.tv_fecha.setText(listaMultas.get(position).getFechaSentencia());
		else
			viewH.tv_fecha.setText(context.getString(R.string.infoNoDisp));

		// The amount reads as montoMulta, a space, then moneda and the value with no space between
		// them.
		if(!listaMultas.get(position).getTotalPagar().equalsIgnoreCase("null"))
			viewH.tv_monto.setText(context.getString(R.string.montoMulta)+" "+context.getString(R.string.moneda)+listaMultas.get(position).getTotalPagar());
		else
			viewH.tv_monto.setText(context.getString(R.string.infoNoDisp));
		if(!listaMultas.get(position).getMotivo().equalsIgnoreCase("null"))
			viewH.tv_motivo.setText(listaMultas.get(position).getMotivo());
		else
			viewH.tv_motivo.setText(context.getString(R.string.infoNoDisp));

		return convertView;
	}

	public class ViewHolder {
		TextView tv_jpl, tv_fecha, tv_monto, tv_motivo;
	}
}
