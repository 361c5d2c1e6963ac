/*
 * Shows the text carried in the intent's message extra. Both the back area and the accept button
 * open Principal and close this screen. Unlike Notificacion_1, there is no fromPpal check, so
 * Principal is always started.
 */
package com.dradaren.quilicura;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradaren.quilicura.utils.Utils;

public class Notificacion_0 extends Activity {

	private RelativeLayout rtl_atras;

	private TextView tv_texto;

	private Button btn_aceptar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quilicura_notificacion_0);

		ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content)
				.getRootView();
		Utils.changeChildrenFont(mContainer, this);

		variables();
		escuchadores();
	}

	private void variables() {

		rtl_atras = (RelativeLayout) findViewById(R.id.rtl_atras);
		tv_texto = (TextView) findViewById(R.id.tv_textNot);
		btn_aceptar = (Button) findViewById(R.id.btn_aceptar);
		String texto = getIntent().getStringExtra("message");
		tv_texto.setText(texto);
	}

	private void escuchadores() {
		rtl_atras.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starting Principal before finishing leaves the user in the main screen even when
				// this was opened on its own.
				Intent goPpal = new Intent(Notificacion_0.this, Principal.class);
				startActivity(goPpal);
				finish();
			}
		});

		btn_aceptar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent goPpal = new Intent(Notificacion_0.this, Principal.class);
				startActivity(goPpal);
				finish();
			}
		});

	}
}
