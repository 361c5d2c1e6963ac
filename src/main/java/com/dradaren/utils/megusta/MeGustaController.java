/*
 * Fetches a like count and like state for one resource from a server and shows them in views the
 * caller supplies. llamarMegustaController starts a MeGustaAsyntask. onPreExecute swaps the views
 * for a progress bar. doInBackground posts itemid and tipo to url and reads ngusta and ilike into
 * the controller's fields. onPostExecute restores the views, sets colours and icon from the
 * result, and broadcasts it as an "NotiMeGusta" intent.
 */
package com.dradaren.utils.megusta;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradaren.utils.webServices.CallsWebServices;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeGustaController {
	
	/**
	 * A colour or image value of 0 means that view's text colour or background is left untouched.
	 */
	int colorMegusta=0;
	int colorNoMegusta=0;
	ImageView iconoMegusta;
	TextView nGusta;	
	TextView meGusta;	
	String ngusta, megusta, action;	
	ProgressBar cargando;
	Activity activity;
	int imagenMeGusta, imagenNoMeGusta;
	
	String idUsuario;
	String idRecurso;
	String tipoMegusta;
	String url;

	public MeGustaController(Activity activity, TextView nGusta, TextView meGusta, ImageView iconoMegusta, ProgressBar cargando, String idUsuario, String idRecurso, String tipoMegusta, String url, int colorMegusta, int colorNoMeGusta, int imagenMeGusta, int imagenNoMeGusta){
		this.activity = activity; 
		this.nGusta = nGusta;
		this.meGusta = meGusta;
		this.idUsuario = idUsuario;
		this.idRecurso = idRecurso;
		this.tipoMegusta = tipoMegusta;
		this.iconoMegusta = iconoMegusta;
		this.cargando = cargando;
		this.colorMegusta= colorMegusta;
		this.colorNoMegusta = colorNoMeGusta;
		this.imagenMeGusta = imagenMeGusta;
		this.imagenNoMeGusta = imagenNoMeGusta;
		this.url = url;
	}
	
	
	/**
	 * A new task is built on each call because an AsyncTask instance can run execute only once.
	 */
	public void llamarMegustaController(){
		MeGustaAsyntask descargar = new MeGustaAsyntask();
		descargar.execute();
	}
	
	
	public class MeGustaAsyntask extends AsyncTask<Void, Void, String> {

		String res;
		
		@Override
		protected void onPreExecute() {
			cargando.setVisibility(View.VISIBLE);
			iconoMegusta.setVisibility(View.INVISIBLE);
			nGusta.setVisibility(View.INVISIBLE);
			meGusta.setVisibility(View.INVISIBLE);
		}
		@Override
		protected String doInBackground(Void... params) {
			//preparamos parametros para enviar al servidor
			ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();		
			data.add(new BasicNameValuePair("itemid",idRecurso));
			data.add(new BasicNameValuePair("tipo",tipoMegusta));
			
			JSONArray responseNuevoPedido = CallsWebServices.getInstance().postTOjsonCodeIgniter(activity, url, data);

			// On a null response or missing key, ngusta keeps its earlier value, which is null on
			// a first run, and that value is returned.
			if (responseNuevoPedido!=null){
				try {
					JSONObject jSONObject = responseNuevoPedido.getJSONObject(0);
					ngusta = jSONObject.getString("ngusta"); 
					megusta = jSONObject.getString("ilike");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			return ngusta;
		}
		
		@Override
		protected void onPostExecute(String va) {
			// nGusta was hidden in onPreExecute and stays hidden unless the count below is
			// positive.
			cargando.setVisibility(View.GONE);
			iconoMegusta.setVisibility(View.VISIBLE);
			meGusta.setVisibility(View.VISIBLE);
			
			
			if (va!=null){
				// va must be a decimal integer or parseInt throws; for example "3" shows "(3)"
				// while "0" keeps the count hidden.
				if (Integer.parseInt(va) > 0){
					nGusta.setText("("+va+")");
					nGusta.setVisibility(View.VISIBLE);
				}else
					nGusta.setVisibility(View.INVISIBLE);
				
				// si el usuario no le ha gustado al lugar
				if (megusta.equalsIgnoreCase("0")){
					// An ilike of "0", in any case, picks the not-liked colour and image; any
					// other value picks the liked ones.
					if (colorNoMegusta!=0){
						nGusta.setTextColor(colorNoMegusta);
						meGusta.setTextColor(colorNoMegusta);
					}
					if (imagenNoMeGusta!=0){
						iconoMegusta.setBackgroundResource(imagenNoMeGusta);
					}
				}else{
					if (colorMegusta!=0){
						nGusta.setTextColor(colorMegusta);
						meGusta.setTextColor(colorMegusta);				
					}
					if (imagenMeGusta!=0){
						iconoMegusta.setBackgroundResource(imagenMeGusta);
					}
				}
			}
			
			// The broadcast goes out even when va is null, carrying whatever ngusta and megusta
			// currently hold.
			Bundle b = new Bundle();
			b.putString("ngusta", ngusta); 
			b.putString("ilike", megusta); 
			Intent i = new Intent("NotiMeGusta");
			i.putExtras(b);
			activity.sendBroadcast(i);

		}
		
		


	}
	
	
	
}
