/*
 * A form where the user enters a plate number (`et_n_patente`), attaches a set of documents and
 * submits them to a web service. Each document row opens a `DialogoAdjuntos` picker. `setFile`
 * stores the returned path, turns that row green and shows the accept button once the required set
 * is attached. The two radio buttons choose which set is required: `rb_crt` needs the renovacion
 * and gases files, `rb_homo` needs the homologacion file. On accept, `GetMultas` first looks up
 * fines for the plate; if it finds any, `ListaMultas` opens, otherwise `Solicitud` uploads
 * everything and, on success, posts `MSG_SOLICITUD_RPC` to the handler given to the constructor.
 */
package com.dradaren.quilicura;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaren.utils.webServices.ConexionUtils;
import com.dradaren.quilicura.utils.DialogoAceptar;
import com.dradaren.quilicura.utils.DialogoAdjuntos;
import com.dradaren.quilicura.utils.Enumerados;
import com.dradaren.quilicura.utils.MisPreferencias;
import com.dradaren.quilicura.utils.ObjMultas;
import com.dradaren.quilicura.utils.ObjResponse;
import com.dradaren.quilicura.utils.Utils;
import com.dradaren.quilicura.utils.URLs;
import com.dradaren.utils.fragmentos.Cnavegar;
import com.dradaren.utils.preferencias.CPreferencias;
import com.dradaren.utils.webServices.CallsWebServices;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class RenovarFragment extends Fragment {
	private String TAG="Fragment Renovar";
	private TextView tv_pca_anterior_b, tv_crt_renovacion_b, tv_soap_b, tv_crt_gases_b, tv_homologacion_b, tv_padron_b;
	private ImageView img_pca_anterior, img_crt_renovacion, img_soap, img_crt_gases, img_homologacion, img_padron;
	private EditText et_n_patente;
	private Button btn_aceptar;
	private RelativeLayout rtl_pca_anterior, rtl_crt_renovacion, rtl_soap, rtl_crt_gases, rtl_homologacion, rtl_padron;
	/**
	 * Absolute paths of the attached documents, assigned only in `setFile`; null means that
	 * document has not been attached yet, which both `checkFile` and the button logic rely on.
	 */
	private String pca_anterior_file, crt_renovacion_file, soap_file, crt_gases_file, homologacion_file, padron_file;
	private RadioButton rb_crt, rb_homo;
	private View view;
	private CPreferencias preferencias;
	Cnavegar navegador = new Cnavegar();
	/**
	 * Shared by both tasks: each `onPreExecute` stores a new dialog here and the matching
	 * `onPostExecute` dismisses it.
	 */
	private ProgressDialog progresDialog;
	Context context;

	FragmentManager fragment_manager;
	/**
	 * Receives the completion message after a successful submission is acknowledged.
	 */
	Handler msgHandler;

	public RenovarFragment(FragmentManager managerId, Handler msgHandler){
		this.fragment_manager = managerId;
		this.msgHandler = msgHandler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle b) {
		// Switching back from the other form shows this one as it was left.
		if (view != null) return view;
		// On first creation the layout is inflated once and kept in `view`; `variables` must run
		// before `escuchadores` because the listeners use the widgets it looks up.
		view=inflater.inflate(R.layout.quilicura_renovar_fragment, container, false);
		context = getActivity();
		preferencias = new CPreferencias(context, MisPreferencias.NOMBREPREFERENCIAS);
		// The font change starts from the root of the inflated hierarchy, so every descendant text
		// widget gets it, not only those under `rtl_renovar`.
		ViewGroup mContainer = (ViewGroup)view.findViewById(R.id.rtl_renovar).getRootView();
		Utils.changeChildrenFont(mContainer, context);
		variables();
		escuchadores();
		return view;
	}
	private void variables() {
		et_n_patente = (EditText) view.findViewById(R.id.et_n_patente);
		rtl_pca_anterior = (RelativeLayout) view.findViewById(R.id.rtl_pca_anterior);
		rtl_crt_renovacion = (RelativeLayout) view.findViewById(R.id.rtl_crt_renovacion);
		rtl_soap = (RelativeLayout) view.findViewById(R.id.rtl_soap);
		rtl_crt_gases = (RelativeLayout) view.findViewById(R.id.rtl_crt_gases);
		rtl_homologacion = (RelativeLayout) view.findViewById(R.id.rtl_homologacion);
		rtl_padron = (RelativeLayout) view.findViewById(R.id.rtl_padron);
		tv_pca_anterior_b = (TextView)view.findViewById(R.id.tv_pca_anterior_b);
		img_pca_anterior =  (ImageView)view.findViewById(R.id.img_pca_anterior);
		tv_crt_renovacion_b = (TextView)view.findViewById(R.id.tv_crt_renovacion_b);
		img_crt_renovacion =  (ImageView)view.findViewById(R.id.img_crt_renovacion);
		tv_crt_gases_b = (TextView)view.findViewById(R.id.tv_crt_gases_b);
		img_crt_gases =  (ImageView)view.findViewById(R.id.img_crt_gases);
		tv_homologacion_b = (TextView) view.findViewById(R.id.tv_homologacion_b);
		img_homologacion =  (ImageView)view.findViewById(R.id.img_homologacion);
		tv_soap_b = (TextView)view.findViewById(R.id.tv_soap_b);
		img_soap =  (ImageView)view.findViewById(R.id.img_soap);
		tv_padron_b = (TextView)view.findViewById(R.id.tv_padron_b);
		img_padron =  (ImageView)view.findViewById(R.id.img_padron);
		btn_aceptar = (Button) view.findViewById(R.id.btn_aceptar);
		// Hidden until `setFile` finds every document of the selected set attached.
		btn_aceptar.setVisibility(View.GONE);
		rb_crt = (RadioButton) view.findViewById(R.id.rb_crt);
		rb_homo = (RadioButton) view.findViewById(R.id.rb_homo);
		
		// Red background marks a document as missing; `setFile` switches the row to green once its
		// file arrives.
		tv_pca_anterior_b.setBackgroundColor(getResources().getColor(R.color.rojo));
		tv_crt_renovacion_b.setBackgroundColor(getResources().getColor(R.color.rojo));
		tv_soap_b.setBackgroundColor(getResources().getColor(R.color.rojo));
		tv_crt_gases_b.setBackgroundColor(getResources().getColor(R.color.rojo));
		tv_homologacion_b.setBackgroundColor(getResources().getColor(R.color.rojo));
		tv_padron_b.setBackgroundColor(getResources().getColor(R.color.rojo));
		
		img_pca_anterior.setImageResource(R.drawable.flecha_dcha);
		img_crt_renovacion.setImageResource(R.drawable.flecha_dcha);
		img_soap.setImageResource(R.drawable.flecha_dcha);
		img_crt_gases.setImageResource(R.drawable.flecha_dcha);
		img_homologacion.setImageResource(R.drawable.flecha_dcha);
		img_padron.setImageResource(R.drawable.flecha_dcha);

		// The form opens showing the `rb_crt` rows; the homologacion row appears only when
		// `rb_homo` is selected.
		rtl_homologacion.setVisibility(View.GONE);
	}

	private void escuchadores() {
		// The two listeners mirror each other and keep exactly one of the two document sets
		// visible. Checking `rb_homo` calls `rb_crt.setChecked(false)`, whose listener re-applies
		// the same state. The chain stops because `CompoundButton` only notifies when the checked
		// value really changes. Switching sets does not update `btn_aceptar`; `checkFile`
		// re-checks the selected set on click.
		rb_crt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					rb_crt.setChecked(true);
					rb_homo.setChecked(false);
					rtl_homologacion.setVisibility(View.GONE);
					rtl_crt_gases.setVisibility(View.VISIBLE);
					rtl_crt_renovacion.setVisibility(View.VISIBLE);
				}
				else{
					rb_crt.setChecked(false);
					rb_homo.setChecked(true);
					rtl_homologacion.setVisibility(View.VISIBLE);
					rtl_crt_gases.setVisibility(View.GONE);
					rtl_crt_renovacion.setVisibility(View.GONE);
				}
			}
		});
		
		rb_homo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					rb_crt.setChecked(false);
					rb_homo.setChecked(true);
					rtl_homologacion.setVisibility(View.VISIBLE);
					rtl_crt_gases.setVisibility(View.GONE);
					rtl_crt_renovacion.setVisibility(View.GONE);
				}
				else{
					rb_crt.setChecked(true);
					rb_homo.setChecked(false);
					rtl_homologacion.setVisibility(View.GONE);
					rtl_crt_gases.setVisibility(View.VISIBLE);
					rtl_crt_renovacion.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Each row opens the attachment dialog with its own document code; `setFile` switches on
		// the same `Enumerados` constants. The cast requires `context` to be the hosting
		// `Activity`.
		rtl_pca_anterior.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DialogoAdjuntos((Activity)context).muestraDialog(Enumerados.DOC_PCA_ANTERIOR);
			}
		});
		
		rtl_crt_renovacion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DialogoAdjuntos((Activity)context).muestraDialog(Enumerados.DOC_CRT_RENOVACION);
			}
		});
		
		rtl_soap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DialogoAdjuntos((Activity)context).muestraDialog(Enumerados.DOC_SOAP);
			}
		});
		
		rtl_padron.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DialogoAdjuntos((Activity)context).muestraDialog(Enumerados.DOC_PADRON);
			}
		});
		
		rtl_crt_gases.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DialogoAdjuntos((Activity)context).muestraDialog(Enumerados.DOC_CRT_GASES);
			}
		});
		
		rtl_homologacion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DialogoAdjuntos((Activity)context).muestraDialog(Enumerados.DOC_HOMOLOGACION);
			}
		});
		
		btn_aceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: non-empty plate, then file presence and size, then
				// connectivity, each with its own message. A plate of only spaces passes the first
				// test.
				if(!et_n_patente.getText().toString().equalsIgnoreCase("")){
					if(checkFile()){
						if(ConexionUtils.comprobarConexion(context)){
							new GetMultas().execute();
						}
						else{
							Toast.makeText(context, getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
						}
					}
					else
						Utils.mensaje(context, R.string.sizeFile);
				}
				else
					Utils.mensaje(context, R.string.insertPlaca);
			}
		});
	}
	
	/**
	 * Files needed in both modes are checked first, then the mode-specific ones; `&&`
	 * short-circuits, so the first missing or oversized file decides the result.
	 */
	private boolean  checkFile(){
		boolean v;
		if(checkFileSize(pca_anterior_file) && checkFileSize(padron_file) && checkFileSize(soap_file)){
			if(rb_crt.isChecked()){
				if(checkFileSize(crt_gases_file) && checkFileSize(crt_renovacion_file)) v=true;
				else v=false;
			}
			else{
				if(checkFileSize(homologacion_file)) v=true;
				else v=false;
			}
		}
		else { v=false; }
		return v;
	}
	
	/**
	 * Whole megabytes come from integer division, so 2,621,440 bytes (2.5 MB) count as 2. The
	 * result must be strictly below `SIZE_FILES`. A path whose file no longer exists on disk is
	 * rejected as well.
	 */
	private boolean checkFileSize(String file){
		boolean v;
		// a document not yet attached counts as invalid
		if(file==null) return false;
		File fl = new File(file);
		if(fl.exists()){
			long fileSizeInMB = (fl.length() / (1024 * 1024));
			if(fileSizeInMB < Enumerados.SIZE_FILES) v=true;
			else v=false;
		}
		else v=false;
		return v;
	}
	
	/**
	 * Updates one row and then re-evaluates the accept button. A code that matches no case changes
	 * nothing but still runs the visibility check. The button is only ever made visible here,
	 * never hidden, and only nullness is checked; sizes are verified on click.
	 */
	public void setFile(String file, int nDoc){
		// the last digit of nDoc identifies the attached document
		switch (nDoc % 10){
		case Enumerados.DOC_PCA_ANTERIOR:
			img_pca_anterior.setImageResource(R.drawable.quilicuratheme_btn_check_on_holo_light);
			tv_pca_anterior_b.setBackgroundColor(getResources().getColor(R.color.verde));
			pca_anterior_file = file;
			break;
		case Enumerados.DOC_CRT_RENOVACION:
			img_crt_renovacion.setImageResource(R.drawable.quilicuratheme_btn_check_on_holo_light);
			tv_crt_renovacion_b.setBackgroundColor(getResources().getColor(R.color.verde));
			crt_renovacion_file = file;
			break;
		case Enumerados.DOC_SOAP:
			img_soap.setImageResource(R.drawable.quilicuratheme_btn_check_on_holo_light);
			tv_soap_b.setBackgroundColor(getResources().getColor(R.color.verde));
			soap_file = file;
			break;
		case Enumerados.DOC_PADRON:
			img_padron.setImageResource(R.drawable.quilicuratheme_btn_check_on_holo_light);
			tv_padron_b.setBackgroundColor(getResources().getColor(R.color.verde));
			padron_file = file;
			break;
		case Enumerados.DOC_CRT_GASES:
			img_crt_gases.setImageResource(R.drawable.quilicuratheme_btn_check_on_holo_light);
			tv_crt_gases_b.setBackgroundColor(getResources().getColor(R.color.verde));
			crt_gases_file = file;
			break;
		case Enumerados.DOC_HOMOLOGACION:
			img_homologacion.setImageResource(R.drawable.quilicuratheme_btn_check_on_holo_light);
			tv_homologacion_b.setBackgroundColor(getResources().getColor(R.color.verde));
			homologacion_file = file;
			break;
		}
		// Shows the button only when all three shared paths and the paths for the currently
		// selected radio mode are set.
		if(pca_anterior_file!=null && padron_file!=null && soap_file!=null){
			if(rb_crt.isChecked()){
				if(crt_gases_file!=null && crt_renovacion_file!=null){
					btn_aceptar.setVisibility(View.VISIBLE);
				}
			}
			else{
				if(homologacion_file!=null){
					btn_aceptar.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * These lifecycle overrides only delegate to the superclass; no state is saved or released.
	 */
	@Override
	public void onResume() {
		super.onResume();			
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();	
	}
	@Override
	public void onDestroy() {
		super.onDestroy();			
	}

	/**
	 * Starts the upload without the fines lookup; `GetMultas` calls it when no fines come back.
	 */
	public void setSolicitud(){
		new Solicitud().execute();
	}

	/**
	 * Looks up fines for the stored `RUT` preference and the typed plate, then decides whether the
	 * user sees the fines list or the request is sent straight away.
	 */
	private class GetMultas extends AsyncTask<Void, Void, ArrayList<ObjMultas>>{
		@Override
		protected void onPreExecute() {
			progresDialog = ProgressDialog.show(context, "", getString(R.string.conexion));
			super.onPreExecute();
		}
		@Override
		protected ArrayList<ObjMultas> doInBackground(Void... params) {
			return ObjMultas.getMultas(context, preferencias.getString(MisPreferencias.RUT), et_n_patente.getText().toString());
		}
		@Override
		protected void onPostExecute(ArrayList<ObjMultas> result) {
			progresDialog.dismiss();
			// A null result is handled like an empty list, so the request is submitted directly in
			// both cases.
			if(result!=null && result.size()>0){
				Intent goMultas = new Intent(context, ListaMultas.class);
				// Request code CHECKMULTAS identifies the fines list when its result returns to the
				// activity.
				goMultas.putExtra("multas", result);
				((Activity)context).startActivityForResult(goMultas, Enumerados.CHECKMULTAS);
			}
			else{
				setSolicitud();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Builds a multipart POST of user id, plate, type and the attached files, then parses the
	 * reply. Any exception, including a non-JSON reply, makes it return null, which
	 * `onPostExecute` reports as a generic connection error.
	 */
	private class Solicitud extends AsyncTask<Void, Void, ObjResponse>{
		@Override
		protected void onPreExecute() {
			progresDialog = ProgressDialog.show(context, "", getString(R.string.conexion));
			super.onPreExecute();
		}

		@Override
		protected ObjResponse doInBackground(Void... params) {
			ObjResponse response = null;
			try {
				Charset chars = Charset.forName("UTF-8");
				MultipartEntity reqEntity = new MultipartEntity();
				reqEntity.addPart("userid", new StringBody(preferencias.getString(MisPreferencias.ID),chars));
				reqEntity.addPart("placa", new StringBody(et_n_patente.getText().toString(),chars));
				reqEntity.addPart("tipo", new StringBody(String.valueOf(Enumerados.RENOVACION),chars));
				// A null path here makes the `File` constructor throw `NullPointerException`,
				// which the generic catch below turns into a null response.
				reqEntity.addPart("permiso_anterior", new FileBody(new File(pca_anterior_file)));
				// Mirrors `checkFile`: only the files of the selected mode are sent, under
				// `certificado` and `gases` or under `homologacion`.
				if(rb_crt.isChecked()){
					reqEntity.addPart("certificado", new FileBody(new File(crt_renovacion_file)));
					reqEntity.addPart("gases", new FileBody(new File(crt_gases_file)));
				}
				else{
					reqEntity.addPart("homologacion", new FileBody(new File(homologacion_file)));
				}
				reqEntity.addPart("seguro", new FileBody(new File(soap_file)));
				reqEntity.addPart("padron", new FileBody(new File(padron_file)));
				String respuesta = CallsWebServices.sendFileByPost
						(URLs.solicitud, reqEntity);
				Log.v(TAG," mandado la solicitud "+respuesta);
				JSONObject data = new JSONObject(respuesta);
				response = ObjResponse.newResponseJSONObject(data);
			} 
			catch (JSONException e) {Log.e(TAG, "ERROR al crear objeto response, formato JSON erroneo " + e.toString());}
			catch (Exception e) {Log.e(TAG, "ERROR al crear solicitud " + e.toString());}
			return response;
		}

		@Override
		protected void onPostExecute(ObjResponse result) {
			progresDialog.dismiss();
			// Three outcomes: no response gives a generic error; a response with a false result
			// shows the server's message; success shows the request number taken from
			// `idsolicitud`.
			if(result!=null){
				if(result.isResult()){
					try {
						final DialogoAceptar dialog = new DialogoAceptar(context, getString(R.string.inicioOK),
								getString(R.string.tra_renov_patente)+"\n\n"+getString(R.string.n_solicitud)+" "+
								String.valueOf(result.getData().getInt("idsolicitud")), false);
						// Only the accept button is left, so the user can close the dialog just by
						// confirming, which always sends the message below.
						dialog.btn_cancelar.setVisibility(View.GONE);
						dialog.btn_aceptar.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dialog.dismiss();
								// The message targets `msgHandler` and is delivered on that
								// handler's thread; its `obj` carries the `MSG_SOLICITUD_RPC`
								// code.
								Message msg = new Message();
								msg.setTarget(msgHandler);
								msg.obj = Enumerados.MSG_SOLICITUD_RPC;
								msg.sendToTarget();
							}
						});
						dialog.muestraDialog();
					} 
					catch (JSONException e) {Log.e(TAG, "ERROR al leer el numero de solicitud del JSONData " + e.toString());}
				}
				else{
					Utils.mensajeString(context, result.getMensaje());
				}
			}
			else{
				Utils.mensaje(context, R.string.errorGenericoConexion);
			}
			super.onPostExecute(result);
		}	
	}
}
