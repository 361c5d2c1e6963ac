/*
 * Looks up a citizen's debts for one tax type and lets the user pick which to pay. The tax type
 * comes from the constructor and sets the search prompt, the request field and the payment extras.
 * Tapping the search icon runs GetDeudas in the background, then shows a confirmation dialog built
 * from the first record. Only after the user accepts does setListaCuotas install the list. Tapping
 * rows toggles each debt's paid flag, and updateTotal recomputes the sum. The pay button appears
 * only when the sum is positive and starts PagoWebView with the selected ids and the total.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaren.quilicura.utils.AdapterDeudasGenerales;
import com.dradaren.utils.webServices.ConexionUtils;
import com.dradaren.quilicura.utils.DialogoAceptar;
import com.dradaren.quilicura.utils.Enumerados;
import com.dradaren.quilicura.utils.ObjDeudaGeneral_v1;
import com.dradaren.quilicura.utils.ObjPrincipalFragment;
import com.dradaren.quilicura.utils.Utils;
import com.dradaren.quilicura.utils.URLs;
import com.dradaren.utils.fragmentos.Cnavegar;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * Lint's ValidFragment check is suppressed because this fragment gets its collaborators through a
 * constructor with arguments rather than a no-argument one.
 */
@SuppressLint("ValidFragment")
public class DeudasFragment extends Fragment {

	private View view;
	private String TAG = "Fragment Deudas";
	Context context;
	Cnavegar navegador = new Cnavegar();

	private TextView tv_infoInsert, tv_textAseo2, tv_total;
	private EditText et_rol;
	private Button btn_aceptar;
	private ImageView img_buscar;
	private ListView lv_cuotas;
	private ProgressDialog progresDialog;

	private AdapterDeudasGenerales adapter;

	/**
	 * Debts of the last confirmed search; null until the first confirmation, and each item's
	 * isPaga flag marks whether it is selected for payment.
	 */
	private ArrayList<ObjDeudaGeneral_v1> list;

	/**
	 * Sum of getImportetotal over the selected items, rebuilt from zero by updateTotal and sent to
	 * the payment screen as a decimal string.
	 */
	private int totalMonto = 0;

	FragmentManager fragment_manager;

	Handler msgHandler;
	/**
	 * Supplies the search field name, the display name and the item code used in the request, and
	 * is passed whole to the payment screen.
	 */
	private ObjPrincipalFragment tipoImpuesto;

	@SuppressLint("ValidFragment")
	public DeudasFragment(FragmentManager fragment_manager, Handler msgHandler, ObjPrincipalFragment tipoImpuesto) {
		this.fragment_manager = fragment_manager;
		this.msgHandler = msgHandler;
		this.tipoImpuesto = tipoImpuesto;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.quilicura_deudas_fragment, container, false);

		context = getActivity();

		// The root of the inflated view is used so the font change reaches every child view of the
		// layout.
		ViewGroup mContainer = (ViewGroup) view.findViewById(R.id.rtl_contenedor_deudas).getRootView();

		Utils.changeChildrenFont(mContainer, context);

		variables();
		escuchadores();

		return view;
	}

	private void variables() {
		tv_infoInsert = (TextView) view.findViewById(R.id.tv_infoInsert);

		tv_infoInsert.setText(getResources().getString(R.string.textAseo1) + " " + tipoImpuesto.getNombreCampoBusqueda());

		et_rol = (EditText) view.findViewById(R.id.et_rol);

		// The hint depends on the search field, compared case-insensitively: "Rol" and "Rut" get
		// an example value, and any other field gets the generic prompt followed by its name.
		if (tipoImpuesto.getNombreCampoBusqueda().equalsIgnoreCase("Rol")) {
			et_rol.setHint(getResources().getString(R.string.ejemploROL));
		} else if (tipoImpuesto.getNombreCampoBusqueda().equalsIgnoreCase("Rut")) {
			et_rol.setHint(getResources().getString(R.string.ejemploRUT));
		} else {
			et_rol.setHint(getResources().getString(R.string.textAseo1) + " " + tipoImpuesto.getNombreCampoBusqueda());
		}

		btn_aceptar = (Button) view.findViewById(R.id.btn_aceptar);

		tv_textAseo2 = (TextView) view.findViewById(R.id.tv_textAseo2);

		tv_textAseo2.setText(getString(R.string.textAseo2) + " " + tipoImpuesto.getNombre() + " " + getString(R.string.textAseo3) + " " + tipoImpuesto.getNombreCampoBusqueda() + " " + getString(R.string.textAseo4));

		lv_cuotas = (ListView) view.findViewById(R.id.lv_cuotas);

		tv_total = (TextView) view.findViewById(R.id.tv_total);

		img_buscar = (ImageView) view.findViewById(R.id.img_buscar);

		// Both stay hidden until updateTotal finds a positive total.
		btn_aceptar.setVisibility(View.GONE);
		tv_total.setVisibility(View.GONE);
	}

	private void escuchadores() {
		btn_aceptar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ConexionUtils.comprobarConexion(context)) {
					// GoTOPagoWebView
					
					Intent goPago = new Intent(context,PagoWebView.class);
					// The payment screen receives the selected ids as a JSON array string, the tax
					// type, and the total as text. It is started from the hosting activity, so the
					// result with request code Enumerados.PAGO arrives at that activity, not at
					// this fragment.
					goPago.putExtra("deudas",getLastCuotaSelected());
					goPago.putExtra("tipoImpuesto",tipoImpuesto);
					goPago.putExtra("monto",String.valueOf(totalMonto));
					
					((Activity)context).startActivityForResult(goPago, Enumerados.PAGO);
				} else {
					Toast.makeText(context, getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
				}
			}
		});

		img_buscar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only a completely empty field is rejected; text made of spaces still triggers a
				// search.
				if (!et_rol.getText().toString().equalsIgnoreCase("")) {
					if (ConexionUtils.comprobarConexion(context)) {
						// Before the first accepted result, list and adapter are null, so there is
						// nothing to clear. Otherwise the old rows are emptied so they don't stay
						// visible while the new request runs.
						if (list != null && adapter != null) {
							list.clear();
							adapter.notifyDataSetChanged();
						}
						new GetDeudas().execute();
					} else {
						Toast.makeText(context, getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
					}
				} else {
					Utils.mensajeString(context, getString(R.string.insertRol) + " " + tipoImpuesto.getNombreCampoBusqueda());
				}
			}
		});

		lv_cuotas.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Tapping a row flips its selection, then the list is redrawn and the total
				// recomputed, which can show or hide the pay button.
				if (list.get(position).isPaga()) {
					list.get(position).setPaga(false);
				} else {
					list.get(position).setPaga(true);
				}

				adapter.notifyDataSetChanged();

				updateTotal();
			}
		});

	}

	/**
	 * Collects the ids of the selected items in list order, for example the ids of the second and
	 * fourth items when only those are selected. It relies on list being set, which holds whenever
	 * the pay button is visible.
	 */
	protected String getLastCuotaSelected() {

		JSONArray result = new JSONArray();
		for(ObjDeudaGeneral_v1 item :list){
			if(item.isPaga())result.put(item.getId());
		}
		return result.toString();
	}

	/**
	 * For example, selected amounts 1500 and 2300 give 3800, and the label becomes the total text
	 * followed by 3800 with the button shown. A null list or no selection gives 0 and hides both
	 * the button and the label.
	 */
	private void updateTotal() {

		totalMonto = 0;
		
		if (list != null) {
			for (ObjDeudaGeneral_v1 item : list) {
				if (item.isPaga()) {
					totalMonto = totalMonto + item.getImportetotal();
				}
			}
		}

		tv_total.setText(getString(R.string.totalPagar) + String.valueOf(totalMonto));

		if (totalMonto > 0) {
			btn_aceptar.setVisibility(View.VISIBLE);
			tv_total.setVisibility(View.VISIBLE);
		} else {
			btn_aceptar.setVisibility(View.GONE);
			tv_total.setVisibility(View.GONE);
		}
	}

	/**
	 * The progress dialog is opened in onPreExecute and closed in onPostExecute, both on the UI
	 * thread, while the request runs in doInBackground.
	 */
	private class GetDeudas extends AsyncTask<Void, Void, ArrayList<ObjDeudaGeneral_v1>> {

		@Override
		protected void onPreExecute() {

			progresDialog = ProgressDialog.show(context, "", getString(R.string.conexion));

			super.onPreExecute();
		}

		@Override
		protected ArrayList<ObjDeudaGeneral_v1> doInBackground(Void... params) {

			ArrayList<NameValuePair> datos = new ArrayList<NameValuePair>();
			// The parameter name is the search field name in lower case, for example "Rol" becomes
			// "rol", and its value is the text typed by the user.
			datos.add(new BasicNameValuePair(tipoImpuesto.getNombreCampoBusqueda().toLowerCase(), et_rol.getText().toString()));
			datos.add(new BasicNameValuePair("itempago",String.valueOf(tipoImpuesto.getItenPago())));
			return ObjDeudaGeneral_v1.getDeudas(context, datos,URLs.getDeudas);
		}

		@Override
		protected void onPostExecute(ArrayList<ObjDeudaGeneral_v1> result) {
			progresDialog.dismiss();
			// The list was emptied before the request, so this hides the pay button and total. A
			// null or empty result then ends the flow with nothing new shown.
			totalMonto=0;
			updateTotal();
			if (result != null && result.size() > 0) {
				setDialogCheckPropiedad(result);
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Builds the owner check from the first record only, so the result must hold at least one
	 * item. The debts are shown only if the user presses accept.
	 */
	private void setDialogCheckPropiedad(final ArrayList<ObjDeudaGeneral_v1> result) {

		final DialogoAceptar dialog = new DialogoAceptar(context, getString(R.string.comprobacion), getString(R.string.textAseoDialog1) + "\n" + getString(R.string.nombrePropietarioAseoDialog) + " " + result.get(0).getNombre() + "\n" + getString(R.string.rutPropietarioAseodialog) + " " + result.get(0).getRut()
				+ "\n" + getString(R.string.direccionAseoDialog) + " " + result.get(0).getDireccion() + "\n", false);

		dialog.muestraDialog();

		dialog.btn_aceptar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dialog.dismiss();
				setListaCuotas(result);
			}
		});

	}

	/**
	 * Replaces the list reference and adapter wholesale and hides the instruction text. The total
	 * label is reset to zero but stays hidden until a row is selected.
	 */
	private void setListaCuotas(ArrayList<ObjDeudaGeneral_v1> listaC) {
		list = listaC;
		adapter = new AdapterDeudasGenerales(list, context);
		lv_cuotas.setAdapter(adapter);
		tv_textAseo2.setVisibility(View.GONE);
		tv_total.setText(getString(R.string.totalPagar) + "0");
	}

	/**
	 * These lifecycle overrides only delegate to the base class.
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

}
