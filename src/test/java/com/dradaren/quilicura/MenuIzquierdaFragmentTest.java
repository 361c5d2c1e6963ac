/*
 * Exercises the left drawer menu on Principal in a demo session. The menu shows the user's name.
 * Opening Perfil or MisTramites closes the drawer. The contact dialog starts dial and mail
 * intents. Logout, after its confirm dialog, either clears preferences and opens Login or, when
 * the server refuses, shows the generic error and keeps the session. @Before opens Principal and
 * idles, so every test starts with the menu filled.
 */
package com.dradaren.quilicura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.dradaren.quilicura.utils.MisPreferencias;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuIzquierdaFragmentTest extends PruebaConServidor {

	private Principal principal;
	private DrawerLayout cajon;
	private View menu;

	@Before
	public void abrirPrincipal() {
		sesionDemo();
		principal = Robolectric.buildActivity(Principal.class).setup().get();
		idle();
		cajon = principal.findViewById(R.id.drawer_layout);
		menu = principal.findViewById(R.id.menuizquierda);
	}

	/** Plays the frames of the drawer's slide, which Robolectric does not draw. */
	private void animar() {
		// 40 steps of 50 ms advance 2 s of main-looper time. Each computeScroll moves the drawer's
		// slide one step, since nothing draws it, so isDrawerOpen then reads the settled state.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			cajon.computeScroll();
		}
	}

	@Test
	public void muestraElNombreYAbrePerfilYMisTramitesCerrandoElMenu() {
		assertEquals("Juan", ((TextView) menu.findViewById(R.id.tv_nombre)).getText().toString());
		principal.findViewById(R.id.rtl_btn_menuIzq).performClick();
		animar();
		assertTrue(cajon.isDrawerOpen(menu));

		// Choosing an entry closes the drawer, so the slide is played again before its state is
		// checked.
		menu.findViewById(R.id.img_perfil).performClick();
		animar();
		assertEquals(Perfil.class.getName(), siguiente().getComponent().getClassName());
		assertFalse(cajon.isDrawerOpen(menu));

		// Reopens the drawer from code, because the previous choice closed it.
		principal.mueveMenuIzq();
		animar();
		menu.findViewById(R.id.rtl_misTramites).performClick();
		animar();
		assertEquals(MisTramites.class.getName(), siguiente().getComponent().getClassName());
		assertFalse(cajon.isDrawerOpen(menu));
	}

	@Test
	public void contactoLlamaYEscribeAlNumeroYCorreoQueMuestra() {
		menu.findViewById(R.id.rtl_infocontacto).performClick();
		Dialog contacto = ShadowDialog.getLatestDialog();
		TextView telefono = contacto.findViewById(R.id.tv_tlf_Tesoreria);
		telefono.performClick();
		Intent llamada = siguiente();
		assertEquals(Intent.ACTION_DIAL, llamada.getAction());
		// The number dialed is the text the dialog shows, so changing the displayed number changes
		// the call.
		assertEquals("tel:" + telefono.getText(), llamada.getData().toString());

		TextView correo = contacto.findViewById(R.id.tv_emailjpl);
		correo.performClick();
		Intent mail = siguiente();
		assertEquals("mailto:" + correo.getText(), mail.getData().toString());
		// The body is the infoInicioEmail resource followed by the session's name and RUT.
		assertEquals(principal.getString(R.string.infoInicioEmail) + " Juan y 12.345.678-5.\n", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void cerrarSesionBorraLasPreferenciasYAbreLogin() {
		menu.findViewById(R.id.btn_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_aceptar).performClick();
		idle();

		assertEquals(Login.class.getName(), siguiente().getComponent().getClassName());
		assertTrue(principal.isFinishing());
		// LOGIN and ID are cleared, while PRIMERAINSTALACION and INFOAPP read true after logout.
		assertFalse(preferencias.getBoolean(MisPreferencias.LOGIN));
		assertEquals(null, preferencias.getString(MisPreferencias.ID));
		assertTrue(preferencias.getBoolean(MisPreferencias.PRIMERAINSTALACION));
		assertTrue(preferencias.getBoolean(MisPreferencias.INFOAPP));
	}

	@Test
	public void cierreRechazadoAvisaYNoCierra() {
		// With id 999 the server refuses the logout, so the error toast shows, LOGIN stays set and
		// Principal stays open.
		preferencias.setString(MisPreferencias.ID, "999");
		menu.findViewById(R.id.btn_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_aceptar).performClick();
		idle();

		assertEquals(principal.getString(R.string.errorGenericoConexion), ShadowToast.getTextOfLatestToast());
		assertTrue(preferencias.getBoolean(MisPreferencias.LOGIN));
		assertFalse(principal.isFinishing());
	}
}
