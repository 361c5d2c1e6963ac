/*
 * Runs a payment in a WebView. It sends the user id, the amount, the debt list and the payment
 * type from the intent as a UTF-8 POST to URLs.doPagoAUX. It then watches the pages loaded for the
 * URL_PAGO_OK or URL_PAGO_KO address. On the first match it shows one result dialog. Accepting
 * that dialog returns RESULT_OK with "cerrarTramite", which is true only for the OK page. The back
 * button and the back key move through the WebView history before closing the screen.
 */
package com.dradaren.quilicura;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dradaren.quilicura.utils.DialogoAceptar;
import com.dradaren.quilicura.utils.MisPreferencias;
import com.dradaren.quilicura.utils.ObjPrincipalFragment;
import com.dradaren.quilicura.utils.Utils;
import com.dradaren.quilicura.utils.URLs;
import com.dradaren.utils.preferencias.CPreferencias;

import org.apache.http.util.EncodingUtils;

public class PagoWebView extends Activity {
	private WebView webView;
	private RelativeLayout rtl_atras, rtl_adelante;
	private ProgressBar pb_loadWeb;
	private String postData;
	private CPreferencias preferencias;
	private ObjPrincipalFragment tipoImpuesto;
	// The bank's result page fires both callbacks, and progress more than once: one dialog only.
	private boolean resultadoMostrado;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quilicura_pago_web_view);
		tipoImpuesto = (ObjPrincipalFragment) getIntent().getSerializableExtra("tipoImpuesto");
		// The payment type feeds "tipopago", so without it there is nothing to post; return skips
		// the rest of setup.
		if (tipoImpuesto == null) {
			finish();
			return;
		}
		
		preferencias=new CPreferencias(this, MisPreferencias.NOMBREPREFERENCIAS);
		
		String deudas = getIntent().getStringExtra("deudas");
		String monto = getIntent().getStringExtra("monto");
		// For deudas "[7]" and monto "1500", the body is userid=<stored
		// id>&monto=1500&deudas=[7]&tipopago=<getItenPago()>&tipo=0. Values are joined exactly as
		// they arrive.
		postData 	 =	"userid="+preferencias.getString(MisPreferencias.ID)+
		 "&monto="+monto+
		 "&deudas="+ deudas +
		 "&tipopago="+ tipoImpuesto.getItenPago() + 
		 "&tipo=0";

		ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content)
			    .getRootView();
		Utils.changeChildrenFont(mContainer, this);
		// variables() sends postData, so it has to run after postData is built above.
		variables();
		escuchadores();
	}

	private void variables(){		

		webView = (WebView) findViewById(R.id.webView1);
		rtl_atras = (RelativeLayout) findViewById(R.id.rtl_atras);
		rtl_adelante = (RelativeLayout) findViewById(R.id.rtl_adelante);
		pb_loadWeb = (ProgressBar) findViewById(R.id.pb_loadWeb);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.postUrl(URLs.doPagoAUX, EncodingUtils.getBytes(postData, "UTF-8"));
		
	}
	
	private void escuchadores(){
		rtl_atras.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				atras();
			}
		});
		
		rtl_adelante.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoForward())
					webView.goForward();
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient(){
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is reset and then incremented by newProgress on each callback, so it
				// shows the current percent and is hidden at 100.
				pb_loadWeb.setProgress(0);
				pb_loadWeb.setVisibility(View.VISIBLE);
				setProgress(newProgress*1000);
				pb_loadWeb.incrementProgressBy(newProgress);
				if(newProgress == 100)
					pb_loadWeb.setVisibility(View.GONE);
				// The forward control is shown only while the WebView has forward history.
				if (webView.canGoForward())
					rtl_adelante.setVisibility(View.VISIBLE);
				else
					rtl_adelante.setVisibility(View.INVISIBLE);
				// The bank redirects to one of these pages when the payment ends
				String url = webView.getUrl();
				if (url != null){
					// The match is a whole-string, case-insensitive comparison, so a result URL
					// with extra query text does not trigger the dialog.
					if (url.equalsIgnoreCase(URLs.URL_PAGO_OK)) {
						showDialog(getString(R.string.pagoOK), true);
					}
					if (url.equalsIgnoreCase(URLs.URL_PAGO_KO)){
						showDialog(getString(R.string.pagoKO), false);
					}
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				// This repeats the progress check when the page finishes. showDialog's flag keeps
				// a second dialog from appearing.
				if (url.equalsIgnoreCase(URLs.URL_PAGO_OK)) {
					showDialog(getString(R.string.pagoOK), true);
				}
				if (url.equalsIgnoreCase(URLs.URL_PAGO_KO)){
					showDialog(getString(R.string.pagoKO), false);
				}
				super.onPageFinished(view, url);
			}
			
		});
		
	}
	protected void atras(){
		// Back steps through the payment pages first and closes the screen only when there is no
		// history left.
		if (webView.canGoBack()) {
			webView.goBack();
		}else {
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		atras();
	}
	private void showDialog(String mensaje, final boolean cerrarTramite){
		if (resultadoMostrado)
			return;
		resultadoMostrado = true;
		final DialogoAceptar dialog = new DialogoAceptar(this, getString(R.string.tituloDialogPago), mensaje, false);
		// With cancel hidden, accept is the only way to close the dialog.
		dialog.btn_cancelar.setVisibility(View.GONE);
		dialog.muestraDialog();
		dialog.btn_aceptar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dialog.dismiss();
				// The extra is added to this activity's own launching intent. The result therefore
				// carries the original extras as well as cerrarTramite.
				PagoWebView.this.getIntent().putExtra("cerrarTramite", cerrarTramite);
				PagoWebView.this.setResult(Activity.RESULT_OK, PagoWebView.this.getIntent());
				finish();				
			}
		});
	}
}
