/*
 * Shows the details of one closed request, identified by the solid extra. onCreate parses the id,
 * starts GetSolicitud if there is a connection, and then binds the views. When the task finishes
 * on the UI thread it fills them through setValores, or closes the screen on a null result.
 * fromPpal decides whether leaving also opens Principal.
 */
package com.dradaren.quilicura;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaren.utils.webServices.ConexionUtils;
import com.dradaren.quilicura.utils.MisPreferencias;
import com.dradaren.quilicura.utils.ObjTraPerCirculacion;
import com.dradaren.quilicura.utils.Utils;
import com.dradaren.utils.preferencias.CPreferencias;

public class Notificacion_1 extends Activity {

	private boolean fromPpal;

	private CPreferencias preferencias;

	private ProgressDialog progresDialog;

	private RelativeLayout rtl_atras;

	private TextView tv_observaciones, tv_texto;

	private Button btn_aceptar;

	private int idsolicitud = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quilicura_notificacion_1);

		ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content)
				.getRootView();
		Utils.changeChildrenFont(mContainer, this);

		preferencias = new CPreferencias(this, MisPreferencias.NOMBREPREFERENCIAS);

		fromPpal = getIntent().getBooleanExtra("fromPpal", false);
		// solid must be a decimal integer string; a missing or non-numeric extra makes
		// Integer.valueOf throw.
		idsolicitud = Integer.valueOf(getIntent().getStringExtra("solid"));

		// finish only schedules the close, so the code below still runs.
		if (idsolicitud < 0)
			finish();

		// The task starts before variables() runs. This works because onPostExecute runs on the UI
		// thread after onCreate returns, by which time the views are bound.
		if (ConexionUtils.comprobarConexion(Notificacion_1.this)) {
			new GetSolicitud().execute();
		} else {

			Toast.makeText(Notificacion_1.this,
					getString(R.string.noInternet),
					Toast.LENGTH_SHORT).show();
		}

		variables();
		escuchadores();
	}

	private void variables() {

		rtl_atras = (RelativeLayout) findViewById(R.id.rtl_atras);
		tv_observaciones = (TextView) findViewById(R.id.tv_observacioes);
		tv_texto = (TextView) findViewById(R.id.tv_textNot);
		btn_aceptar = (Button) findViewById(R.id.btn_aceptar);
	}

	private void escuchadores() {
		rtl_atras.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// fromPpal is true when opened from MisTramites, so finishing returns there.
				// Otherwise it defaults to false and Principal is opened first so the user does
				// not leave the app.
				if (!fromPpal) {
					Intent goPpal = new Intent(Notificacion_1.this, Principal.class);
					startActivity(goPpal);
				}
				finish();
			}
		});

		btn_aceptar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!fromPpal) {
					Intent goPpal = new Intent(Notificacion_1.this, Principal.class);
					startActivity(goPpal);
				}
				finish();
			}
		});

	}

	public void setValores(ObjTraPerCirculacion solicitud) {
		tv_observaciones.setText(solicitud.getObservaciones());
		// The parts are joined with single spaces, as textNot_1, name, textNot_2, id, textNot_3;
		// for id 42 the id appears as "42" between textNot_2 and textNot_3.
		tv_texto.setText(getString(R.string.textNot_1) + " " + solicitud.getNombre() + " " + getString(R.string.textNot_2) + " " + solicitud.getId() + " " + getString(R.string.textNot_3));
	}

	private class GetSolicitud extends AsyncTask<Void, Void, ObjTraPerCirculacion> {

		@Override
		protected void onPreExecute() {
			progresDialog = ProgressDialog.show(Notificacion_1.this, "",
					getString(R.string.conexion));
			super.onPreExecute();
		}

		@Override
		protected ObjTraPerCirculacion doInBackground(Void... params) {
			return ObjTraPerCirculacion.getTramite(Notificacion_1.this, preferencias.getString(MisPreferencias.ID), idsolicitud);
		}

		@Override
		protected void onPostExecute(ObjTraPerCirculacion result) {
			progresDialog.dismiss();
			// A null result, from a failed or empty fetch, closes the screen without a message.
			if (result != null)
				setValores(result);
			else
				finish();
			super.onPostExecute(result);
		}

	}
}
