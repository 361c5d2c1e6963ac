/*
 * Shows a contact dialog with six pairs of phone and e-mail TextViews, whose texts come from the
 * quilicura_dialogo_info layout. Tapping a phone passes its shown text to Utils.doCall. Tapping an
 * e-mail passes Utils.doMail a message built from infoInicioEmail plus NOMBRE and RUT read from
 * CPreferencias, together with the shown address. The constructor inflates the layout and finds
 * the views, then muestraDialog wires the taps and shows the dialog. btn_aceptar only dismisses
 * it.
 */
package com.dradaren.quilicura.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradaren.quilicura.R;
import com.dradaren.utils.preferencias.CPreferencias;

public class DialogoInfo {

	private Dialog dialog;
	private String TAG="clase dialogo Adjuntar";
	private boolean cancelable;
	private Intent pictureActionIntent;
	private Activity context;
	public Button btn_aceptar;
	private RelativeLayout rl_contenedorD;
	private TextView tv_tlfGeneral, tv_emailGeneral, tv_tlfTesoreria, tv_emailTesoreria, tv_tlfTransito, tv_emailTransito, tv_tlftag, tv_emailtag, 
	tv_tlfjpl, tv_emailjpl, tv_tlfrentas, tv_emailrentas;


	public DialogoInfo(Activity context){
		this.context= context;


		dialog = new Dialog(this.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.quilicura_dialogo_info);
		// cancelable is never assigned, so false is passed. Back presses and outside taps leave
		// the dialog open, and btn_aceptar is the way out.
		dialog.setCancelable(cancelable);
		
		ViewGroup mContainer = (ViewGroup) dialog.findViewById(android.R.id.content).getRootView();
		// Here the font is applied once, in the constructor, rather than on each show.
		Utils.changeChildrenFont(mContainer, context);

		rl_contenedorD = (RelativeLayout) dialog.findViewById(R.id.rl_contenedorD);
		btn_aceptar = (Button) dialog.findViewById(R.id.btn_aceptar);
		
		tv_tlfGeneral = (TextView) dialog.findViewById(R.id.tv_tlfGeneral);
		tv_emailGeneral = (TextView) dialog.findViewById(R.id.tv_emailGeneral);
		tv_tlfTesoreria = (TextView) dialog.findViewById(R.id.tv_tlf_Tesoreria);
		tv_emailTesoreria = (TextView) dialog.findViewById(R.id.tv_emailTesoreria);
		tv_tlfTransito = (TextView) dialog.findViewById(R.id.tv_tlfTransito);
		tv_emailTransito = (TextView) dialog.findViewById(R.id.tv_emailTransito);
		tv_tlftag = (TextView) dialog.findViewById(R.id.tv_tlftag);
		tv_emailtag = (TextView) dialog.findViewById(R.id.tv_emailtag);
		tv_tlfjpl = (TextView) dialog.findViewById(R.id.tv_tlfjpl);
		tv_emailjpl = (TextView) dialog.findViewById(R.id.tv_emailjpl);
		tv_tlfrentas = (TextView) dialog.findViewById(R.id.tv_tlfrentas);
		tv_emailrentas = (TextView) dialog.findViewById(R.id.tv_emailrentas);
		


	}


	/**
	 * Despliega el dialogo. ya cargado previamente
	 */
	public void muestraDialog(){
		// One preferences object serves every listener. getString runs inside each click handler,
		// so the name and RUT are read at tap time.
		final  CPreferencias preferencias = new CPreferencias(context, MisPreferencias.NOMBREPREFERENCIAS);
		
		tv_tlfGeneral.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				// The number dialled is whatever text the view displays, so that layout text must
				// be a dialable number.
				Utils.doCall(context,tv_tlfGeneral.getText().toString());
			}
		});
		
		tv_emailGeneral.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
			
				// The message reads infoInicioEmail, a space, the stored NOMBRE, " y ", the stored
				// RUT, a full stop and a line break. For example, NOMBRE "X" and RUT "Y" give
				// "<infoInicioEmail> X y Y.\n". The other argument is the address shown in the
				// tapped view.
				Utils.doMail(context,context.getString(R.string.infoInicioEmail)+" "+preferencias.getString(MisPreferencias.NOMBRE)+" y "+preferencias.getString(MisPreferencias.RUT)+".\n"
						, tv_emailGeneral.getText().toString());
			}
		});
		
		tv_tlfTesoreria.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				Utils.doCall(context,tv_tlfTesoreria.getText().toString());
			}
		});
		
		tv_emailTesoreria.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				Utils.doMail(context,context.getString(R.string.infoInicioEmail)+" "+preferencias.getString(MisPreferencias.NOMBRE)+" y "+preferencias.getString(MisPreferencias.RUT)+".\n"
						, tv_emailTesoreria.getText().toString());
			}
		});
		
		tv_tlftag.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				Utils.doCall(context,tv_tlftag.getText().toString());
			}
		});
		
		tv_emailtag.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				Utils.doMail(context,context.getString(R.string.infoInicioEmail)+" "+preferencias.getString(MisPreferencias.NOMBRE)+" y "+preferencias.getString(MisPreferencias.RUT)+".\n"
						, tv_emailtag.getText().toString());
			}
		});
		
		tv_tlfjpl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				Utils.doCall(context,tv_tlfjpl.getText().toString());
			}
		});
		
		tv_emailjpl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				Utils.doMail(context,context.getString(R.string.infoInicioEmail)+" "+preferencias.getString(MisPreferencias.NOMBRE)+" y "+preferencias.getString(MisPreferencias.RUT)+".\n"
						, tv_emailjpl.getText().toString());
			}
		});
		
		tv_tlfrentas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				Utils.doCall(context,tv_tlfrentas.getText().toString());
			}
		});
		
		tv_emailrentas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				Utils.doMail(context,context.getString(R.string.infoInicioEmail)+" "+preferencias.getString(MisPreferencias.NOMBRE)+" y "+preferencias.getString(MisPreferencias.RUT)+".\n"
						, tv_emailrentas.getText().toString());
			}
		});
		
		// The Transito pair is wired last but behaves like the others: a tap on the phone view
		// calls, and a tap on the e-mail view mails with the same composed text.
		tv_tlfTransito.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				Utils.doCall(context,tv_tlfTransito.getText().toString());
			}
		});
		
		tv_emailTransito.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				Utils.doMail(context,context.getString(R.string.infoInicioEmail)+" "+preferencias.getString(MisPreferencias.NOMBRE)+" y "+preferencias.getString(MisPreferencias.RUT)+".\n"
						, tv_emailTransito.getText().toString());
			}
		});

		btn_aceptar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		

		dialog.show();
	}



}
