/*
 * Lists the user's requests fetched for the stored user id and opens a detail screen when one is
 * tapped. The list is loaded once in onCreate, through GetMistramites, and only when a connection
 * is available. The tapped item's estado picks the target: "Cerrada" opens Notificacion_1 with
 * just the id, and any other state opens Notificacion_2 with the id, tipoestado and estado. Both
 * get fromPpal set to true.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dradaren.quilicura.utils.AdapterMisTramites;
import com.dradaren.utils.webServices.ConexionUtils;
import com.dradaren.quilicura.utils.MisPreferencias;
import com.dradaren.quilicura.utils.ObjTraPerCirculacion;
import com.dradaren.quilicura.utils.Utils;
import com.dradaren.utils.preferencias.CPreferencias;

import java.util.ArrayList;
import java.util.Collections;

public class MisTramites extends Activity {
	private RelativeLayout rtl_atras;

	private ListView lv_tramites;

	private ProgressDialog progresDialog;

	private CPreferencias preferencias;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quilicura_mis_tramites);

		ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content)
				.getRootView();
		Utils.changeChildrenFont(mContainer, this);

		preferencias = new CPreferencias(this, MisPreferencias.NOMBREPREFERENCIAS);

		variables();
		escuchadores();

		// With no connection the list stays empty after the toast, and there is no retry short of
		// reopening the screen.
		if (ConexionUtils.comprobarConexion(MisTramites.this)) {
			new GetMistramites().execute();
		} else {

			Toast.makeText(MisTramites.this,
					getString(R.string.noInternet),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void variables() {

		rtl_atras = (RelativeLayout) findViewById(R.id.rtl_atras);

		lv_tramites = (ListView) findViewById(R.id.lv_tramites);

	}

	private void escuchadores() {

		rtl_atras.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv_tramites.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				final ObjTraPerCirculacion selected = (ObjTraPerCirculacion) parent.getItemAtPosition(position);

				// The comparison ignores case, so "CERRADA" also goes to Notificacion_1. fromPpal
				// is true so that screen only finishes on Back and returns here.
				if (selected.getEstado().equalsIgnoreCase("Cerrada")) {
					Intent goNoti_1 = new Intent(MisTramites.this, Notificacion_1.class);
					goNoti_1.putExtra("fromPpal", true);
					// The id is passed as a string; Notificacion_1 parses it back with
					// Integer.valueOf.
					goNoti_1.putExtra("solid", String.valueOf(selected.getId()));
					startActivity(goNoti_1);
				} else {
					Intent goNoti_2 = new Intent(MisTramites.this, Notificacion_2.class);
					goNoti_2.putExtra("fromPpal", true);
					goNoti_2.putExtra("solid", String.valueOf(selected.getId()));
					goNoti_2.putExtra("tipoestado", String.valueOf(selected.getTipoEstado()));
					goNoti_2.putExtra("estado", selected.getEstado());
					startActivity(goNoti_2);
				}

			}
		});

	}

	private class GetMistramites extends AsyncTask<Void, Void, ArrayList<ObjTraPerCirculacion>> {

		@Override
		protected void onPreExecute() {
			progresDialog = ProgressDialog.show(MisTramites.this, "",
					getString(R.string.conexion));
			super.onPreExecute();
		}

		@Override
		protected ArrayList<ObjTraPerCirculacion> doInBackground(Void... params) {
			return ObjTraPerCirculacion.getMisTramites(
					MisTramites.this,
					preferencias.getString(MisPreferencias.ID));
		}

		@Override
		protected void onPostExecute(ArrayList<ObjTraPerCirculacion> result) {
			progresDialog.dismiss();
			// A null or empty result leaves the list without an adapter and shows no message.
			if(result != null && result.size() > 0){

				// Reverses in place, so a server order [A, B, C] is shown as C, B, A, with the
				// last returned item at the top.
				Collections.reverse(result);
				
				AdapterMisTramites adapter = new AdapterMisTramites(result, MisTramites.this);

				lv_tramites.setAdapter(adapter);

			}
			super.onPostExecute(result);
		}

	}
}
