/*
 * Shows the status of one request, whose id comes as the string extra "solid", and offers payment
 * when the request is registered. onCreate reads the extras and starts GetSolicitud if there is a
 * connection, then binds the views and listeners. The task fetches the request with the stored
 * user id, and onPostExecute passes it to setValores. setValores fills the views and sets importe
 * and isRegOK, which the accept button reads to choose between opening PagoWebView and leaving.
 * salir decides whether leaving reopens Principal.
 */
package com.dradaren.quilicura;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaren.utils.webServices.ConexionUtils;
import com.dradaren.quilicura.utils.Enumerados;
import com.dradaren.quilicura.utils.MisPreferencias;
import com.dradaren.quilicura.utils.ObjPrincipalFragment;
import com.dradaren.quilicura.utils.ObjTraPerCirculacion;
import com.dradaren.quilicura.utils.Utils;
import com.dradaren.utils.preferencias.CPreferencias;

public class Notificacion_2 extends Activity 
{
	private static final String TAG = "Clase Notificacion 2";
	private TextView tv_estado, tv_importe;
	private Button btn_aceptar;
	private LinearLayout ll_seletcPago;
	private RelativeLayout rtl_atras;

	private int idSol;
	private String importe;
	private CPreferencias preferencias;
	/**
	 * isRegOK stays false until setValores sees TIPO_EST_NOTI_REG_OK, so until then the accept
	 * button only leaves the screen.
	 */
	private boolean fromPpal, isRegOK = false;
	private ProgressDialog progresDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quilicura_notificacion_2);
		ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content)
			    .getRootView();
		Utils.changeChildrenFont(mContainer,this);
		preferencias=new CPreferencias(this, MisPreferencias.NOMBREPREFERENCIAS);
		// The id arrives as text and is parsed here, so the extra must hold a decimal number.
		idSol = Integer.valueOf(getIntent().getStringExtra("solid"));
		fromPpal = getIntent().getBooleanExtra("fromPpal", false);
		if (idSol < 0){
			finish();
		}
		// The task starts before variables() binds the views. onPostExecute runs on the main
		// thread only after onCreate returns, so the views are set by the time setValores touches
		// them.
		if(ConexionUtils.comprobarConexion(this))
			new GetSolicitud().execute();
		else
			Toast.makeText(this, getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
		variables();
		escuchadores();
	}
	private void variables(){
		rtl_atras = (RelativeLayout) findViewById(R.id.rtl_atras);
		btn_aceptar = (Button) findViewById(R.id.btn_aceptar);
		ll_seletcPago = (LinearLayout) findViewById(R.id.ll_selectPago);
		tv_estado = (TextView) findViewById(R.id.tv_estado);
		tv_importe = (TextView) findViewById(R.id.tv_importe);
	}
	private void escuchadores(){
		rtl_atras.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				salir();
			}
		});

		btn_aceptar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isRegOK){
					Intent goPago = new Intent(Notificacion_2.this, PagoWebView.class);
					goPago.putExtra("idsol", idSol);
					// PagoWebView posts the order of this request: its id as the debt list, its amount.
					goPago.putExtra("deudas", "[" + idSol + "]");
					goPago.putExtra("monto", importe);
					goPago.putExtra("tipoImpuesto", new ObjPrincipalFragment(0, "", Enumerados.TIPO_PANTALLA_PERMISO_CIRCULACION, "", 0, "", Enumerados.TIPO_IMPUESTO_CIRCULACION));
					// salir runs before startActivity. When Principal is reopened, PagoWebView is
					// started after it and ends up on top of it.
					salir();
					startActivity(goPago);
				}else {
					salir();
				}
			}
		});
	}
	public void setValores(ObjTraPerCirculacion result){
		if (result.getTipoEstado() == Enumerados.TIPO_EST_NOTI_REG_OK){
			ll_seletcPago.setVisibility(View.VISIBLE);
			// With idSol 7, the text reads textNot_4, then "7", then textNot_5, then the state
			// text from the server, joined by spaces.
			tv_estado.setText(getString(R.string.textNot_4) +" "+ String.valueOf(idSol)+" "+ getString(R.string.textNot_5) +" "+ result.getEstado());
			// importe is kept as the server's string and sent to PagoWebView as "monto" without
			// changes.
			tv_importe.setText(getString(R.string.importe) +" "+ getString(R.string.moneda) + result.getImporte());
			importe = result.getImporte();
			isRegOK = true;
		}else {
			ll_seletcPago.setVisibility(View.GONE);
			tv_estado.setText(getString(R.string.textNot_4) +" "+ String.valueOf(idSol)+" "+ getString(R.string.textNot_5) +" "+ result.getEstado() +".\n");
		}
	}
	private void salir(){
		// fromPpal true means Principal already sits below this screen, so finishing is enough;
		// otherwise Principal is started so the user has somewhere to land.
		if(!fromPpal){
			Intent goPpal = new Intent(this, Principal.class);
		    startActivity(goPpal);
		}
		finish();
	}
	private class GetSolicitud extends AsyncTask<Void, Void, ObjTraPerCirculacion>{
		
		@Override
		protected void onPreExecute() 
		{
			progresDialog = ProgressDialog.show(Notificacion_2.this, "", getString(R.string.conexion));
			super.onPreExecute();
		}
		
		@Override
		protected ObjTraPerCirculacion doInBackground(Void... params){
			return ObjTraPerCirculacion.getTramite(Notificacion_2.this, preferencias.getString(MisPreferencias.ID), idSol);
		}
		
		@Override
		protected void onPostExecute(ObjTraPerCirculacion result) 
		{
			progresDialog.dismiss();
			// A null result, for example a failed fetch, closes the screen.
			if (result != null)
				setValores(result);
			else
				finish();
			super.onPostExecute(result);
		}
	}
}
