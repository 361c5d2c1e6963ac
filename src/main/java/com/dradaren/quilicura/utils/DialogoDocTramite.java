package com.dradaren.quilicura.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradaren.quilicura.R;

import java.util.ArrayList;

/**
 * Lists the given ObjDocTraPerCirculacion documents in a dialog, one ItemDocDialog view per
 * document, and only btn_aceptar closes it.
 */
public class DialogoDocTramite {

	public Dialog dialog;
	private String TAG="clase dialogoAceptar";
	private Context context;
	public Button btn_aceptar;
	private ArrayList<ObjDocTraPerCirculacion> listaDocs;
	public RelativeLayout rl_contenedorD;

	public DialogoDocTramite(Context context,ArrayList<ObjDocTraPerCirculacion> listaDocs){
		this.context = context;
		this.listaDocs = listaDocs;

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.quilicura_dialogo_doc_tramite);
		// With cancelable false, back presses and outside taps do not close the dialog.
		dialog.setCancelable(false);

		rl_contenedorD = (RelativeLayout) dialog.findViewById(R.id.rl_contenedorD);
		btn_aceptar = (Button) dialog.findViewById(R.id.btn_aceptar);
	}


	/**
	 * Despliega el dialogo. ya cargado previamente
	 */
	public void muestraDialog(){
		// Fonts are applied before the items are added, so the ItemDocDialog views do not pass
		// through changeChildrenFont here.
		ViewGroup mContainer = (ViewGroup) dialog.findViewById(android.R.id.content).getRootView();
		Utils.changeChildrenFont(mContainer, context);

		LinearLayout ll_listaDocs = (LinearLayout) dialog.findViewById(R.id.ll_listaDocs);
		
		// Items are appended to ll_listaDocs without clearing it, so each muestraDialog call on
		// the same instance adds another row per document.
		for(ObjDocTraPerCirculacion doc:listaDocs){
		 ItemDocDialog item = new ItemDocDialog(context, doc);
		 ll_listaDocs.addView(item);
		}
		
		btn_aceptar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}



}
