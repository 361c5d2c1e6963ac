/*
 * Offers three ways to attach a file: a camera photo, a gallery image, or a PDF chosen through
 * FileDialog. Each is launched with startActivityForResult on the given Activity, and the dialog
 * then closes. muestraDialog installs the listeners each time it runs and captures tipoFile, so
 * the request codes and the camera file name follow the latest call. The Activity's
 * onActivityResult receives tipoFile plus a per-source Enumerados constant as the request code.
 */
package com.dradaren.quilicura.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dradaren.quilicura.R;

import java.io.File;

public class DialogoAdjuntos {

	private Dialog dialog;
	private String TAG="clase dialogo Adjuntar";
	private boolean cancelable;
	private Activity context;
	public Button btn_cancelar;
	private Button btn_galeria,btn_foto, btn_pdf;
	private Intent pictureActionIntent;
	private RelativeLayout rl_contenedorD;


	public DialogoAdjuntos(Activity context){
		this.context= context;


		dialog = new Dialog(this.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.quilicura_dialogo_adjuntos);
		// cancelable is never assigned, so it holds false. Back presses and outside taps do not
		// close this dialog; only its buttons do.
		dialog.setCancelable(cancelable);
		
		ViewGroup mContainer = (ViewGroup) dialog.findViewById(android.R.id.content).getRootView();
		Utils.changeChildrenFont(mContainer, context);
		

		rl_contenedorD = (RelativeLayout) dialog.findViewById(R.id.rl_contenedorD);
		btn_cancelar = (Button) dialog.findViewById(R.id.btn_cancelar);
		btn_foto = (Button) dialog.findViewById(R.id.btn_foto);
		btn_galeria = (Button) dialog.findViewById(R.id.btn_galeria);
		btn_pdf = (Button) dialog.findViewById(R.id.btn_pdf);


	}


	/**
	 * Despliega el dialogo. ya cargado previamente
	 */
	public void muestraDialog(final int tipoFile){
		

		btn_foto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pictureActionIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera app writes the photo to this file on external storage; for example,
				// tipoFile 2 gives temp2.jpg. A later capture with the same tipoFile overwrites
				// it.
				File f = new File(Environment.getExternalStorageDirectory(), "temp"+tipoFile+".jpg");
				pictureActionIntent.putExtra(
						MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
				// Camera, gallery and PDF each add a different Enumerados constant to the same
				// tipoFile, so the three sources reach the Activity under different request codes.
				context.startActivityForResult(pictureActionIntent, tipoFile+Enumerados.CAMERA);
				dialog.dismiss();
			}
		});

		btn_galeria.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pictureActionIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				context.startActivityForResult(pictureActionIntent, tipoFile+Enumerados.GALLERY);
				dialog.dismiss();
			}
		});
		
		btn_pdf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pictureActionIntent = new Intent(context,FileDialog.class);
				String[] tipo = new String[]{"pdf"};
				pictureActionIntent.putExtra("FORMAT_FILTER", tipo);
				context.startActivityForResult(pictureActionIntent, tipoFile+Enumerados.PDF);
				dialog.dismiss();
			}
		});


		btn_cancelar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}



}
