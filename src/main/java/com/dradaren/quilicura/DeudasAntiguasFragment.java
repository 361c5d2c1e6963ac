/*
 * Looks up unpaid installments for the tax type held in an ObjPrincipalFragment and lets the user
 * pay a run of them. The search icon starts GetCuotas in the background. For the aseo type it
 * first asks how many older debts the rol has and stops if there are any. Fetched installments are
 * listed only after a dialog showing the first one's address and owner is accepted. Taps keep the
 * marked rows contiguous from the top, updateTotal sums them, and the accept button starts
 * PagoWebView for a result with the marked ids, the tax type and the total.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaren.quilicura.utils.AdapterCuotaAseo;
import com.dradaren.quilicura.utils.CheckNumeroDeudasAnteriores;
import com.dradaren.utils.webServices.ConexionUtils;
import com.dradaren.quilicura.utils.DialogoAceptar;
import com.dradaren.quilicura.utils.Enumerados;
import com.dradaren.quilicura.utils.ObjCuotaAseo;
import com.dradaren.quilicura.utils.ObjPrincipalFragment;
import com.dradaren.quilicura.utils.Utils;
import com.dradaren.quilicura.utils.URLs;
import com.dradaren.utils.fragmentos.Cnavegar;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

@SuppressLint("ValidFragment")
public class DeudasAntiguasFragment extends Fragment {
	
	Context context;
	private String TAG = "Fragment DeudasAntiguas";
	Cnavegar navegador = new Cnavegar();
	FragmentManager fragment_manager;
	Handler msgHandler;
	private ProgressDialog progresDialog;
	/**
	 * Supplies the search field label, the tax name and the item-pago code, used both in the
	 * on-screen texts and in the request parameters.
	 */
	private ObjPrincipalFragment tipoImpuesto;
	
	//Variables propias.
	private TextView
		tv_infoInsert,
		tv_textAseo2,
		tv_total;
	private EditText
		et_rol;
	private Button
		btn_aceptar;
	private ListView
		lv_cuotas;
	private ImageView
		img_buscar;
	private ArrayList<ObjCuotaAseo> list;
	private AdapterCuotaAseo adapter;
	
	private View view;
	/**
	 * Sum of getTotalCouta over the marked installments; rebuilt from zero by updateTotal and sent
	 * as the payment amount.
	 */
	private int totalMonto = 0;
	/**
	 * Written by GetCuotas on its background thread and read in onPostExecute to tell a blocked
	 * aseo search from an empty result.
	 */
	private int nDeudasAnteriores = 0;
	
	public DeudasAntiguasFragment(FragmentManager fm, Handler h, ObjPrincipalFragment tipoImpuesto){
		this.fragment_manager = fm;
		this.msgHandler = h;
		this.tipoImpuesto = tipoImpuesto;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b){
		view = inflater.inflate(R.layout.quilicura_deudas_antiguas_fragment, container, false);
		context = getActivity();
		//Permite cargar la fuente en los botones.
		ViewGroup viG = (ViewGroup) view.findViewById(R.id.rtl_contenedor_deudas_antiguas).getRootView();
		Utils.changeChildrenFont(viG, context);
		
		variables();
		escuchadores();
		return view;
	}

	private void variables() {
		tv_infoInsert = (TextView) view.findViewById(R.id.tv_infoInsert);
		tv_infoInsert.setText(getResources().getString(com.dradaren.quilicura.R.string.textAseo1) + " " + tipoImpuesto.getNombreCampoBusqueda());
		
		et_rol = (EditText) view.findViewById(R.id.et_rol);
		btn_aceptar = (Button) view.findViewById(R.id.btn_aceptar);
		
		tv_textAseo2 = (TextView) view.findViewById(R.id.tv_textAseo2);
		tv_textAseo2.setText(getString(com.dradaren.quilicura.R.string.textAseo2) + " " +tipoImpuesto.getNombre() + " "
						+ getString(com.dradaren.quilicura.R.string.textAseo3) + " " +tipoImpuesto.getNombreCampoBusqueda() + " " 
						+ getString(com.dradaren.quilicura.R.string.textAseo4));
		lv_cuotas = (ListView) view.findViewById(R.id.lv_cuotas);
		tv_total = (TextView) view.findViewById(R.id.tv_total);
		img_buscar = (ImageView) view.findViewById(R.id.img_buscar);
		// The pay button and total stay hidden until at least one installment is marked.
		btn_aceptar.setVisibility(View.GONE);
		tv_total.setVisibility(View.GONE);
	}

	private void escuchadores() {
		
		btn_aceptar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (ConexionUtils.comprobarConexion(context)) {
					Intent goPago = new Intent(context, PagoWebView.class);
					// The extra is a JSON array string of the marked ids, built by
					// getLastCuotaSelected.
					goPago.putExtra("deudas", getLastCuotaSelected());
					goPago.putExtra("tipoImpuesto", tipoImpuesto);
					goPago.putExtra("monto", String.valueOf(totalMonto));
					((Activity) context).startActivityForResult(goPago, Enumerados.PAGO);
				} else {
					Toast.makeText(context, getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		img_buscar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty input shows a prompt naming the search field instead of sending a query.
				if (!et_rol.getText().toString().equalsIgnoreCase("")) {
					if (ConexionUtils.comprobarConexion(context)) {
						//Si la lista ya fue llenada la limpiamos para volver a llenarla.
						if(list != null && adapter != null){
							// Clearing before the new request keeps old installments off screen
							// while the search runs and when it returns nothing.
							list.clear();
							adapter.notifyDataSetChanged();
						}
						new GetCuotas().execute();
					} else {
						Toast.makeText(context, getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
					}
				} else {
					Utils.mensajeString(context, getString(R.string.insertRol) + " " + tipoImpuesto.getNombreCampoBusqueda());
				}
				
			}
		});
		
		lv_cuotas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// A row p>0 toggles only when row p-1 is marked, so marked rows always form a run
				// starting at row 0. With four rows and the first three marked, tapping row 3
				// marks it; tapping row 1 then unmarks rows 1 to 3; tapping row 3 after that does
				// nothing because row 2 is unmarked.
				if (position > 0) {
					if (list.get(position-1).isPaga()) {
						if (list.get(position).isPaga()) {
							list.get(position).setPaga(false);
							desmarcarsiguientes(position);
						} else {
							list.get(position).setPaga(true);
						}
					}
				} else {
					// The first row has no predecessor, so it always toggles; unmarking it clears
					// the whole list.
					if (list.get(position).isPaga()) {
						list.get(position).setPaga(false);
						desmarcarsiguientes(position);
					} else {
						list.get(position).setPaga(true);
					}
				}
				
				// The list is refreshed and the total recomputed after every tap, including taps
				// the rule above ignores.
				adapter.notifyDataSetChanged();
				updateTotal();
			}

		});
	}
	
	protected String getLastCuotaSelected() {
		// Ids are collected in list order, so with rows 0 and 1 marked the result is a two-element
		// JSON array string of their ids.
		JSONArray result = new JSONArray();
		
		for (ObjCuotaAseo item : list) {
			if (item.isPaga()) {
				result.put(item.getId());
			}
		}
		return result.toString();
	}

	/**
	 * Clears from position inclusive to the end of the list.
	 */
	protected void desmarcarsiguientes(int position) {
		for (int i = position; i < list.size(); i++) {
			list.get(i).setPaga(false);
		}		
	}

	/**
	 * Suma el total de las cuotas a cancelar y cambia el texto del total.
	 */
	private void updateTotal() {
		// Example: marked installments of 1000 and 2500 give 3500, which shows the button and
		// total; with none marked the sum is 0 and both hide.
		totalMonto = 0;
		if (list != null) {
			for (ObjCuotaAseo item : list) {
				if (item.isPaga()) {
					totalMonto = totalMonto + item.getTotalCouta();
				}
			}
		}
		tv_total.setText(getString(R.string.totalPagar) + String.valueOf(totalMonto));
		
		//Se activa el boton pagar.
		if (totalMonto > 0) {
			btn_aceptar.setVisibility(View.VISIBLE);
			tv_total.setVisibility(View.VISIBLE);
		} else {
			btn_aceptar.setVisibility(View.GONE);
			tv_total.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs the search off the main thread behind a progress dialog; returns null for an aseo rol
	 * with earlier debts, otherwise the fetched installment list.
	 */
	private class GetCuotas extends AsyncTask<Void, Void, ArrayList<ObjCuotaAseo>>{

		@Override
		protected void onPreExecute() {
			progresDialog = ProgressDialog.show(context, "", getString(R.string.conexion));
			super.onPreExecute();
		}
		@Override
		protected ArrayList<ObjCuotaAseo> doInBackground(Void... params) {
			//Validar que tiene deudas anteriores. Esta validacion se hace solo para aseo y en base al rol de aseo.
			if (tipoImpuesto.getItenPago() == Enumerados.TIPO_IMPUESTO_ASEO) {
				// Only the aseo type sends the rol to the older-debts service; other types go
				// straight to the installment query.
				ArrayList<NameValuePair> datosRol = new ArrayList<NameValuePair>();
				datosRol.add(new BasicNameValuePair("rol", et_rol.getText().toString()));
				
				nDeudasAnteriores = CheckNumeroDeudasAnteriores.getNumeroDeudasAnteriores(context, datosRol,
						URLs.getDeudasAseoAnteriores);
				
				// Any nonzero count ends the search here, so the installment request is never
				// sent.
				if (nDeudasAnteriores != 0) {
					return null;
				}
			}
			
			ArrayList<NameValuePair> datos = new ArrayList<NameValuePair>();
			// The parameter key is the search field label in lowercase; a label "Rol" sends the
			// key "rol".
			datos.add(new BasicNameValuePair(tipoImpuesto.getNombreCampoBusqueda().toLowerCase(), et_rol.getText().toString()));
			datos.add(new BasicNameValuePair("itempago", String.valueOf(tipoImpuesto.getItenPago())));
			
			return ObjCuotaAseo.getCuotas(context, datos, URLs.getDeudas);
		}
		
		@Override
		protected void onPostExecute(ArrayList<ObjCuotaAseo> result) {
			progresDialog.dismiss();
			// Resetting before updateTotal hides the pay button and total while a new result waits
			// for confirmation.
			totalMonto = 0;
			updateTotal();
			
			// A null result with a positive count means the aseo check blocked the search; the
			// dialog keeps one button, relabelled to accept.
			if (result == null && nDeudasAnteriores > 0) {
				DialogoAceptar dialog = new DialogoAceptar(context, getResources().getString(R.string.tituloTieneDeudasAnteriores), getResources().getString(R.string.tieneDeudasAnteriores), false);
				dialog.btn_aceptar.setVisibility(View.GONE);
				dialog.btn_cancelar.setText(getResources().getString(R.string.aceptar));
				dialog.muestraDialog();
			} else if (result != null && result.size() > 0) {
				// A non-empty result is not listed yet; the user must confirm the property first.
				// A null or empty result with no older debts leaves the list empty and shows no
				// message.
				setDialogCheckPropiedad(result);
			}
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * The dialog text shows the address, owner name and owner rut taken from the first installment
	 * only; only its accept button is wired here, to dismiss and then install the list.
	 */
	private void setDialogCheckPropiedad(final ArrayList<ObjCuotaAseo> result) {
		final DialogoAceptar dialog = new DialogoAceptar(context, getString(R.string.comprobacion), getString(R.string.textAseoDialog1)
				+ getString(R.string.direccionAseoDialog) + " "+ result.get(0).getDireccion() + "\n"
				+ getString(R.string.nombrePropietarioAseoDialog) + " "+ result.get(0).getNombrePropietario() + "\n" 
				+ getString(R.string.rutPropietarioAseodialog) + " "+ result.get(0).getRutPropietario() + "\n" , false);
		dialog.muestraDialog();
		dialog.btn_aceptar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dialog.dismiss();
				setListaCuotas(result);
			}
		});
	}

	private void setListaCuotas(ArrayList<ObjCuotaAseo> listaC) {
		// Replaces the list and adapter outright and hides the instructions text; the total reads
		// 0 but stays hidden until a row is marked.
		list = listaC;
		adapter = new AdapterCuotaAseo(list, context);
		lv_cuotas.setAdapter(adapter);
		tv_textAseo2.setVisibility(View.GONE);
		tv_total.setText(getString(R.string.totalPagar) + "0");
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
