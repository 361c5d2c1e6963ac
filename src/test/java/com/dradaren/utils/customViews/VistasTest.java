/*
 * Checks the library's custom views. Every header and image-box class must fill all its public
 * view fields, whether built in code or inflated with an attribute set. The tag entry field must
 * turn typed text into Tag objects and draw each one as a chip. Each class is built by reflection
 * through its one-argument and two-argument constructors.
 */
package com.dradaren.utils.customViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaren.utils.objetosSmallshi.Tag;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VistasTest {

	/**
	 * JUnit builds a new test instance per test, so each test gets its own fresh activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void encabezadosYCuadroEnCodigoYDesdeXml() throws Exception {
		Class<?>[] vistas = { EncabezadoB2b.class, EncabezadoBodegaMCR.class, EncabezadoComarcas.class, EncabezadoFexPadel.class,
				EncabezadoFoody.class, EncabezadoSitio.class, EncabezadoSmallshi.class, EncabezadoSmallshiNuevo.class,
				EncabezadoSmallshiNuevoDos.class, EncabezadoSmallshiNuevoTres.class, CuadroFlipperImagenes.class };
		// An empty attribute set is enough to reach the constructor path used for XML inflation.
		AttributeSet xml = Robolectric.buildAttributeSet().build();
		for (Class<?> clase : vistas) {
			View enCodigo = (View) clase.getConstructor(android.content.Context.class).newInstance(activity);
			View desdeXml = (View) clase.getConstructor(android.content.Context.class, AttributeSet.class).newInstance(activity, xml);
			// Any public field whose type is a View must be non-null after construction, so the
			// constructor must have inflated its layout and looked the view up; the failure
			// message names the class and the field.
			for (View vista : new View[] { enCodigo, desdeXml })
				for (Field campo : clase.getFields())
					// CuadroFlipperImagenes' layout has no title: only its image is looked up.
					if (View.class.isAssignableFrom(campo.getType()) && !(clase == CuadroFlipperImagenes.class && campo.getName().equals("titulo")))
						assertNotNull(clase.getSimpleName() + "." + campo.getName(), campo.get(vista));
		}
	}

	@Test
	public void campoDeEtiquetasConvierteElTextoEnTags() {
		ContactsCompletionView campo = new ContactsCompletionView(activity);
		// Text with a space is kept whole as the name; an address keeps only the part before the
		// @.
		Tag nombre = (Tag) campo.defaultObject("ana perez");
		Tag correo = (Tag) campo.defaultObject("ana@correo.example");
		assertEquals("ana perez", nombre.getNombre());
		assertEquals("ana", correo.getNombre());
		// The chip view shows the Tag's name in its name TextView.
		LinearLayout ficha = (LinearLayout) campo.getViewForObject(correo);
		assertEquals("ana", ((TextView) ficha.findViewById(com.dradaren.utils.R.id.name)).getText().toString());
	}
}
