/*
 * Static helpers that send HTTP GET and POST requests through two long-lived Apache
 * DefaultHttpClient objects. They return the response body as a String, a JSONObject or the "data"
 * array of a result/message envelope. Plain GETs, form POSTs and multipart uploads share cliente,
 * while every call that takes an Activity posts through clienteCodeIgniter, so cookies set by the
 * soft login carry over to later calls. Login details are first saved with
 * enviarParametrosPreferencias; softLogin or the thread helpers then read them back, log in
 * through SoftLog and invoke a caller-named method by reflection. The private request methods and
 * sendFileByPost are static synchronized, so they run one at a time across both clients.
 */
package com.dradaren.utils.webServices;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Looper;
import android.util.Log;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.dradaren.utils.preferencias.CPreferencias;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallsWebServices {

	/**
	 * Created lazily by whichever of getMethod, getMethodWithData, the two-argument postMethod or
	 * sendFileByPost runs first, so its settings come from that first caller.
	 */
	static HttpClient cliente;
	/**
	 * DefaultHttpClient keeps its own cookie store, so the session from the soft login is sent
	 * again on every call that reuses this instance. Null means no helper has set it up yet, which
	 * generarCookieThread treats as the cue to log in.
	 */
	public static DefaultHttpClient clienteCodeIgniter;
	static Activity activity;
	public static BroadcastReceiver objBroadcast;
	private static String TAG = "clase CallsWebservices";

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built object; the
	 * class has no instance state, so the object only serves callers that reach the static methods
	 * through it.
	 */
	private volatile static CallsWebServices instance = null;

	public static CallsWebServices getInstance() {
		if (instance == null) {
			synchronized (CallsWebServices.class) {
				if (instance == null)
					instance = new CallsWebServices();
			}
		}
		return instance;
	}

	public static String getToString (String URL) {
		return getMethod(URL);
	}

	/**
	 * Returns null both when the request fails and when the body is not a JSON object; the
	 * JSONException is only logged.
	 */
	public static JSONObject getTOjson (String URL) {
		JSONObject json_object = null;
		try {
			String aux = getMethod(URL);
			if(aux != null)
				json_object = new JSONObject (aux);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "Error in getTojson " + e.toString());
		}
		return json_object;
	}

	/**
	 * Expects a body like {"response":{"result":...,"message":...},"data":[...]}. If result equals
	 * "ok" ignoring case, the data array is returned; otherwise the message is toasted on activity
	 * and null comes back. A missing key throws JSONException, which is logged and also yields
	 * null.
	 */
	public static JSONArray getTOjsonCodeIgniter (Activity activity, String URL) {
		JSONArray json_array = null;
		try {
			String aux = getMethod(URL);
			if(aux != null) {
				JSONObject json = new JSONObject (aux);
				if(json.getJSONObject("response").getString("result").equalsIgnoreCase("ok"))
					json_array = json.getJSONArray("data");
				else
					muestraToast(activity, json.getJSONObject("response").getString("message"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "Error in getTOjsonCodeIgniter " + e.toString());
		}
		return json_array;
	}


	/**
	 * Any exception, including a malformed URL, is logged and leaves responsee null, so the method
	 * returns null instead of throwing.
	 */
	private static synchronized String getMethod (String URL) {
		InputStream responsee = null;

		try {
			if (cliente == null)
				cliente = new DefaultHttpClient();

			HttpGet get = new HttpGet (URL);

			HttpResponse response = cliente.execute(get);
			HttpEntity respEntity = response.getEntity ();
			responsee = respEntity.getContent();

		} catch (Exception e1) {
			Log.e(TAG, "Error in http connection " + e1.toString());
		}

		return parserRespuestaToString(responsee);
	}


	public static String getToStringWhithData (String URL, ArrayList<NameValuePair> datos) {
		return getMethodWithData(URL, datos);
	}

	public static JSONObject getTOjsonWithData (String URL, ArrayList<NameValuePair> datos) {
		JSONObject json_object = null;
		try {
			String aux = getMethodWithData(URL, datos);
			if(aux != null)
				json_object = new JSONObject (aux);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "Error in getTojson " + e.toString());
		}
		return json_object;
	}

	public static JSONArray getTOjsonCodeIgniterWithData (Activity activity, String URL, ArrayList<NameValuePair> datos) {
		JSONArray json_array = null;
		try {
			String aux = getMethodWithData(URL, datos);
			if(aux != null) {
				JSONObject json = new JSONObject (aux);
				if(json.getJSONObject("response").getString("result").equalsIgnoreCase("ok"))
					json_array = json.getJSONArray("data");
				else
					muestraToast(activity, json.getJSONObject("response").getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "Error in getTOjsonCodeIgniter " + e.toString());
		}
		return json_array;
	}

	/**
	 * parseaURL runs outside the try, so a null datos throws to the caller rather than giving
	 * null.
	 */
	private static synchronized String getMethodWithData (String URL, ArrayList<NameValuePair> datos) {
		InputStream responsee = null;
		String URLdatos = parseaURL(URL, datos);
		try {
			if (cliente == null)
				cliente = new DefaultHttpClient();

			HttpGet get = new HttpGet (URLdatos);

			HttpResponse response = cliente.execute(get);
			HttpEntity respEntity = response.getEntity ();
			responsee = respEntity.getContent();
		} catch (Exception e1) {
			Log.e(TAG, "Error in http connection get: " + e1.toString());
		}

		return parserRespuestaToString(responsee);
	}


	public static String postTOString (String URL, ArrayList<NameValuePair> datos) {
		return postMethod(URL, datos);
	}

	public static JSONObject postTOjson (String URL, ArrayList<NameValuePair> datos) {
		JSONObject json_object = null;
		try {
			String aux = postMethod(URL, datos);
			if(aux != null)
				json_object = new JSONObject (aux);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "Error in postTojson " + e.toString());
		}
		return json_object;
	}

	/**
	 * Returns the whole parsed object with no envelope check, so callers read result and message
	 * themselves; it posts through clienteCodeIgniter and so uses the logged-in session.
	 */
	public static JSONObject postTOjsonCodeIgniterDataResponse(Activity activity, String url, ArrayList<NameValuePair> datos) {
		JSONObject json_object = null;
		try {
			String aux = postMethod(url, datos, activity);
			if(aux != null)
				json_object = new JSONObject (aux);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "Error in postTOjsonCodeIgniter " + e.toString());
		}
		return json_object;
	}

	/**
	 * Unwraps the envelope as getTOjsonCodeIgniter does. Passing false for muestra_error
	 * suppresses the toast, which leaves null as the only sign that result was not ok.
	 */
	public static JSONArray postTOjsonCodeIgniter (Activity activity, String URL, ArrayList<NameValuePair> datos, boolean muestra_error) {
		JSONArray json_array = null;
		try {

			if(datos != null)
				Log.v("postTOjsonCodeIgniter.data", datos.toString());

			if(URL != null)
				Log.v("postTOjsonCodeIgniter.url", URL);

			String aux = postMethod(URL, datos, activity);

			if(aux != null) {
				JSONObject json = new JSONObject (aux);
				if(json.getJSONObject("response").getString("result").equalsIgnoreCase("ok"))
					json_array = json.getJSONArray("data");
				else if(muestra_error)
					muestraToast(activity, json.getJSONObject("response").getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "Error in postTOjsonCodeIgniter " + e.toString());
		}
		return json_array;
	}

	public static JSONArray postTOjsonCodeIgniter (Activity activity, String URL, ArrayList<NameValuePair> datos) {
		return postTOjsonCodeIgniter(activity, URL, datos, true);
	}

	/**
	 * Catches only IOException, which covers the UnsupportedEncodingException from building the
	 * form entity; in that case it returns null.
	 */
	private static synchronized String postMethod (String url, ArrayList<NameValuePair> datos) {
		InputStream responsee = null;
		try {
			if (cliente == null)
				cliente = new DefaultHttpClient();

			HttpPost post = new HttpPost (url);

			post.setEntity(new UrlEncodedFormEntity(datos, "UTF-8"));

			HttpResponse response = cliente.execute(post);
			HttpEntity respEntity = response.getEntity ();
			responsee = respEntity.getContent();
		} catch (IOException e1) {
			e1.printStackTrace();
			Log.e(TAG, "Error in http connection post: " + e1.toString());
			return null;
		}

		return parserRespuestaToString(responsee);
	}

	/**
	 * As a static synchronized method it takes the same class lock as the blocks in the thread
	 * helpers, so the lazy creation below cannot race with theirs.
	 */
	private static synchronized String postMethod (String url, ArrayList<NameValuePair> datos, Activity activity) {
		InputStream responsee;
		String respuesta_string = null;

		try {
			HttpPost post = new HttpPost (url);

			// A null datos sends the POST with no body.
			if(datos != null)
				post.setEntity(new UrlEncodedFormEntity(datos, "UTF-8"));


			if(clienteCodeIgniter != null){
				HttpResponse response = clienteCodeIgniter.execute(post);
				HttpEntity respEntity = response.getEntity ();
				responsee = respEntity.getContent();
				respuesta_string = parserRespuestaToString(responsee);
			}else{

				clienteCodeIgniter = new DefaultHttpClient();

				HttpResponse response = clienteCodeIgniter.execute(post);
				HttpEntity respEntity = response.getEntity ();
				responsee = respEntity.getContent();
				respuesta_string = parserRespuestaToString(responsee);

			}

		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "Error in http connection post: " + e.toString());
			return null;
		}

		return respuesta_string;
	}

	/**
	 * Reads the five values saved by enviarParametrosPreferencias and logs in through SoftLog.
	 * enviarCookie waits for its task, so this blocks the calling thread; any exception is
	 * swallowed and reported as false.
	 */
	public static boolean softLogin(Activity activity) {

		CookieSyncManager.createInstance(activity);
		CPreferencias cp = new CPreferencias(activity, "Prueba");
		SoftLog generar = new SoftLog(activity, cp.getString("correo"), cp.getString("appid"), cp.getString("application"), cp.getString("idGoogle"), cp.getString("url"));
		boolean respuesta = false;
		try{
			respuesta = generar.enviarCookie();
		}catch (Exception e){
			
		}
		
		return respuesta;
	}


	/**
	 * Decodes the stream as ISO-8859-1 and joins lines with no separator, so a body of "a\nb"
	 * comes back as "ab". A null stream gives null, an empty one gives "", and a read error is
	 * logged and gives null.
	 */
	private static String parserRespuestaToString (InputStream response) {
		try {
			String json = null;
			if (response != null) {
				BufferedReader reader = new BufferedReader (new InputStreamReader (response, "iso-8859-1"), 8);
				StringBuilder stringBuilder = new StringBuilder ();

				String line = null;
				while ((line = reader.readLine()) != null) {
					stringBuilder.append (line);
				}
				json = stringBuilder.toString();
			}
			return json;

		} catch (IOException e) {
			e.printStackTrace ();
			Log.e(TAG, "Error in parser of responsse to HTTP get/post: " + e.toString());
		}
		return null;
	}


	/**
	 * Appends each pair URL-encoded as UTF-8, followed by "&". For example, base "svc" with [q=a
	 * b, n=1] gives "svc?q=a+b&n=1&", and an empty list gives "svc?". The list must not be null.
	 */
	private static String parseaURL (String URL, ArrayList<NameValuePair> datos) {
		String URLdatos = URL+"?";
		for (int i=0;i<datos.size();i++) {
			try {
				URLdatos += URLEncoder.encode(datos.get(i).getName(), "UTF-8")+"="+URLEncoder.encode(datos.get(i).getValue(), "UTF-8")+"&";
			} catch (UnsupportedEncodingException e) {
				// Every Java platform supports UTF-8, so this branch is not expected to run.
				throw new IllegalStateException(e);
			}
		}
		return URLdatos;
	}



	/**
	 * Despite the name, this fetches with a plain GET, and datos, when present, goes into the
	 * query string. The body is copied to filePath in 1024-byte chunks, replacing any existing
	 * file. Any IOException returns false; otherwise the result is true.
	 */
	public static boolean callWSPostDownloadFile (String URL1, ArrayList<NameValuePair> datos, String filePath) {
		boolean respuesta = true;
		try {
			String URL = URL1;
			if (datos != null) {

				URL = parseaURL(URL, datos);

			}

			URL url = new URL(URL);
			URLConnection conection = url.openConnection();
			conection.connect();

			conection.getContentLength();

			// openStream opens its own connection, separate from conection above.
			InputStream input = new BufferedInputStream(url.openStream(), 8192);

			OutputStream output = new FileOutputStream(filePath);

			byte data[] = new byte[1024];

			int count;

			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}

			output.flush();

			output.close();
			input.close();

		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}

		return respuesta;
	}


	/**
	 * Toasts need a thread with a looper, so the message is posted to the activity's UI thread,
	 * which lets worker-thread callers use this. A null activity shows nothing.
	 */
	private static void muestraToast(Activity activity, final String mensaje) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity.getApplicationContext(), mensaje, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * The 30-second connect timeout and the unlimited read timeout (0) apply only if this call is
	 * the one that creates cliente; a client already built by a GET or a form POST keeps its
	 * defaults.
	 */
	public static synchronized String sendFileByPost (String URL, MultipartEntity datos) {

		InputStream responsee;
		try {

			if(URL != null)
				Log.v("CallsWebServices.URL", URL);

			if(datos != null)
				Log.v("CallsWebServices.datos", datos.toString());

			HttpParams parametrosConexion = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(parametrosConexion,30000);
			HttpConnectionParams.setSoTimeout(parametrosConexion, 0);

			if(cliente == null)
				cliente = new DefaultHttpClient(parametrosConexion);

			HttpPost post = new HttpPost (URL);

			post.setEntity(datos);

			HttpResponse response = cliente.execute(post);

			HttpEntity respEntity = response.getEntity ();

			responsee = respEntity.getContent();
		}	catch (IOException e1) {
			e1.printStackTrace();
			Log.e(TAG, "Error in sendFileByPost: " + e1.toString());
			return null;
		}

		return parserRespuestaToString(responsee);
	}


	/**
	 * Must run before softLogin or generarCookieThread, which read these five keys back from the
	 * same "Prueba" preferences.
	 */
	public static void enviarParametrosPreferencias(Activity activity_param, String correo, String appid, String application, String idGoogle, String url) {
		CPreferencias cp = new CPreferencias(activity_param, "Prueba");
		cp.setString("correo",correo);
		cp.setString("appid",appid);
		cp.setString("application", application);
		cp.setString("idGoogle", idGoogle);
		cp.setString("url", url);
	}

	/**
	 * Follows the same flow as generarCookieThread but never logs in: the reflected method runs on
	 * the worker thread whether or not an email is stored.
	 */
	public static void generarCookieThreadSinCookie(final Activity activity, final String nombreClase, final String nombreMetodo, final Object objeto) {
		Thread threadCookie = new Thread(new Runnable() {
			public void run() {

				if(clienteCodeIgniter==null) {

					Looper.prepare();

					synchronized (CallsWebServices.class) {
						if (clienteCodeIgniter == null)
							CallsWebServices.clienteCodeIgniter = new DefaultHttpClient();
					}

					CPreferencias cp = new CPreferencias(activity, "Prueba");
					Log.v("CallsWebServices, nombreClase",nombreClase);
					if(cp.getString("correo") != null) {
						chequeaClase(nombreClase, nombreMetodo, objeto);
					}else {
						chequeaClase(nombreClase, nombreMetodo, objeto);
					}

					Looper.loop();

				}else {
					chequeaClase(nombreClase, nombreMetodo, objeto);
				}
			}
		});
		threadCookie.start();
	}

	/**
	 * On first use, when clienteCodeIgniter is null, this creates the client. If an email is
	 * stored, it logs in and calls the method only when the login succeeds; with no email it calls
	 * the method directly. Once the client exists, later calls skip the login and rely on the
	 * cookies it already holds.
	 */
	public static void generarCookieThread(final Activity activity, final String nombreClase, final String nombreMetodo, final Object objeto) {
		Thread threadCookie = new Thread(new Runnable() {
			public void run() {

				if(clienteCodeIgniter==null) {

					// Gives this worker thread a message queue; Looper.loop below then runs that
					// queue, so the thread stays alive after the reflected call returns.
					Looper.prepare();

					// Checked again under the class lock, because another helper thread or
					// postMethod may have created the client since the unlocked test above.
					synchronized (CallsWebServices.class) {
						if (clienteCodeIgniter == null)
							CallsWebServices.clienteCodeIgniter = new DefaultHttpClient();
					}

					CPreferencias cp = new CPreferencias(activity, "Prueba");
					Log.v("CallsWebServices, nombreClase",nombreClase);
					if(cp.getString("correo") != null) {
						boolean cookie = softLogin(activity);
						if(cookie)
							chequeaClase(nombreClase, nombreMetodo, objeto);				
					}else {
						chequeaClase(nombreClase, nombreMetodo, objeto);
					}

					Looper.loop();
				}else {
					chequeaClase(nombreClase, nombreMetodo, objeto);
				}
			}
		});
		threadCookie.start();
	}

	// Invokes the named no-argument method of the given class on objeto by reflection
	private static void chequeaClase(String nombreClase, String nombreMetodo, Object objeto) {
		try {

			Class<?> cls = Class.forName(nombreClase);

			// getDeclaredMethod finds only a no-argument method declared in that exact class, not
			// an inherited one. Accessibility is not changed, so a private method fails with
			// IllegalAccessException.
			Method metodo = cls.getDeclaredMethod(nombreMetodo);

			// objeto must be an instance of that class unless the method is static. An exception
			// thrown inside the method arrives as InvocationTargetException and, like every other
			// failure here, is only printed.
			metodo.invoke(objeto, null);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
}
