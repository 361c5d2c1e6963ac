/*
 * Lists the fines passed in the "multas" extra and asks the user whether to go on. Continue and
 * cancel both finish with RESULT_OK and report the choice in a boolean "continua" extra. The back
 * area and an empty or missing list finish without setting a result.
 */
package com.dradaren.quilicura;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dradaren.quilicura.utils.AdapterMultas;
import com.dradaren.quilicura.utils.MisPreferencias;
import com.dradaren.quilicura.utils.ObjMultas;
import com.dradaren.quilicura.utils.Utils;
import com.dradaren.utils.preferencias.CPreferencias;

import java.util.ArrayList;

public class ListaMultas extends Activity {

	private ListView lv_multas;
	private RelativeLayout rtl_atras;
	private ProgressDialog progresDialog;
	
	private Button btn_cancelar, btn_continuar;
	private CPreferencias preferencias;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quilicura_lista_multas);

		ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content).getRootView();
		Utils.changeChildrenFont(mContainer, this);
		
		preferencias = new CPreferencias(this, MisPreferencias.NOMBREPREFERENCIAS);

		// The extra must be an ArrayList of ObjMultas; the cast is unchecked, so a list of another
		// element type would fail only when the adapter reads it.
		@SuppressWarnings({ "unchecked" })
		ArrayList<ObjMultas> listamultas = (ArrayList<ObjMultas>) getIntent().getSerializableExtra("multas");

		// Views and listeners are set up before the check so the adapter can be attached to an
		// existing ListView.
		variables();
		escuchadores();

		if (listamultas != null && listamultas.size() > 0) {
			AdapterMultas adapter = new AdapterMultas(listamultas, this);
			lv_multas.setAdapter(adapter);
		} else {
			// With no fines, the activity closes without a result, so the caller sees
			// RESULT_CANCELED.
			finish();
		}

	}

	private void variables() {
		rtl_atras = (RelativeLayout) findViewById(R.id.rtl_atras);
		lv_multas = (ListView) findViewById(R.id.lv_multas);
		btn_cancelar = (Button) findViewById(R.id.btn_cancelar);
		btn_continuar = (Button) findViewById(R.id.btn_continuar);
		
	}

	private void escuchadores() {

		rtl_atras.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving here sets no result, which the caller sees as RESULT_CANCELED rather
				// than either button's choice.
				finish();

			}
		});
		
		btn_continuar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The launching intent is returned with "continua" added, so the caller also gets
				// back the original extras, including the fines list.
				getIntent().putExtra("continua", true);
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
		
		btn_cancelar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel also reports RESULT_OK, so the caller must read "continua" to tell the
				// two buttons apart.
				getIntent().putExtra("continua", false);
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
		
	}
	
}
