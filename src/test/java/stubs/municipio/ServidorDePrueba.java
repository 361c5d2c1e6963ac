package stubs.municipio;

/**
 * One server replacement for the whole test run, started on a free port of 127.0.0.1, with URLs'
 * base (the quilicura.url property) pointed at it. Outside Robolectric's sandbox (ConServidor), so
 * every test class shares it; each test starts from the seed data.
 */
public class ServidorDePrueba {

	private static ServidorMunicipal servidor;

	public static synchronized ServidorMunicipal iniciar() throws Exception {
		if (servidor == null) {
			servidor = new ServidorMunicipal(0, "stubs/datos.json");
			System.setProperty("quilicura.url", servidor.url());
		} else {
			servidor.reiniciar();
		}
		return servidor;
	}
}
