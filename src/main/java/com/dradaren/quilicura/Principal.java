/*
 * Runs the app's main screen: an activity with a side drawer that loads the left menu fragment at
 * once and the main button list in a background task, then swaps fragments as results arrive.
 * onCreate stores the fragment manager in Enumerados, finds the views, builds the message handler
 * and only then starts the task, because the handler goes into PrincipalFragment when the list
 * comes back. Results from other activities are routed by request code to whichever
 * TrasladarFragment or RenovarFragment is found by tag, either handing it a file path or passing
 * it to navegador.EliminarFragmento.
 */
package com.dradaren.quilicura;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.dradaren.quilicura.utils.Enumerados;
import com.dradaren.quilicura.utils.MisPreferencias;
import com.dradaren.quilicura.utils.ObjPrincipalFragment;
import com.dradaren.quilicura.utils.Utils;
import com.dradaren.utils.fragmentos.Cnavegar;
import com.dradaren.utils.preferencias.CPreferencias;

import java.io.File;
import java.util.ArrayList;

public class Principal extends FragmentActivity {

	/**
	 * Used as the log tag for every message the handler receives.
	 */
	private static final String TAG 				= "clase Principal ---> ";
	public PrincipalFragment		principal;
	public MenuIzquierdaFragment 	menuIzquierda;
	private DrawerLayout 			dr_animacionMenuIzq;
	private ProgressDialog			progresDialog;
	private RelativeLayout			rtl_btn_menuIzq;
	private RelativeLayout			rtl_btn_InfoApp;
	private RelativeLayout 			rtl_menuIzq;
	/**
	 * Created once in crearHandler and shared with PrincipalFragment, which hands it on to the
	 * screens it opens.
	 */
	private Handler 				msgHandler;
	/**
	 * A single Cnavegar instance serves every fragment replace and removal in this activity.
	 */
	private Cnavegar 				navegador =	new Cnavegar();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragments take their manager, handler and list through constructors, which the
		// system can't call to restore them; onCreate adds them again, so none is restored.
		super.onCreate(null);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quilicura_principal);
		
		 ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content).getRootView();
	     Utils.changeChildrenFont(mContainer,Principal.this );

		
		// The manager is stored in a static field, so each new instance of this activity
		// overwrites it with its own manager.
		Enumerados.fragmenteManager = getSupportFragmentManager();
		
		variables();
		// crearHandler must run before the task below, since onPostExecute passes msgHandler into
		// PrincipalFragment. onPostExecute is posted to the main thread, so it can't run before
		// onCreate returns.
		crearHandler();
		cargarMenuIzq();
		// The list is loaded off the main thread while onPreExecute shows a progress dialog.
		new GetBotonesFragment().execute();
		System.gc();
		
		escuchadores();
		CPreferencias preferencias = new CPreferencias(this, MisPreferencias.NOMBREPREFERENCIAS);
		// When getBoolean reports false, the flag is set before InfoApp starts, so later launches
		// skip the info screen.
		if(!preferencias.getBoolean(MisPreferencias.INFOAPP))
		{
			preferencias.setBoolean(MisPreferencias.INFOAPP, Boolean.TRUE);
			Intent goInfo = new Intent(Principal.this, InfoApp.class);
			startActivity(goInfo);
		}
		
	}

	private void variables() {
		dr_animacionMenuIzq= (DrawerLayout) findViewById(R.id.drawer_layout);
		dr_animacionMenuIzq.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		rtl_btn_menuIzq	= (RelativeLayout) findViewById(R.id.rtl_btn_menuIzq);
		// The top bar button opens InfoApp on every tap, unlike the first-run check in onCreate.
		rtl_btn_InfoApp	= (RelativeLayout) findViewById(R.id.rtl_btn_menuArriba);
		rtl_menuIzq	= (RelativeLayout) findViewById(R.id.menuizquierda);
		
	}

	private void escuchadores() {
		rtl_btn_menuIzq.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
			mueveMenuIzq();
				
			}
		});
		rtl_btn_InfoApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent goInfo = new Intent(Principal.this, InfoApp.class);
				startActivity(goInfo);
			}
		});
		
	}
	
	// ASYNCTASK //
	private class GetBotonesFragment extends AsyncTask<Void, Void, ArrayList<ObjPrincipalFragment>>{
		
		@Override
		protected void onPreExecute()
		{
			progresDialog	= ProgressDialog.show(Principal.this, "", getString(R.string.conexion));
			super.onPreExecute();
		}

		@Override
		protected ArrayList<ObjPrincipalFragment> doInBackground(Void... params) 
		{	
			// Runs on a worker thread. A null or empty result means PrincipalFragment is never
			// added.
			return ObjPrincipalFragment.getMenuPrincipalFragment(Principal.this);
		}
		
		@Override
		protected void onPostExecute(ArrayList<ObjPrincipalFragment> result) 
		{
			// The dialog is dismissed before the result is checked, so it closes even when the
			// list is null or empty.
			progresDialog.dismiss();
			if(result != null)
			{
				if (result.size() > 0) 
					cargarBotonesfragment(result);
			}
			super.onPostExecute(result);
		}
	}

	public void cargarMenuIzq() {
		menuIzquierda = new MenuIzquierdaFragment(this);
		navegador.RemplazarFragmento(R.id.menuizquierda, menuIzquierda, "MenuIzquierdaFragment", getSupportFragmentManager());

	}
	
	public void cargarBotonesfragment(ArrayList<ObjPrincipalFragment> lista) 
	{
		// Each call builds a new fragment with the current handler and list, replacing any earlier
		// one under the same tag.
		principal = new PrincipalFragment(getSupportFragmentManager(), msgHandler, lista);
		navegador.RemplazarFragmento(R.id.rtl_contenedorPrincipal, principal, "PrincipalFragment", getSupportFragmentManager());

	}

	public void mueveMenuIzq() {

		// Toggles the drawer: an open menu closes and a closed one opens.
		if (dr_animacionMenuIzq.isDrawerOpen(rtl_menuIzq)) {
			dr_animacionMenuIzq.closeDrawer(rtl_menuIzq);
		} else
			dr_animacionMenuIzq.openDrawer(rtl_menuIzq);
	}

	private void crearHandler(){
		if(msgHandler == null){
			// The Handler is built on the main thread in onCreate, so handleMessage runs there and
			// may touch fragments.
			msgHandler = new Handler(){
				public void handleMessage(Message msg){
					// Senders must put a non-null String in obj, because both the cast and the
					// comparison depend on it.
					String mensaje = (String) msg.obj;
					Log.v(TAG,mensaje);
					
					// The comparison ignores case, so any casing of MSG_SOLICITUD_RPC closes both
					// circulation fragments.
					if(mensaje.equalsIgnoreCase(Enumerados.MSG_SOLICITUD_RPC))
						closeCirculacion();
				}

			};
		}
	}

	/**
	 * Does the same as cerrarTrasladarFMT followed by cerrarRenovarFMT.
	 */
	protected void closeCirculacion() 
	{
		TrasladarFragment trasladar = (TrasladarFragment) getSupportFragmentManager().findFragmentByTag("TrasladarFragment");
		if(trasladar != null)
			navegador.EliminarFragmento(trasladar, getSupportFragmentManager());
		
		RenovarFragment	renovar		= (RenovarFragment) getSupportFragmentManager().findFragmentByTag("RenovarFragment");
		if(renovar != null)
			navegador.EliminarFragmento(renovar, getSupportFragmentManager());
		
	}
	
	private void cerrarTrasladarFMT(){
		TrasladarFragment trasladarMul = (TrasladarFragment) getSupportFragmentManager().findFragmentByTag("TrasladarFragment");
		if(trasladarMul != null)
			navegador.EliminarFragmento(trasladarMul, getSupportFragmentManager());
	}
	
	private void cerrarRenovarFMT(){
		RenovarFragment renovarMul = (RenovarFragment) getSupportFragmentManager().findFragmentByTag("RenovarFragment");
		if(renovarMul != null)
			navegador.EliminarFragmento(renovarMul, getSupportFragmentManager());
	}

	private void cerrarDeudasAntiguasFMT() 
	{
		DeudasAntiguasFragment aseoFMT = (DeudasAntiguasFragment) getSupportFragmentManager().findFragmentByTag("DeudasAntiguasFragment");
        if(aseoFMT!= null)
        	navegador.EliminarFragmento(aseoFMT, getSupportFragmentManager());
        
	}
	
	private void cerrarDeudasGeneralesFMT()
	{
		DeudasFragment aseoFMT = (DeudasFragment) getSupportFragmentManager().findFragmentByTag("DeudasFragment");
        if(aseoFMT!= null)
        	navegador.EliminarFragmento(aseoFMT, getSupportFragmentManager());
		
	}
	
	/**
	 * Called when a payment result asks to close the procedure. Each of the four lookups is
	 * skipped if its fragment isn't present.
	 */
	private void cerrarTODOSfmt() {
		cerrarTrasladarFMT();
		cerrarRenovarFMT();
		cerrarDeudasAntiguasFMT();
		cerrarDeudasGeneralesFMT();
		
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
			
		super.onActivityResult(requestCode, resultCode, data);
			
		// Cancelled or failed results fall through with no effect on any fragment.
		if(resultCode == Activity.RESULT_OK) {
				
			switch (requestCode) 
			{
			    // The exact codes CAMERA, GALLERY and PDF do nothing. The ranges in default exclude these
			    // bounds.
			    case	Enumerados.CAMERA:
			    case	Enumerados.GALLERY:
			    case	Enumerados.PDF:
					break;
					
			    // The "continua" extra decides each fragment's fate. If true, the fragment present
			    // gets setSolicitud; if false or missing, it is handed to EliminarFragmento.
			    case	Enumerados.CHECKMULTAS:
					TrasladarFragment trasladarMul = (TrasladarFragment) getSupportFragmentManager().findFragmentByTag("TrasladarFragment");
					if(trasladarMul != null){
						if(data.getBooleanExtra("continua", false)){
							trasladarMul.setSolicitud();
						}else
							navegador.EliminarFragmento(trasladarMul, getSupportFragmentManager());
					}
					
					RenovarFragment renovarMul = (RenovarFragment) getSupportFragmentManager().findFragmentByTag("RenovarFragment");
					if(renovarMul != null){
						if(data.getBooleanExtra("continua", false)){
							renovarMul.setSolicitud();
						}else
							navegador.EliminarFragmento(renovarMul, getSupportFragmentManager());
					}
			    	break;
			    	
			    case	Enumerados.PAGO:
			    	// A missing "cerrarTramite" extra counts as false and leaves every fragment
			    	// open.
			    	if(data.getBooleanExtra("cerrarTramite", false))
			    		cerrarTODOSfmt();
			    	break;
			    	
			    default:
			    	
				    // Codes 111 to 117 are camera captures. The last digit picks the file, so 113
				    // gives "temp3.jpg" in the external storage root, and the scan only confirms
				    // the file exists before building its path.
				    if(requestCode > 110 && requestCode <118){
						String path		= null;
						File f			= new File(Environment.getExternalStorageDirectory().toString());
						String fileName	= "temp"+String.valueOf(requestCode%10)+".jpg";
						// listFiles gives null when the storage can't be read.
						File[] archivos = f.listFiles();
						 if (archivos != null)
						 for (File temp : archivos) {
							 if (temp.getName().equals(fileName)) {
					        		File photo=new File(Environment.getExternalStorageDirectory(),fileName);
									path = photo.getAbsolutePath();
					                break;
						         }
						  }
						// Both fragments get the same path together with the original request
						// code, so each can tell which slot the file belongs to.
						if(path != null){
							TrasladarFragment trasladar = (TrasladarFragment) getSupportFragmentManager().findFragmentByTag("TrasladarFragment");
							if(trasladar != null)
								trasladar.setFile(path,requestCode);
							
							RenovarFragment renovar = (RenovarFragment) getSupportFragmentManager().findFragmentByTag("RenovarFragment");
							if(renovar != null)
								renovar.setFile(path,requestCode);
						}
					}
					
					// Codes 121 to 127 are gallery picks, where the returned Uri is resolved to a
					// file path through the MediaStore DATA column.
					if(requestCode > 120 && requestCode <128 && data != null){
						Uri selectedImage = data.getData();
						String[] filePath = { MediaStore.Images.Media.DATA };
							Cursor c = getContentResolver().query(selectedImage,
						            filePath, null, null, null);
							// A provider without the DATA column, or no cursor or row, gives no path.
							String picturePath = null;
							if (c != null) {
								int columnIndex = c.getColumnIndex(filePath[0]);
								if (c.moveToFirst() && columnIndex >= 0)
									picturePath = c.getString(columnIndex);
								c.close();
							}
						if (picturePath != null) {
							TrasladarFragment trasladar = (TrasladarFragment) getSupportFragmentManager().findFragmentByTag("TrasladarFragment");
							if(trasladar != null)
								trasladar.setFile(picturePath,requestCode);
							
							RenovarFragment renovar = (RenovarFragment) getSupportFragmentManager().findFragmentByTag("RenovarFragment");
							if(renovar != null)
								renovar.setFile(picturePath,requestCode);
						}
					}
					
					// Codes 131 to 137 take the path straight from the RESULT_PATH extra. If the
					// extra is absent, null is passed on unchanged.
					if(requestCode > 130 && requestCode <138 && data != null){
						TrasladarFragment trasladar = (TrasladarFragment) getSupportFragmentManager().findFragmentByTag("TrasladarFragment");
						if(trasladar != null)
							trasladar.setFile(data.getStringExtra("RESULT_PATH"),requestCode);
						
						RenovarFragment renovar = (RenovarFragment) getSupportFragmentManager().findFragmentByTag("RenovarFragment");
						if(renovar != null)
							renovar.setFile(data.getStringExtra("RESULT_PATH"),requestCode);
					}
			    }
		
		}
			
	}
	
	
}
