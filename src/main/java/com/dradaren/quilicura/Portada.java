/*
 * Splash screen that sets the app fonts and, on first run, broadcasts a request to add a launcher
 * shortcut. It then reads the GCM registration id. With a stored id, it saves it to preferences
 * and after one second routes to Principal or Login based on the LOGIN flag. Without an id, it
 * starts registration and shows a progress bar, and no timed navigation is scheduled here. A back
 * press cancels any pending navigation, and onResume closes the screen when Enumerados.flagInicial
 * is set.
 */
package com.dradaren.quilicura;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.dradaren.utils.webServices.ConexionUtils;
import com.dradaren.quilicura.utils.Enumerados;
import com.dradaren.quilicura.utils.MisPreferencias;
import com.dradaren.quilicura.utils.Utils;
import com.dradaren.utils.preferencias.CPreferencias;
import com.dradaren.utils.tiposLetra.FontsOverride;

public class Portada extends Activity {
	private Handler handler;
	private Runnable runable;
	private CPreferencias preferencias;
	private String regId;
	private ProgressBar pb_gcmCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quilicura_portada);

		// The three default typeface families are replaced before the view tree's fonts are
		// changed below.
		FontsOverride.setDefaultFont(this, "DEFAULT", "Sansation_Regular.ttf");
		FontsOverride.setDefaultFont(this, "MONOSPACE",
				"Sansation_Regular.ttf");
		FontsOverride
				.setDefaultFont(this, "SANS_SERIF", "Sansation_Regular.ttf");

		ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content).getRootView();
		Utils.changeChildrenFont(mContainer, this);

		pb_gcmCode = (ProgressBar) findViewById(R.id.pb_gcmCode);

		preferencias = new CPreferencias(this,
				MisPreferencias.NOMBREPREFERENCIAS);

		// The shortcut is requested only until the flag is set to true, so it is added once per
		// install.
		if (!preferencias.getBoolean(MisPreferencias.PRIMERAINSTALACION)) {
			crearAccesoDirectoEscritorio();
			preferencias.setBoolean(MisPreferencias.PRIMERAINSTALACION, true);
		}

		if (ConexionUtils.comprobarConexion(this)) {
			regId = GCMRegistrar.getRegistrationId(this);
			Log.v("Portada.regId", regId);
			// An empty id means the device is not registered. Registration runs asynchronously,
			// and this branch creates no handler.
			if (regId.length() == 0) {
				if (ConexionUtils.comprobarConexion(this)) {
					GCMRegistrar.register(Portada.this, "YOUR_GCM_SENDER_ID");
					pb_gcmCode.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(this, "Revise su conexi\ufffdn a Internet.",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// The handler exists only on this path, which is why onBackPressed checks it for
				// null.
				preferencias.setString(MisPreferencias.GCMCODE, regId);
				handler = new Handler();
				esperar(1000);
			}
		} 
		else 
		{
			Toast.makeText(this, getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Assumes handler has already been created. The Runnable is kept in runable so it can be
	 * removed on back press.
	 */
	public void esperar(int milisegundos) {
		runable = new Runnable() {
			@Override
			public void run() {
				logear();
			}
		};
		handler.postDelayed(runable, milisegundos);
	}

	/**
	 * Both routes call finish(), so the splash screen does not stay in the back stack.
	 */
	protected void logear() {
		if (preferencias.getBoolean(MisPreferencias.LOGIN)) {
			Intent goPrincipal = new Intent(this, Principal.class);
			startActivity(goPrincipal);
			finish();
		} else {
			Intent goPrincipal = new Intent(this, Login.class);
			startActivity(goPrincipal);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Enumerados.flagInicial)
			finish();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removing the pending Runnable stops logear from opening another screen after the user
		// has backed out.
		if (runable != null && handler != null) {
			handler.removeCallbacks(runable);
		}
	}

	/**
	 * The shortcut launches Portada with ACTION_MAIN and is added through the launcher's
	 * install-shortcut broadcast.
	 */
	private void crearAccesoDirectoEscritorio() {

		Intent shortcutIntent = new Intent(getApplicationContext(),
				Portada.class);

		shortcutIntent.setAction(Intent.ACTION_MAIN);

		Intent addIntent = new Intent();
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources()
				.getString(R.string.app_name));
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(
						getApplicationContext(), R.drawable.ic_launcher));

		addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		getApplicationContext().sendBroadcast(addIntent);
	}
}
