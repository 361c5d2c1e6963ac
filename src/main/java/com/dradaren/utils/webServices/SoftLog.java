/*
 * Logs the stored user in by posting form fields through CallsWebServices from an AsyncTask and
 * waiting for the outcome, so the session cookie ends up in the shared clienteCodeIgniter. The
 * constructor only stores the values. enviarCookie runs a fresh task on each call and reports
 * whether the server answered with a data array.
 */
package com.dradaren.utils.webServices;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.dradaren.utils.enumerados.Enumerados;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class SoftLog {

	private String TAG = "GenerarCookie";
	Activity activity;
	String correo;
	String appid;
	String application;
	String idGoogle;
	String url;

	public SoftLog(Activity activity, String correo, String appid, String application, String idGoogle, String url) {
		this.activity = activity;
		this.correo = correo;
		this.appid = appid;
		this.application = application;
		this.idGoogle = idGoogle;
		this.url = url;
	}

	public boolean enviarCookie(){
		EnviarCookie gencookie = new EnviarCookie();
		boolean cookieEnviada = false;
		try {
			// get() blocks until doInBackground finishes. A failed or interrupted wait, like any
			// other exception, leaves the result false.
			cookieEnviada = gencookie.execute().get();
		}catch (Exception e){
			
		}
		
		return cookieEnviada;
	}

	private class EnviarCookie extends AsyncTask<String, Void, Boolean> {

		boolean response;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				JSONArray json_array = null;
				String enlace = "";
				// The endpoint and the name of the email field depend on the base url. That one
				// host gets its own fixed path and "email"; every other base gets the Enumerados
				// path plus /login/logIn and "uname".
				if(url.equalsIgnoreCase("http://dirhost.example/")) {
					enlace = "http://dirhost.example/apirest/login/logInB2b";
					postParameters.add(new BasicNameValuePair("email", correo));
				}else {
					enlace = url+Enumerados.UrlApiCodeIgnitrerSmallshi+"/login/logIn";
					postParameters.add(new BasicNameValuePair("uname", correo));
				}
				postParameters.add(new BasicNameValuePair("appid", appid));
				postParameters.add(new BasicNameValuePair("terminal", "2"));
				postParameters.add(new BasicNameValuePair("u", "0"));
				postParameters.add(new BasicNameValuePair("gcmcode", idGoogle));
				postParameters.add(new BasicNameValuePair("application", application));
				// Sent as language_country, for example en_US.
				postParameters.add(new BasicNameValuePair("language", Locale.getDefault().getLanguage()+"_"+Locale.getDefault().getCountry()));
				Log.v("URL", url);

				// Goes through clienteCodeIgniter, so the session cookie is kept, and a not-ok
				// result is toasted on activity.
				json_array = CallsWebServices.getInstance().postTOjsonCodeIgniter(activity, enlace, postParameters);

				Log.v(TAG, json_array.toString());

				if(json_array != null)
					response = true;
				else
					response = false;

			}catch (Exception e){
				response = false;
			}

			return response;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(result){

			}

		}
	}
}
