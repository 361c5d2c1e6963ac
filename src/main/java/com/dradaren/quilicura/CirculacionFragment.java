/*
 * Shows a two-option screen where the Renovar and Trasladar rows each load a child fragment into
 * the rtl_cont_circulacion container. A click shows the chosen row's selection text and hides the
 * other's. It builds that row's child on first use and hands it to Cnavegar with the
 * FragmentManager. The manager and Handler given to the constructor pass unchanged to both
 * children, so this fragment only routes between them.
 */
package com.dradaren.quilicura;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaren.quilicura.utils.Utils;
import com.dradaren.utils.fragmentos.Cnavegar;

@SuppressLint("ValidFragment")
public class CirculacionFragment extends Fragment{
	
	Context context;
	private String TAG = "Fragment circular";
	Cnavegar navegador = new Cnavegar();
	FragmentManager fragment_manager;
	Handler msgHandler;
	
	//Variables propias.
	private LinearLayout 
		ll_renovar,
		ll_trasladar;
	
	private TextView
		tv_sel_renovar,
		tv_sel_trasladar;
	
	private View view;
	/**
	 * Kept after the first click, so later clicks reuse the same child instance instead of
	 * building a new one.
	 */
	private RenovarFragment renovarFMT;
	private TrasladarFragment trasladar;
	
	public CirculacionFragment(FragmentManager fm, Handler h){
		this.fragment_manager = fm;
		this.msgHandler = h;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b){
		// The view is stored in a field because variables() looks up every widget through it.
		view = inflater.inflate(com.dradaren.quilicura.R.layout.quilicura_circulacion_fragment, container, false);
		context = getActivity();
		//Permite cargar la fuente en los botones.
		ViewGroup viG = (ViewGroup) view.findViewById(R.id.rtl_contenedor_circulacion).getRootView();
		Utils.changeChildrenFont(viG, context);
		
		// variables() must run before escuchadores(), since the listeners use the row and marker
		// fields it fills.
		variables();
		escuchadores();
		return view;
	}

	private void variables() {
		ll_renovar = (LinearLayout) view.findViewById(R.id.ll_renovar);
		ll_trasladar = (LinearLayout) view.findViewById(R.id.ll_trasladar);
		
		tv_sel_renovar = (TextView) view.findViewById(R.id.tv_sel_renovar);
		tv_sel_trasladar = (TextView) view.findViewById(R.id.tv_sel_trasladar);
		
		// Both markers start hidden, so no option appears selected until the user taps one.
		tv_sel_renovar.setVisibility(View.GONE);
		tv_sel_trasladar.setVisibility(View.GONE);
	}

	private void escuchadores() {

		ll_renovar.setOnClickListener(new View.OnClickListener() { //listener de click para el boton Renovar
			@Override
			public void onClick(View v) {
				tv_sel_renovar.setVisibility(View.VISIBLE);
				tv_sel_trasladar.setVisibility(View.GONE);
				// Null only until the first Renovar click; after that the same instance is passed
				// to Cnavegar on every click.
				if (renovarFMT == null)
					renovarFMT = new RenovarFragment(fragment_manager, msgHandler);
				navegador.RemplazarFragmento(R.id.rtl_cont_circulacion, renovarFMT, "RenovarFragment", fragment_manager);
			}
		});
		ll_trasladar.setOnClickListener(new View.OnClickListener() { //listener de click para el boton Trasladar
			@Override
			public void onClick(View v) {
				tv_sel_trasladar.setVisibility(View.VISIBLE);
				tv_sel_renovar.setVisibility(View.GONE);
				if (trasladar == null)
					trasladar = new TrasladarFragment(fragment_manager, msgHandler);
				navegador.RemplazarFragmento(R.id.rtl_cont_circulacion, trasladar, "TrasladarFragment", fragment_manager);
			}
		});
	}

	/**
	 *  Los onResumen y onPause es la secuencia por la que pasa un fragmento. 
	 */
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
}
