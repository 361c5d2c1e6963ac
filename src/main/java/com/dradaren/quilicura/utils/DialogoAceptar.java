/*
 * Builds a title-less Dialog from quilicura_dialogo_aceptar in the constructor, and shows it with
 * the stored title and message when muestraDialog is called. Only btn_cancelar gets a listener
 * here, and it just dismisses the dialog. btn_aceptar, dialog and the container are public fields,
 * so the code that creates the dialog can reach them and attach its own behaviour.
 */
package com.dradaren.quilicura.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradaren.quilicura.R;

public class DialogoAceptar {

	public Dialog dialog;
	private String TAG="clase dialogoAceptar";
	private String mensaje, titulo;
	public boolean cancelable;
	private Context context;
	public Button btn_aceptar, btn_cancelar;
	public RelativeLayout rl_contenedorD;

	public DialogoAceptar(Context context,String titulo, String mensaje, boolean cancelable){
		this.context = context;
		this.titulo =titulo;
		this.mensaje = mensaje;
		this.cancelable = cancelable;

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.quilicura_dialogo_aceptar);
		dialog.setCancelable(cancelable);

		rl_contenedorD = (RelativeLayout) dialog.findViewById(R.id.rl_contenedorD);
		btn_aceptar = (Button) dialog.findViewById(R.id.btn_aceptar);
		btn_cancelar = (Button) dialog.findViewById(R.id.btn_cancelar);
	}


	/**
	 * Despliega el dialogo. ya cargado previamente
	 */
	public void muestraDialog(){
		// The font change runs on every call, over the whole window view tree reached from the
		// content view.
		ViewGroup mContainer = (ViewGroup) dialog.findViewById(android.R.id.content).getRootView();
		Utils.changeChildrenFont(mContainer, context);

		TextView tv_titulo = (TextView) dialog.findViewById(R.id.tv_titulo); 
		TextView tv_texto = (TextView) dialog.findViewById(R.id.tv_mensaje);
		tv_titulo.setText(titulo);
		tv_texto.setText(mensaje);


		btn_cancelar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}



}
