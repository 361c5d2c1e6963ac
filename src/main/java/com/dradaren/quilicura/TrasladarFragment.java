/*
 * Collects a plate number and a set of document files for a request, then sends them as one
 * multipart upload. The plate is typed in, and each document path arrives through setFile, which
 * marks that row done and shows the accept button once the required set is present. Which
 * documents are required depends on which of the two radio buttons is checked. On accept, the
 * plate, files and connection are checked, then GetMultas fetches fines for the saved RUT and the
 * plate. If there are fines, ListaMultas is started; otherwise setSolicitud runs Solicitud, which
 * posts the files and reports the outcome to msgHandler.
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

/**
 * The lint suppression is needed because the fragment is built through this two-argument
 * constructor rather than a no-argument one.
 */
@SuppressLint("ValidFragment")
public class TrasladarFragment extends Fragment {

	private String TAG = "Fragment Trasladar";
	/**
	 * Set in onCreateView and cast to Activity by the dialogs and by startActivityForResult, so it
	 * must be an Activity.
	 */
	Context context;
	/**
	 * Cached after the first inflation so that later onCreateView calls return the same view and
	 * keep the typed plate and the marked documents.
	 */
	private View view;

	Cnavegar navegador = new Cnavegar();
	/**
	 * Shared by both tasks: each assigns its own dialog here in onPreExecute and dismisses it in
	 * onPostExecute, so the two must not overlap.
	 */
	private ProgressDialog progresDialog;
	private CPreferencias preferencias;
	// Vistas formulario
	private EditText et_n_patente;
	private Button btn_aceptar;

	// Rtl + acciones + Nombre de archivo
	private RelativeLayout rtl_pca_anterior;
	private TextView tv_pca_anterior_b;
	private ImageView img_pca_anterior;
	/**
	 * Each *_file field stays null until setFile stores a path for that document; setFile,
	 * checkFile and Solicitud all test these fields for null.
	 */
	private String pca_anterior_file;

	private RelativeLayout rtl_crt_renovacion;
	private TextView tv_crt_renovacion_b;
	private ImageView img_crt_renovacion;
	private String crt_renovacion_file;

	private RelativeLayout rtl_crt_gases;
	private TextView tv_crt_gases_b;
	private ImageView img_crt_gases;
	private String crt_gases_file;

	private RelativeLayout rtl_homologacion;
	private TextView tv_homologacion_b;
	private ImageView img_homologacion;
	private String homologacion_file;

	private RelativeLayout rtl_soap;
	private TextView tv_soap_b;
	private ImageView img_soap;
	private String soap_file;

	private RelativeLayout rtl_padron;
	private TextView tv_padron_b;
	private ImageView img_padron;
	private String padron_file;
	
	private RelativeLayout rtl_factura;
	private TextView tv_factura_b;
	private ImageView img_factura;
	private String factura_file;
	
	/**
	 * Exactly one of these two is kept checked, and that choice decides whether the renovation and
	 * gases files or the homologacion file are required.
	 */
	private RadioButton rb_crt;
	private RadioButton rb_homo;

	// Variables Interfaz
	FragmentManager fragment_manager;
	Handler msgHandler;

	public TrasladarFragment(FragmentManager fragment_manager, Handler msgHandler) {

		this.fragment_manager = fragment_manager;
		this.msgHandler = msgHandler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Switching back from the other form shows this one as it was left.
		if (view != null) return view;
		// Context, preferences, view lookups and listeners are set up only on this first
		// inflation.
		view = inflater.inflate(R.layout.quilicura_trasladar_fragment,
				container, false);
		context = getActivity();
		// The root of the whole hierarchy is passed, not just the container, so the font change
		// covers every view that contains it.
		ViewGroup mContainer = (ViewGroup) view.findViewById(
				R.id.rtl_contenedor_traslado).getRootView();
		Utils.changeChildrenFont(mContainer, context);
		// Supplies the RUT used by GetMultas and the user ID sent by Solicitud.
		preferencias = new CPreferencias(context, MisPreferencias.NOMBREPREFERENCIAS);
		variables();
		escuchadores();
		return view;
	}

	private void variables() {

		et_n_patente = (EditText) view.findViewById(R.id.et_n_patente);
		
		rtl_pca_anterior = (RelativeLayout) view
				.findViewById(R.id.rtl_pca_anterior);
		rtl_crt_renovacion = (RelativeLayout) view
				.findViewById(R.id.rtl_crt_renovacion);
		rtl_crt_gases = (RelativeLayout) view.findViewById(R.id.rtl_crt_gases);
		rtl_homologacion = (RelativeLayout) view
				.findViewById(R.id.rtl_homologacion);
		rtl_soap = (RelativeLayout) view.findViewById(R.id.rtl_soap);
		rtl_padron = (RelativeLayout) view.findViewById(R.id.rtl_padron);
		rtl_factura = (RelativeLayout) view.findViewById(R.id.rtl_factura);

		// Textview envio.
		tv_pca_anterior_b = (TextView) view
				.findViewById(R.id.tv_pca_anterior_b);
		img_pca_anterior = (ImageView) view
				.findViewById(R.id.img_pca_anterior);
		tv_crt_renovacion_b = (TextView) view
				.findViewById(R.id.tv_crt_renovacion_b);
		img_crt_renovacion = (ImageView) view
				.findViewById(R.id.img_crt_renovacion);
		tv_crt_gases_b = (TextView) view.findViewById(R.id.tv_crt_gases_b);
		img_crt_gases = (ImageView) view.findViewById(R.id.img_crt_gases);
		tv_homologacion_b = (TextView) view
				.findViewById(R.id.tv_homologacion_b);
		img_homologacion = (ImageView) view
				.findViewById(R.id.img_homologacion);
		tv_soap_b = (TextView) view.findViewById(R.id.tv_soap_b);
		img_soap = (ImageView) view.findViewById(R.id.img_soap);
		tv_padron_b = (TextView) view.findViewById(R.id.tv_padron_b);
		img_padron = (ImageView) view.findViewById(R.id.img_padron);
		tv_factura_b = (TextView) view.findViewById(R.id.tv_factura_b);
		img_factura = (ImageView) view.findViewById(R.id.img_factura);

		btn_aceptar = (Button) view.findViewById(R.id.btn_aceptar);
		// Stays hidden until setFile finds every required document.
		btn_aceptar.setVisibility(View.GONE);

		
		rb_crt = (RadioButton)view.findViewById(R.id.rb_crt);
		rb_homo = (RadioButton)view.findViewById(R.id.rb_homo);
		
		// Every document row starts red with an arrow; setFile turns a row green with a check once
		// its file is set.
		tv_pca_anterior_b.setBackgroundColor(getResources().getColor(R.color.rojo));
		tv_crt_renovacion_b.setBackgroundColor(getResources().getColor(R.color.rojo));
		tv_crt_gases_b.setBackgroundColor(getResources().getColor(R.color.rojo));
		tv_homologacion_b.setBackgroundColor(getResources().getColor(R.color.rojo));
		tv_soap_b.setBackgroundColor(getResources().getColor(R.color.rojo));
		tv_padron_b.setBackgroundColor(getResources().getColor(R.color.rojo));
		tv_factura_b.setBackgroundColor(getResources().getColor(R.color.rojo));
		
		img_pca_anterior.setImageResource(R.drawable.flecha_dcha);
		img_crt_renovacion.setImageResource(R.drawable.flecha_dcha);
		img_crt_gases.setImageResource(R.drawable.flecha_dcha);
		img_homologacion.setImageResource(R.drawable.flecha_dcha);
		img_soap.setImageResource(R.drawable.flecha_dcha);
		img_padron.setImageResource(R.drawable.flecha_dcha);
		img_factura.setImageResource(R.drawable.flecha_dcha);
	}

	private void escuchadores() {
		// Each listener also sets the other button, so the two stay mutually exclusive. For
		// example, checking rb_crt unchecks rb_homo, which fires rb_homo's listener with false;
		// that listener sets the same states and visibilities again, and since CompoundButton only
		// notifies on a real change, the calls stop there.
		rb_crt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					rb_crt.setChecked(true);
					rb_homo.setChecked(false);
					rtl_homologacion.setVisibility(View.GONE);
					rtl_crt_gases.setVisibility(View.VISIBLE);
					rtl_crt_renovacion.setVisibility(View.VISIBLE);
				}else{
					rb_crt.setChecked(false);
					rb_homo.setChecked(true);
					rtl_homologacion.setVisibility(View.VISIBLE);
					rtl_crt_gases.setVisibility(View.GONE);
					rtl_crt_renovacion.setVisibility(View.GONE);
				}
			}
		});
		
		rb_homo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					rb_crt.setChecked(false);
					rb_homo.setChecked(true);
					rtl_homologacion.setVisibility(View.VISIBLE);
					rtl_crt_gases.setVisibility(View.GONE);
					rtl_crt_renovacion.setVisibility(View.GONE);
				}else{
					rb_crt.setChecked(true);
					rb_homo.setChecked(false);
					rtl_homologacion.setVisibility(View.GONE);
					rtl_crt_gases.setVisibility(View.VISIBLE);
					rtl_crt_renovacion.setVisibility(View.VISIBLE);
				}
			}
		});
		
		rtl_pca_anterior.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Each row opens the attachment dialog with its own document code; the chosen path
				// is expected to come back through setFile with that code.
				new DialogoAdjuntos((Activity) context).muestraDialog(Enumerados.DOC_PCA_ANTERIOR);
			}

		});

		rtl_crt_renovacion.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new DialogoAdjuntos((Activity) context).muestraDialog(Enumerados.DOC_CRT_RENOVACION);
			}
		});

		rtl_soap.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new DialogoAdjuntos((Activity) context).muestraDialog(Enumerados.DOC_SOAP);
			}
		});

		rtl_padron.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new DialogoAdjuntos((Activity) context).muestraDialog(Enumerados.DOC_PADRON);
			}
		});

		rtl_crt_gases.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new DialogoAdjuntos((Activity) context).muestraDialog(Enumerados.DOC_CRT_GASES);
			}
		});

		rtl_homologacion.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new DialogoAdjuntos((Activity) context).muestraDialog(Enumerados.DOC_HOMOLOGACION);
			}
		});

		rtl_factura.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new DialogoAdjuntos((Activity) context).muestraDialog(Enumerados.DOC_FACTURA);
			}
		});

		btn_aceptar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Only an empty field is rejected; a plate made only of spaces passes this test.
				if(!et_n_patente.getText().toString().equalsIgnoreCase("")){
					// The checks run in order: plate, then files, then connection, and the fines
					// lookup starts only if all three pass.
					if(checkFile()){
						if(ConexionUtils.comprobarConexion(context))
							new GetMultas().execute();
						else
							Toast.makeText(context, getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
						
					}else{
						Utils.mensaje(context, R.string.sizeFile);
					}
				}else
					Utils.mensaje(context, R.string.insertPlaca);
							
			}
		});

	}

	// Realiza las acciones correspondiente con los nombres de los archivos de
	// cada doc.
	public void setFile(String path, int nDoc) {
		// Only the last decimal digit of nDoc picks the document, so for example 13 and 3 select
		// the same case. A value that matches no case changes no field, but the visibility check
		// below still runs.
		switch (nDoc % 10) {
		case Enumerados.DOC_PCA_ANTERIOR:
			img_pca_anterior.setImageResource(R.drawable.quilicuratheme_btn_check_on_holo_light);
			tv_pca_anterior_b.setBackgroundColor(getResources().getColor(R.color.verde));
			pca_anterior_file = path;
			break;
		case Enumerados.DOC_CRT_RENOVACION:
			img_crt_renovacion.setImageResource(R.drawable.quilicuratheme_btn_check_on_holo_light);
			tv_crt_renovacion_b.setBackgroundColor(getResources().getColor(R.color.verde));
			crt_renovacion_file = path;
			break;
		case Enumerados.DOC_SOAP:
			img_soap.setImageResource(R.drawable.quilicuratheme_btn_check_on_holo_light);
			tv_soap_b.setBackgroundColor(getResources().getColor(R.color.verde));
			soap_file = path;
			break;
		case Enumerados.DOC_PADRON:
			img_padron.setImageResource(R.drawable.quilicuratheme_btn_check_on_holo_light);
			tv_padron_b.setBackgroundColor(getResources().getColor(R.color.verde));
			padron_file = path;
			break;
		case Enumerados.DOC_CRT_GASES:
			img_crt_gases.setImageResource(R.drawable.quilicuratheme_btn_check_on_holo_light);
			tv_crt_gases_b.setBackgroundColor(getResources().getColor(R.color.verde));
			crt_gases_file = path;
			break;
		case Enumerados.DOC_HOMOLOGACION:
			img_homologacion.setImageResource(R.drawable.quilicuratheme_btn_check_on_holo_light);
			tv_homologacion_b.setBackgroundColor(getResources().getColor(R.color.verde));
			homologacion_file = path;
			break;
		case Enumerados.DOC_FACTURA:
			img_factura.setImageResource(R.drawable.quilicuratheme_btn_check_on_holo_light);
			tv_factura_b.setBackgroundColor(getResources().getColor(R.color.verde));
			factura_file = path;
			break;
		}

		// Muestra el boton envio si estan todos los archivos.
		if (pca_anterior_file != null && padron_file != null && soap_file != null){
			if(rb_crt.isChecked()){
				if(crt_gases_file != null && crt_renovacion_file != null)
					btn_aceptar.setVisibility(View.VISIBLE);
			}else{
				if(homologacion_file != null)
					btn_aceptar.setVisibility(View.VISIBLE);
			}
		}
	}

	private boolean checkFile() { // devuelve false si alguno no esta o es
									// mayor de 4mb
		
		
		if (checkFileSize(pca_anterior_file) && checkFileSize(padron_file) && checkFileSize(soap_file)) {
			// The required set is picked from the radio state at the moment of the click, not from
			// the state when setFile last ran.
			if(rb_crt.isChecked()) {
				if (checkFileSize(crt_gases_file) && checkFileSize(crt_renovacion_file)) {
					return true;
				} else {
					return false;
				}
			}else if (checkFileSize(homologacion_file)){
				return true;
			}else{
				return false;
			}
		} else
			return false;

	}

	/**
	 * Returns false for a null path or a missing file.
	 */
	private boolean checkFileSize(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		
		// Integer division truncates to whole MiB: a 5,000,000-byte file counts as 4, so it passes
		// only if SIZE_FILES is greater than 4.
		if (file.exists() && file.length() / 1024 / 1024 < Enumerados.SIZE_FILES) {
			return true;
		} else {
			return false;
		}

	}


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
	 * Callable from outside this class; it relies on the required paths being set, because
	 * Solicitud builds a File from each one.
	 */
	public void setSolicitud(){
		
		new Solicitud().execute();
		
	}
	
	private class GetMultas	extends AsyncTask<Void, Void, ArrayList<ObjMultas>> {
		@Override
		protected void onPreExecute() {
			progresDialog = ProgressDialog.show(context, "",
					getString(R.string.conexion));
			super.onPreExecute();
		}

		@Override
		protected ArrayList<ObjMultas> doInBackground(Void... params) {
			// Runs off the UI thread, looking up fines for the RUT saved in preferences and the
			// plate typed in the form.
			return ObjMultas.getMultas(context, preferencias.getString(MisPreferencias.RUT), et_n_patente.getText().toString());

		}

		@Override
		protected void onPostExecute(ArrayList<ObjMultas> result) {
			progresDialog.dismiss();
			// With fines, ListaMultas is started with request code CHECKMULTAS on the host activity; with
			// none, or a null result, the request is sent straight away.
			if (result != null && result.size() > 0) {

				Intent goMultas = new Intent(context, ListaMultas.class);
				// The whole list of fines is handed to ListaMultas under the extra key "multas".
				goMultas.putExtra("multas", result);
				((Activity) context).startActivityForResult(goMultas, Enumerados.CHECKMULTAS);

			} else {
				setSolicitud();
			}
			super.onPostExecute(result);
		}

	}
	
	private class Solicitud extends AsyncTask<Void, Void, ObjResponse> {
		@Override
		protected void onPreExecute() {
			progresDialog = ProgressDialog.show(context, "",
					getString(R.string.conexion));
			super.onPreExecute();
		}

		@Override
		protected ObjResponse doInBackground(Void... params) {
			ObjResponse response = null;
			try {
				Charset chars = Charset.forName("UTF-8");
				// Text parts go first, then files. Only the pair matching the checked radio button
				// is attached, and factura is attached only when it is set.
				MultipartEntity reqEntity = new MultipartEntity();
				
				reqEntity.addPart("userid", new StringBody(preferencias.getString(MisPreferencias.ID), chars));
				reqEntity.addPart("placa", new StringBody(et_n_patente.getText().toString(), chars));
				// The request type is sent as the fixed text "2" (TRASLADO).
				reqEntity.addPart("tipo", new StringBody(String.valueOf(Enumerados.TRASLADO), chars));
				
				// new File(null) throws a NullPointerException, so a missing required path ends in
				// the generic catch and a null response.
				reqEntity.addPart("permiso_anterior", new FileBody(new File(pca_anterior_file)));
				
				if(rb_crt.isChecked()){
					reqEntity.addPart("certificado", new FileBody(new File(crt_renovacion_file)));
					
					reqEntity.addPart("gases", new FileBody(new File(crt_gases_file)));
				}else{
					reqEntity.addPart("homologacion", new FileBody(new File(homologacion_file)));
				}
				
				reqEntity.addPart("seguro", new FileBody(new File(soap_file)));
				
				reqEntity.addPart("padron", new FileBody(new File(padron_file)));
				
				if(factura_file != null){
					reqEntity.addPart("factura", new FileBody(new File(factura_file)));
				}
				
				// A body that is not JSON makes the JSONObject constructor throw JSONException,
				// which is also turned into a null response.
				String respuesta = CallsWebServices.sendFileByPost(URLs.solicitud, reqEntity);
				Log.v(TAG, " mandado la solicitud "+respuesta );
				
				response = ObjResponse.newResponseJSONObject(new JSONObject(respuesta));
				
			} catch (JSONException e) {
				Log.e(TAG, "ERROR al crear objeto response, formato JSON erroneo "+ e.toString());
				response = null;
			}catch(Exception ex){
				Log.e(TAG, "ERROR al crear solicitud "+ ex.toString());
				response = null;
			}
			return response;
		}

		@Override
		protected void onPostExecute(ObjResponse result) {
			progresDialog.dismiss();
			// There are three outcomes: null shows a generic connection error, a false result
			// shows the server's message, and success shows a confirmation dialog.
			if (result != null) {
				if (result.isResult()) {

					try {
						final DialogoAceptar dialog = new DialogoAceptar(
								context, getString(R.string.inicioOK), getString(R.string.tra_renov_patente)+"\n\n"+getString(R.string.n_solicitud)+" "+result.getData().getInt("idsolicitud"), false);
						// Only the accept button is shown, so the user can close the dialog only
						// through the handler below.
						dialog.btn_cancelar.setVisibility(View.GONE);
						dialog.btn_aceptar.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								dialog.dialog.dismiss();

								// Once the dialog closes, msgHandler receives a message whose obj
								// is MSG_SOLICITUD_RPC; sendToTarget needs the target set first.
								Message msg = new Message();
								msg.setTarget(msgHandler);
								msg.obj = Enumerados.MSG_SOLICITUD_RPC;
								msg.sendToTarget();
							}
						});

						dialog.muestraDialog();


					} catch (JSONException e) {
						Log.e(TAG, "ERROR al leer el numero de solicitud del JSONData "+ e.toString());
					}

				} else {
					Utils.mensajeString(context, result.getMensaje());
				}
			} else {
				Utils.mensaje(context, R.string.errorGenericoConexion);
			}
			super.onPostExecute(result);

		}
	}

}
