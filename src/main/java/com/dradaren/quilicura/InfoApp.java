/*
 * Shows a swipeable gallery of eight help images. Arrow indicators and a continue button follow
 * the selected position. The continue button appears only on the last image and closes the screen.
 * Tapping an arrow does not move the gallery; it shows a hint toast instead.
 */
package com.dradaren.quilicura;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.dradaren.quilicura.utils.AdapterGaleryInfo;
import com.dradaren.quilicura.utils.Utils;

import java.util.ArrayList;

public class InfoApp extends Activity {

	private Button btn_continuar;
	private Gallery infoIMGs;
	private ImageView puntosIz, puntosDe;
	/**
	 * The order of this list is the page order, and its size sets the last index (7 with eight
	 * images) used by the selection listener.
	 */
	final ArrayList<Integer> listaIMG = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quilicura_info_app);

		System.gc();

		// The font change is applied from the window root, so every view in the layout gets it.
		ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content).getRootView();
		Utils.changeChildrenFont(mContainer, this);

		infoIMGs = (Gallery) findViewById(R.id.gl_ayuda);

		listaIMG.add(R.drawable.info_app_01);
		listaIMG.add(R.drawable.info_app_02);
		listaIMG.add(R.drawable.info_app_03);
		listaIMG.add(R.drawable.info_app_04);
		listaIMG.add(R.drawable.info_app_05);
		listaIMG.add(R.drawable.info_app_06);
		listaIMG.add(R.drawable.info_app_07);
		listaIMG.add(R.drawable.info_app_08);

		puntosIz = (ImageView) findViewById(R.id.imagePuntoIz);
		puntosDe = (ImageView) findViewById(R.id.imagePuntoDe);

		puntosDe.setImageResource(R.drawable.flecha_dch);
		puntosIz.setImageResource(R.drawable.flecha_izq);

		AdapterGaleryInfo adapter = new AdapterGaleryInfo(this, listaIMG);
		infoIMGs.setAdapter(adapter);

		btn_continuar = (Button) findViewById(R.id.btn_continuar);

		infoIMGs.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// With eight images, positions 1 to 6 show both arrows, 0 hides the left one and 7
				// hides the right one. With a single image, position 0 matches both inner checks
				// and the second wins: left visible, right hidden.
				if (position > 0 && position < (listaIMG.size() - 1)) {
					puntosIz.setVisibility(View.VISIBLE);
					puntosDe.setVisibility(View.VISIBLE);
				} else {
					if (position == 0) {
						puntosIz.setVisibility(View.INVISIBLE);
						puntosDe.setVisibility(View.VISIBLE);
					}
					if (position == (listaIMG.size() - 1)) {
						puntosIz.setVisibility(View.VISIBLE);
						puntosDe.setVisibility(View.INVISIBLE);
					}
				}

				// The continue button appears only on the last page, so the only way to leave
				// through the screen's own controls is to reach the end.
				if (position == (listaIMG.size() - 1)) {
					btn_continuar.setVisibility(View.VISIBLE);
				} else {
					btn_continuar.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		btn_continuar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The arrows only explain how to swipe; the same toast listener is attached to both.
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(InfoApp.this, getResources().getString(R.string.infoAppText), Toast.LENGTH_LONG).show();
			}
		};

		puntosDe.setOnClickListener(listener);
		puntosIz.setOnClickListener(listener);
	}

}
