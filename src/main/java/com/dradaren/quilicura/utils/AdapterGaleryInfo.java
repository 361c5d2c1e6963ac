/*
 * Feeds a Gallery from a list of drawable ids held by reference: getCount and getItem read the
 * list as it is at each call, and getView shows one full-size image per id.
 */
package com.dradaren.quilicura.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the help images, given as drawable ids, one per gallery page.
 */
public class AdapterGaleryInfo extends BaseAdapter {

	private Context context;
	private ArrayList<Integer> listaIMG;

	public AdapterGaleryInfo(Context context, ArrayList<Integer> listaIMG) {
		this.context = context;
		this.listaIMG = listaIMG;
	}

	@Override
	public int getCount() {
		return listaIMG.size();
	}

	@Override
	public Object getItem(int position) {
		return listaIMG.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is already an ImageView, so the cast never fails;
		// image, scale and size are all set again because a reused view still carries the previous
		// page's.
		ImageView imagen = (convertView instanceof ImageView) ? (ImageView) convertView : new ImageView(context);
		imagen.setImageResource(listaIMG.get(position));
		imagen.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imagen.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return imagen;
	}
}
