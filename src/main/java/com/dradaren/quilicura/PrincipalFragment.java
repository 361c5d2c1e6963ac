/*
 * Shows the main menu list built from the ObjPrincipalFragment list it is given and opens the
 * matching screen when an item is tapped. The activity's fragment manager and message handler come
 * in through the constructor and go on to CirculacionFragment, DeudasAntiguasFragment or
 * DeudasFragment, which Cnavegar swaps into contenedorPrincipal. Any other screen type starts the
 * Prosimamente activity. The lifecycle overrides only call super.
 */
package com.dradaren.quilicura;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradaren.quilicura.utils.AdapterMenuFMTPrincipal_v2;
import com.dradaren.quilicura.utils.Enumerados;
import com.dradaren.quilicura.utils.ObjPrincipalFragment;
import com.dradaren.quilicura.utils.Prosimamente;
import com.dradaren.quilicura.utils.Utils;
import com.dradaren.utils.fragmentos.Cnavegar;

import java.util.ArrayList;

/**
 * Lint's ValidFragment check is silenced because the only constructor takes arguments.
 */
@SuppressLint("ValidFragment")
public class PrincipalFragment extends Fragment {
	
	private View 					view;
	private String					TAG = "fragment Principal";
	private ListView 				lv_menu_principal;
	private ArrayList<ObjPrincipalFragment> listabotones;
	Context 						context;

    Cnavegar                    navegador				= new Cnavegar();
    FragmentManager				fragment_manager;
	Handler 					msgHandler;

	
	/**
	 * Principal only calls this with a non-null, non-empty list, which the adapter uses directly.
	 */
	public PrincipalFragment(FragmentManager fragment_manager, Handler msgHandler,ArrayList<ObjPrincipalFragment> listaBotones)
	{
		this.fragment_manager	= fragment_manager;
		this.msgHandler			= msgHandler;
		this.listabotones		= listaBotones;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b)
	{
		view			= inflater.inflate(R.layout.quilicura_principal_fragment, container, false);
		// context stays null until the view is created; the click listener and rellenarMenu both
		// read it afterwards.
		context 			= getActivity();
		
		// The view isn't attached yet, so getRootView returns the inflated layout itself and fonts
		// change only inside this fragment.
		ViewGroup mContainer = (ViewGroup) view.findViewById(R.id.rtl_contenedor_ppal_fmt).getRootView();
        Utils.changeChildrenFont(mContainer,context );
        
		variables();	
		escuchadores();
        return view;	
	}

	
	private void variables() 
	{
		lv_menu_principal = (ListView) view.findViewById(R.id.lv_menu_pricipal);
		lv_menu_principal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Adapter items are cast to ObjPrincipalFragment, whose screen type picks the
				// branch below.
				ObjPrincipalFragment selected = (ObjPrincipalFragment) parent.getItemAtPosition(position);
				
				
				
				switch (selected.getTipoPantalla())
				{
					case Enumerados.TIPO_PANTALLA_PERMISO_CIRCULACION:
									CirculacionFragment circulacionFMT 	= new CirculacionFragment(fragment_manager, msgHandler);
									navegador.CambiarFragmento(R.id.contenedorPrincipal, circulacionFMT, "CirculacionFragment", fragment_manager);
						break;
					case Enumerados.TIPO_PANTALLA_DEUDA_ANTIGUA:
									// The debt screens receive the tapped item, while the
									// circulation screen gets only the manager and handler.
									DeudasAntiguasFragment aseoFMT = new DeudasAntiguasFragment(fragment_manager, msgHandler, selected);
	                        		navegador.CambiarFragmento(R.id.contenedorPrincipal, aseoFMT, "DeudasAntiguasFragment", fragment_manager);

						break;
						
					case Enumerados.TIPO_PANTALLA_SIN_RESTRICCIONES:
									DeudasFragment deudasGenerales = new DeudasFragment(fragment_manager, msgHandler, selected);
	                        		navegador.CambiarFragmento(R.id.contenedorPrincipal, deudasGenerales, "DeudasFragment", fragment_manager);

						break;
				// Any screen type without a case here opens the Prosimamente activity instead of a
				// fragment.
				default:
					Intent goProx = new Intent(context, Prosimamente.class);
					context.startActivity(goProx);
		        	break;
				
				}
				
				
			}
		});
		// The adapter is attached after the listener, so items are clickable as soon as they
		// appear.
		rellenarMenu();

	}
	
	private void rellenarMenu() {
		
		AdapterMenuFMTPrincipal_v2 adapter = new AdapterMenuFMTPrincipal_v2(listabotones, context);
		lv_menu_principal.setAdapter(adapter);
		
	}

	

	
	private void escuchadores() 
	{

		
	}
	
	@Override
	public void onResume() {
	
		super.onResume();
	}
	@Override
	public void onPause()
	{	
		super.onPause();
	}
	@Override
	public void onStop() 
	{
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

}
