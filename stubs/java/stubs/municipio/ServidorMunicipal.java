/*
 * Stand-in for the municipal REST server (URLs.java), which can't be had here: a small HTTP server
 * on this machine that keeps its data in memory, seeded from stubs/datos.json, and answers the
 * app's requests from that data and the requests' own fields, in the server's envelope
 * {"response":{"result","message","code"},"data":...}. The bank behind ordenpago/newOrden is a
 * plain stand-in too: it answers unpaid unless a test's own call to setPagoAprobado(true) says
 * otherwise. It also answers the shared library's soft login (admin/apirest/login/logIn) and likes
 * query (megusta/getMeGusta).
 *
 * Alone: java -cp <class path> stubs.municipio.ServidorMunicipal [port]
 */
package stubs.municipio;

import com.dradaren.quilicura.utils.Enumerados;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServidorMunicipal {

	/** The JSON answers go out in ISO-8859-1, the charset the app's CallsWebServices reads. */
	private static final String CHARSET = "ISO-8859-1";
	private static final int TIPO_IMPUESTO_CIRCULACION = 2;

	private final HttpServer servidor;
	private final String datosArchivo;
	private JSONObject datos;
	private final Map<String, Integer> sesiones = new HashMap<String, Integer>();
	private final Map<String, byte[]> archivos = new HashMap<String, byte[]>();
	private final Map<Integer, JSONObject> ordenes = new LinkedHashMap<Integer, JSONObject>();
	private volatile boolean pagoAprobado = false;

	public ServidorMunicipal(int puerto, String datosArchivo) throws Exception {
		this.datosArchivo = datosArchivo;
		reiniciar();
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		servidor.createContext("/", this::atender);
		servidor.start();
	}

	public static void main(String[] args) throws Exception {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		ServidorMunicipal s = new ServidorMunicipal(puerto, System.getProperty("quilicura.datos", "stubs/datos.json"));
		System.out.println("Servidor municipal en " + s.url());
	}

	/** The base that URLs reads from the quilicura.url property. */
	public String url() {
		return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/apirest/";
	}

	/** Reloads the seed data, forgetting every change, order and session. */
	public synchronized void reiniciar() throws Exception {
		datos = new JSONObject(new String(Files.readAllBytes(Paths.get(datosArchivo)), StandardCharsets.UTF_8));
		sesiones.clear();
		archivos.clear();
		ordenes.clear();
		pagoAprobado = false;
	}

	/** The bank stand-in pays only after this is set; it answers unpaid by default. */
	public void setPagoAprobado(boolean aprobado) {
		pagoAprobado = aprobado;
	}

	public void detener() {
		servidor.stop(0);
	}

	private void atender(HttpExchange ex) throws IOException {
		try {
			String ruta = ex.getRequestURI().getPath();
			byte[] cuerpo = leer(ex.getRequestBody());
			String tipo = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> campos = new HashMap<String, String>();
			Map<String, byte[]> adjuntos = new HashMap<String, byte[]>();
			if (tipo != null && tipo.startsWith("multipart/form-data"))
				multipart(cuerpo, tipo.substring(tipo.indexOf("boundary=") + 9).split(";")[0], campos, adjuntos);
			else
				formulario(new String(cuerpo, StandardCharsets.UTF_8), campos);
			if (ex.getRequestURI().getRawQuery() != null)
				formulario(ex.getRequestURI().getRawQuery(), campos);
			synchronized (this) {
				responder(ex, ruta, campos, adjuntos);
			}
		} catch (Exception e) {
			try {
				enviar(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception e2) {
				ex.close();
			}
		}
	}

	private void responder(HttpExchange ex, String ruta, Map<String, String> c, Map<String, byte[]> adjuntos) throws Exception {
		switch (ruta) {
		case "/apirest/login/logIn": {
			JSONObject u = buscar("usuarios", "email", c.get("email"));
			if (u == null || !u.getString("pwd").equals(c.get("pwd"))) {
				json(ex, error("Correo o contraseña incorrectos.", "401"));
				return;
			}
			u.put("gcmcode", valor(c, "gcmcode"));
			json(ex, ok(usuario(u)));
			return;
		}
		case "/apirest/login/signUp": {
			if (!Enumerados.EMAIL_ADDRESS_PATTERN.matcher(valor(c, "email")).matches()) {
				json(ex, error("El correo no es válido.", "400"));
				return;
			}
			if (buscar("usuarios", "email", c.get("email")) != null) {
				json(ex, error("El correo ya está registrado.", "409"));
				return;
			}
			JSONObject u = new JSONObject();
			u.put("id", siguienteId("usuarios"));
			copiarUsuario(c, u);
			datos.getJSONArray("usuarios").put(u);
			json(ex, ok(usuario(u)));
			return;
		}
		case "/apirest/login/updatePerfil": {
			JSONObject u = buscar("usuarios", "id", c.get("userid"));
			JSONObject otro = buscar("usuarios", "email", c.get("email"));
			if (u == null || (otro != null && otro != u) || !Enumerados.EMAIL_ADDRESS_PATTERN.matcher(valor(c, "email")).matches()) {
				json(ex, error(u == null ? "Usuario no encontrado." : otro == null ? "El correo no es válido." : "El correo ya está registrado.", "409"));
				return;
			}
			copiarUsuario(c, u);
			json(ex, ok(usuario(u)));
			return;
		}
		case "/apirest/login/cerrarSession":
			json(ex, buscar("usuarios", "id", c.get("userid")) == null ? error("Usuario no encontrado.", "404") : ok(new JSONArray()));
			return;
		case "/apirest/municipios/getComunas":
			json(ex, ok(datos.getJSONArray("comunas")));
			return;
		case "/apirest/general/getTiposDeudas": {
			JSONArray tipos = new JSONArray();
			for (JSONObject t : lista("tiposDeudas")) {
				JSONObject item = new JSONObject(t.toString());
				item.put("icono", url() + "iconos/" + t.getInt("id") + ".png");
				tipos.put(item);
			}
			json(ex, ok(tipos));
			return;
		}
		case "/apirest/general/getDeudas":
			json(ex, ok(deudas(c)));
			return;
		case "/apirest/aseo/getTiendeDeudas":
			json(ex, ok(new JSONObject().put("tiene", deudasAnteriores(valor(c, "rol")))));
			return;
		case "/apirest/bbddsuya/getTieneMulta": {
			JSONArray multas = new JSONArray();
			for (JSONObject m : lista("multas"))
				if (m.getString("rut").replace(".", "").split("-")[0].equals(valor(c, "rut").replace(".", ""))
						&& m.getString("placa").equalsIgnoreCase(valor(c, "placa").trim()))
					multas.put(m);
			json(ex, ok(multas));
			return;
		}
		case "/apirest/bbddsuya/getVehiculoXrut": {
			JSONArray vehiculos = new JSONArray();
			for (JSONObject v : lista("vehiculos"))
				if (rut(v.getString("rut")).equals(rut(valor(c, "rut"))))
					vehiculos.put(v);
			json(ex, ok(vehiculos));
			return;
		}
		case "/apirest/solicitud/do_upload":
			subirSolicitud(ex, c, adjuntos);
			return;
		case "/apirest/solicitud/misSolicitudes": {
			JSONArray mias = new JSONArray();
			for (JSONObject s : lista("solicitudes"))
				if (String.valueOf(s.getInt("userid")).equals(c.get("userid")))
					mias.put(solicitud(s));
			json(ex, ok(mias));
			return;
		}
		case "/apirest/solicitud/getSolicitud": {
			JSONObject s = buscar("solicitudes", "id", c.get("idsolicitud"));
			if (s == null || !String.valueOf(s.getInt("userid")).equals(c.get("userid")))
				json(ex, error("Solicitud no encontrada.", "404"));
			else
				json(ex, ok(solicitud(s)));
			return;
		}
		case "/apirest/ordenpago/newOrden":
			nuevaOrden(ex, c);
			return;
		case "/apirest/banco/iniciarPago":
			iniciarPago(ex, c);
			return;
		case "/apirest/banco/confExito":
			html(ex, "<h1>Pago realizado</h1><p>La orden fue pagada.</p>");
			return;
		case "/apirest/banco/confFracaso":
			html(ex, "<h1>Pago rechazado</h1><p>La orden no fue pagada.</p>");
			return;
		case "/admin/apirest/login/logIn": {
			JSONObject u = buscar("usuarios", "email", c.get("uname"));
			if (u == null) {
				json(ex, error("Usuario no encontrado.", "401"));
				return;
			}
			String sesion = UUID.randomUUID().toString();
			sesiones.put(sesion, u.getInt("id"));
			ex.getResponseHeaders().add("Set-Cookie", "sesion=" + sesion + "; Path=/");
			json(ex, ok(new JSONArray().put(usuario(u))));
			return;
		}
		case "/apirest/megusta/getMeGusta": {
			JSONObject item = null;
			for (JSONObject m : lista("megusta"))
				if (m.getString("itemid").equals(c.get("itemid")) && m.getString("tipo").equals(c.get("tipo")))
					item = m;
			if (item == null) {
				json(ex, error("Elemento no encontrado.", "404"));
				return;
			}
			Integer usuario = sesiones.get(cookie(ex, "sesion"));
			JSONArray usuarios = item.getJSONArray("usuarios");
			boolean gusta = false;
			for (int i = 0; i < usuarios.length(); i++)
				gusta |= usuario != null && usuarios.getInt(i) == usuario;
			json(ex, ok(new JSONArray().put(new JSONObject().put("ngusta", String.valueOf(usuarios.length())).put("ilike", gusta ? "1" : "0"))));
			return;
		}
		default:
			if (ruta.startsWith("/apirest/iconos/")) {
				JSONObject t = buscar("tiposDeudas", "id", ruta.substring(16).replace(".png", ""));
				if (t != null) {
					enviar(ex, 200, "image/png", icono(t.getString("color")));
					return;
				}
			} else if (archivos.containsKey(ruta)) {
				enviar(ex, 200, ruta.endsWith(".pdf") ? "application/pdf" : "application/octet-stream", archivos.get(ruta));
				return;
			} else if (ruta.startsWith("/apirest/certificados/")) {
				JSONObject s = buscar("solicitudes", "id", ruta.substring(22).replace(".txt", ""));
				if (s != null && s.getInt("pagado") == 1) {
					enviar(ex, 200, "text/plain; charset=UTF-8", ("Certificado de permiso de circulación\nSolicitud " + s.getInt("id")
							+ "\nPatente " + s.getString("placa") + "\nPagado\n").getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
			enviar(ex, 404, "text/plain", "No encontrado".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Unpaid debts of one payment item, by the field the type names (rol, rut...). */
	private JSONArray deudas(Map<String, String> c) throws Exception {
		JSONArray resultado = new JSONArray();
		String itempago = valor(c, "itempago");
		for (JSONObject d : lista("deudas")) {
			if (d.optBoolean("pagada") || !String.valueOf(d.getInt("tipo")).equals(itempago))
				continue;
			boolean coincide = false;
			for (Map.Entry<String, String> campo : c.entrySet())
				if (!campo.getKey().equals("itempago") && d.has(campo.getKey()))
					coincide = campo.getKey().equals("rut") ? rut(d.getString("rut")).equals(rut(campo.getValue()))
							: d.getString(campo.getKey()).equalsIgnoreCase(campo.getValue().trim());
			if (coincide)
				resultado.put(d);
		}
		return resultado;
	}

	/** Unpaid aseo quotas of a rol from a year before its newest one. */
	private int deudasAnteriores(String rol) throws Exception {
		int ultimo = 0, tiene = 0;
		for (JSONObject d : lista("deudas"))
			if (d.getInt("tipo") == 8 && d.getString("rol").equals(rol))
				ultimo = Math.max(ultimo, Integer.parseInt(d.getString("ano_proceso")));
		for (JSONObject d : lista("deudas"))
			if (d.getInt("tipo") == 8 && d.getString("rol").equals(rol) && !d.optBoolean("pagada")
					&& Integer.parseInt(d.getString("ano_proceso")) < ultimo)
				tiene++;
		return tiene;
	}

	private void subirSolicitud(HttpExchange ex, Map<String, String> c, Map<String, byte[]> adjuntos) throws Exception {
		if (buscar("usuarios", "id", c.get("userid")) == null) {
			json(ex, error("Usuario no encontrado.", "401"));
			return;
		}
		if (valor(c, "placa").trim().isEmpty() || !(valor(c, "tipo").equals("1") || valor(c, "tipo").equals("2"))) {
			json(ex, error("Faltan la patente o el tipo de la solicitud.", "400"));
			return;
		}
		int id = siguienteId("solicitudes");
		JSONArray documentos = new JSONArray();
		for (Map.Entry<String, byte[]> adjunto : adjuntos.entrySet()) {
			String nombre = adjunto.getKey().substring(0, adjunto.getKey().indexOf('/'));
			String ruta = "/apirest/documentos/" + id + "/" + adjunto.getKey().substring(adjunto.getKey().indexOf('/') + 1);
			archivos.put(ruta, adjunto.getValue());
			documentos.put(new JSONObject().put("id", id * 100 + documentos.length() + 1).put("nombre", nombre).put("ruta", ruta));
		}
		JSONObject s = new JSONObject().put("id", id).put("userid", Integer.parseInt(c.get("userid"))).put("tipo", Integer.parseInt(c.get("tipo")))
				.put("placa", c.get("placa").trim().toUpperCase()).put("fecha", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
				.put("estado", "Solicitada").put("tipoestado", 1).put("importe", "0").put("observaciones", "").put("pagado", 0)
				.put("documentos", documentos);
		datos.getJSONArray("solicitudes").put(s);
		json(ex, ok(new JSONObject().put("idsolicitud", id)));
	}

	private void nuevaOrden(HttpExchange ex, Map<String, String> c) throws Exception {
		if (buscar("usuarios", "id", c.get("userid")) == null) {
			html(ex, "<h1>Orden rechazada</h1><p>Usuario no encontrado.</p>");
			return;
		}
		int id = ordenes.size() + 1;
		JSONObject orden = new JSONObject().put("id", id).put("userid", c.get("userid")).put("monto", valor(c, "monto"))
				.put("deudas", new JSONArray(valor(c, "deudas").isEmpty() ? "[]" : c.get("deudas")))
				.put("tipopago", valor(c, "tipopago")).put("tipo", valor(c, "tipo"));
		ordenes.put(id, orden);
		html(ex, "<h1>Orden de pago " + id + "</h1><p>Monto: $" + orden.getString("monto") + "</p>"
				+ "<form method=\"post\" action=\"" + url() + "banco/iniciarPago\"><input type=\"hidden\" name=\"orden\" value=\"" + id
				+ "\"><input type=\"submit\" value=\"Pagar\"></form>");
	}

	/** The bank: pays the order's debts, or its request, only when setPagoAprobado(true) was called. */
	private void iniciarPago(HttpExchange ex, Map<String, String> c) throws Exception {
		JSONObject orden = ordenes.get(Integer.valueOf(valor(c, "orden").isEmpty() ? "0" : c.get("orden")));
		boolean pagada = pagoAprobado && orden != null && !orden.optBoolean("pagada");
		if (pagada) {
			orden.put("pagada", true);
			JSONArray ids = orden.getJSONArray("deudas");
			boolean solicitud = orden.getString("tipopago").equals(String.valueOf(TIPO_IMPUESTO_CIRCULACION));
			for (int i = 0; i < ids.length(); i++) {
				JSONObject item = buscar(solicitud ? "solicitudes" : "deudas", "id", String.valueOf(ids.get(i)));
				if (item == null)
					continue;
				if (solicitud)
					item.put("pagado", 1).put("estado", "Pagada").put("tipoestado", 3);
				else
					item.put("pagada", true);
			}
		}
		ex.getResponseHeaders().add("Location", url() + (pagada ? "banco/confExito" : "banco/confFracaso"));
		enviar(ex, 302, "text/plain", new byte[0]);
	}

	private JSONObject usuario(JSONObject u) throws Exception {
		JSONObject r = new JSONObject(u.toString());
		r.remove("pwd");
		r.remove("gcmcode");
		JSONObject comuna = buscar("comunas", "id", String.valueOf(u.getInt("comunaid")));
		r.put("comuna", comuna == null ? "" : comuna.getString("nombre"));
		return r;
	}

	private void copiarUsuario(Map<String, String> c, JSONObject u) throws Exception {
		for (String campo : new String[] { "email", "pwd", "uname", "lname", "lname2", "rut", "movil", "nacimiento" })
			u.put(campo, valor(c, campo));
		for (String campo : new String[] { "sexo", "comunaid", "estudia", "trabaja" })
			u.put(campo, Integer.parseInt(valor(c, campo).isEmpty() ? "0" : c.get(campo)));
	}

	private JSONObject solicitud(JSONObject s) throws Exception {
		JSONObject r = new JSONObject(s.toString());
		r.put("certificado", s.getInt("pagado") == 1 ? url() + "certificados/" + s.getInt("id") + ".txt" : "");
		JSONArray documentos = r.getJSONArray("documentos");
		for (int i = 0; i < documentos.length(); i++) {
			JSONObject d = documentos.getJSONObject(i);
			d.put("solicitud_id", s.getInt("id")).put("ruta", "http://127.0.0.1:" + servidor.getAddress().getPort() + d.getString("ruta"));
		}
		return r;
	}

	private java.util.List<JSONObject> lista(String nombre) throws Exception {
		java.util.List<JSONObject> r = new java.util.ArrayList<JSONObject>();
		JSONArray a = datos.getJSONArray(nombre);
		for (int i = 0; i < a.length(); i++)
			r.add(a.getJSONObject(i));
		return r;
	}

	private JSONObject buscar(String nombre, String campo, String valor) throws Exception {
		if (valor == null)
			return null;
		for (JSONObject o : lista(nombre))
			if (String.valueOf(o.get(campo)).equalsIgnoreCase(valor.trim()))
				return o;
		return null;
	}

	private int siguienteId(String nombre) throws Exception {
		int max = 0;
		for (JSONObject o : lista(nombre))
			max = Math.max(max, o.getInt("id"));
		return max + 1;
	}

	private static String valor(Map<String, String> c, String campo) {
		return c.get(campo) == null ? "" : c.get(campo);
	}

	private static String rut(String rut) {
		return rut.replace(".", "").trim().toUpperCase();
	}

	private static JSONObject ok(Object data) throws Exception {
		return new JSONObject().put("response", new JSONObject().put("result", "OK").put("message", "").put("code", "200")).put("data", data);
	}

	private static JSONObject error(String mensaje, String code) throws Exception {
		return new JSONObject().put("response", new JSONObject().put("result", "KO").put("message", mensaje).put("code", code)).put("data", new JSONArray());
	}

	private static void json(HttpExchange ex, JSONObject respuesta) throws Exception {
		enviar(ex, 200, "application/json; charset=" + CHARSET, respuesta.toString().getBytes(CHARSET));
	}

	private static void html(HttpExchange ex, String cuerpo) throws Exception {
		enviar(ex, 200, "text/html; charset=UTF-8", ("<html><body>" + cuerpo + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private static void enviar(HttpExchange ex, int codigo, String tipo, byte[] cuerpo) throws Exception {
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
		ex.getResponseBody().write(cuerpo);
		ex.close();
	}

	private static String cookie(HttpExchange ex, String nombre) {
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		if (cookies != null)
			for (String par : cookies.split(";\\s*"))
				if (par.startsWith(nombre + "="))
					return par.substring(nombre.length() + 1);
		return null;
	}

	private static byte[] icono(String color) throws Exception {
		BufferedImage imagen = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = imagen.createGraphics();
		g.setColor(Color.decode(color));
		g.fillRect(0, 0, 48, 48);
		g.dispose();
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		ImageIO.write(imagen, "png", salida);
		return salida.toByteArray();
	}

	private static byte[] leer(InputStream entrada) throws Exception {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = entrada.read(b)) > 0;)
			salida.write(b, 0, n);
		return salida.toByteArray();
	}

	private static void formulario(String cuerpo, Map<String, String> campos) throws Exception {
		for (String par : cuerpo.split("&")) {
			if (par.isEmpty())
				continue;
			int i = par.indexOf('=');
			campos.put(URLDecoder.decode(i < 0 ? par : par.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), "UTF-8"));
		}
	}

	/** multipart/form-data: text parts become fields, file parts are kept as "field/filename". */
	private static void multipart(byte[] cuerpo, String limite, Map<String, String> campos, Map<String, byte[]> adjuntos) throws Exception {
		String texto = new String(cuerpo, StandardCharsets.ISO_8859_1);
		for (String parte : texto.split("--" + limite.replace("\"", ""))) {
			int fin = parte.indexOf("\r\n\r\n");
			if (fin < 0)
				continue;
			String cabeceras = parte.substring(0, fin);
			String contenido = parte.substring(fin + 4, parte.endsWith("\r\n") ? parte.length() - 2 : parte.length());
			String nombre = atributo(cabeceras, "name");
			String archivo = atributo(cabeceras, "filename");
			if (archivo != null)
				adjuntos.put(nombre + "/" + archivo, contenido.getBytes(StandardCharsets.ISO_8859_1));
			else if (nombre != null)
				campos.put(nombre, new String(contenido.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	private static String atributo(String cabeceras, String nombre) {
		int i = cabeceras.indexOf(" " + nombre + "=\"");
		if (i < 0)
			i = cabeceras.indexOf(";" + nombre + "=\"");
		if (i < 0)
			return null;
		int desde = i + nombre.length() + 3;
		return cabeceras.substring(desde, cabeceras.indexOf('"', desde));
	}
}
