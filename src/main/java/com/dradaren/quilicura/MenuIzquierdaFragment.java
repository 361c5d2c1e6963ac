/*
 * Side menu fragment shown inside Principal, displaying the stored user name and links to the
 * profile, MisTramites, contact info and logout. It keeps a reference to the Principal that
 * created it. It uses that reference to close the menu with mueveMenuIzq after navigating and to
 * finish the host on logout. Logout asks for confirmation through DialogoAceptar, then DoLogout
 * posts the stored user id to URLs.logout. Only a successful response clears the preferences and
 * returns to Login.
 */
package com.dradaren.quilicura;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaren.quilicura.utils.DialogoAceptar;
import com.dradaren.quilicura.utils.DialogoInfo;
import com.dradaren.quilicura.utils.MisPreferencias;
import com.dradaren.quilicura.utils.ObjResponse;
import com.dradaren.quilicura.utils.Utils;
import com.dradaren.quilicura.utils.URLs;
import com.dradaren.utils.preferencias.CPreferencias;
import com.dradaren.utils.webServices.CallsWebServices;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The only constructor takes the host activity, so the lint check for a no-argument fragment
 * constructor is suppressed.
 */
@SuppressLint("ValidFragment")
public class MenuIzquierdaFragment extends Fragment {

	private RelativeLayout rtl_contenedor_mizq;

	private ImageView btn_logout, img_perfil;

	private TextView tv_nombre;

	private RelativeLayout rtl_mistramites;

	private LinearLayout ll_lista_notificaciones;

	private RelativeLayout rtl_infoContacto;

	Context context;

	private ProgressDialog progresDialog;

	private CPreferencias preferencias;
	private View view;

	private String TAG = "MenuIzquierda";

	private Principal clasePadre;

	/**
	 * clasePadre is used by the click handlers and by DoLogout, so it must not be null.
	 */
	public MenuIzquierdaFragment(Principal clasePadre) {
		this.clasePadre = clasePadre;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle b) {
		view = inflater.inflate(R.layout.quilicura_menu_izquierda, container,
				false);
		// context is null until onCreateView runs; the listeners and the dialogs depend on it
		// being set here.
		context = getActivity();

		ViewGroup mContainer = (ViewGroup) view.findViewById(
				R.id.rtl_contenedor_mizq).getRootView();

		Utils.changeChildrenFont(mContainer, context);

		preferencias = new CPreferencias(context, MisPreferencias.NOMBREPREFERENCIAS);

		variables();
		escuchadores();
		return view;
	}

	private void variables() {

		rtl_contenedor_mizq = (RelativeLayout) view
				.findViewById(R.id.rtl_contenedor_mizq);
		// para que no pase el evento de click a lo que está por detrás del
		// menú... -_-
		rtl_contenedor_mizq.setClickable(true);

		btn_logout = (ImageView) view.findViewById(R.id.btn_logout);
		img_perfil = (ImageView) view.findViewById(R.id.img_perfil);
		tv_nombre = (TextView) view.findViewById(R.id.tv_nombre);
		// The name is read once, when the view is built. A later change to NOMBRE shows only after
		// the view is recreated.
		tv_nombre.setText(preferencias.getString(MisPreferencias.NOMBRE));
		rtl_mistramites = (RelativeLayout) view
				.findViewById(R.id.rtl_misTramites);
		rtl_infoContacto = (RelativeLayout) view
				.findViewById(R.id.rtl_infocontacto);

		ll_lista_notificaciones = (LinearLayout) view
				.findViewById(R.id.ll_lista_notificaciones);

	}

	private void escuchadores() {
		btn_logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				muestraDialogLogout();
			}
		});

		img_perfil.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent goPerfil = new Intent(context, Perfil.class);
				startActivity(goPerfil);

				// Closes the side menu after the new screen has been launched.
				clasePadre.mueveMenuIzq();
			}
		});

		rtl_mistramites.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent goMisTramites = new Intent(context, MisTramites.class);
				context.startActivity(goMisTramites);

				clasePadre.mueveMenuIzq();
			}
		});

		rtl_infoContacto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogoInfo dialog = new DialogoInfo(clasePadre);
				dialog.muestraDialog();
			}
		});
	}

	public void muestraDialogLogout() {
		final DialogoAceptar dialogoLogout = new DialogoAceptar(context,
				context.getResources().getString(R.string.logout), context
						.getResources().getString(R.string.logoutTexto), false);

		// The dialog is shown before its buttons get their listeners. This relies on btn_cancelar
		// and btn_aceptar being available once muestraDialog has run.
		dialogoLogout.muestraDialog();

		dialogoLogout.btn_cancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogoLogout.dialog.dismiss();
			}
		});

		dialogoLogout.btn_aceptar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the network call starts, so the progress dialog
				// takes its place.
				dialogoLogout.dialog.dismiss();
				new DoLogout().execute();
			}
		});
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

	private class DoLogout extends AsyncTask<Void, Void, ObjResponse> {

		@Override
		protected void onPreExecute() {
			progresDialog = ProgressDialog.show(context, "",
					getString(R.string.conexion));
			super.onPreExecute();
		}

		@Override
		protected ObjResponse doInBackground(final Void... args) {
			// Any exception, whether from the network call or from JSON parsing, is logged and
			// leaves result null. onPostExecute treats null as a failure.
			ObjResponse result = null;

			try {
				ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
				// The server identifies the session by the stored user id, sent as the userid form
				// field.
				data.add(new BasicNameValuePair("userid", preferencias
						.getString(MisPreferencias.ID)));

				JSONObject respuesta = new JSONObject(
						CallsWebServices.postTOString(URLs.logout, data));
				result = ObjResponse.newResponseJSONArray(respuesta);
			} catch (Exception e) {
				Log.e(TAG, "Error al recibir el Logout " + e.toString());
			}
			return result;
		}

		@Override
		protected void onPostExecute(final ObjResponse result) {
			progresDialog.dismiss();

			// On failure every preference is kept, so the user stays logged in, and a generic
			// connection error is shown.
			if (result != null && result.isResult()) {
				// Everything is cleared first and only then are the three flags written. Reversing
				// the order would wipe them. PRIMERAINSTALACION and INFOAPP are set back to true.
				preferencias.eliminarPrefALL();

				preferencias.setBoolean(MisPreferencias.LOGIN, false);

				preferencias.setBoolean(MisPreferencias.PRIMERAINSTALACION, true);
				preferencias.setBoolean(MisPreferencias.INFOAPP, true);

				Intent goLogin = new Intent(context, Login.class);
				startActivity(goLogin);

				// Finishes the host activity, not just this fragment, so Back from Login does not
				// reopen the logged-in screens.
				clasePadre.finish();
			} else {
				Toast.makeText(context,
						getString(R.string.errorGenericoConexion),
						Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

	}
}
