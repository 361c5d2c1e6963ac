/*
 * Calls every method declared in TipoLetra with the application context and expects a Typeface
 * from each. It then checks that FontsOverride.setDefaultFont replaces the static
 * Typeface.MONOSPACE field with a new object.
 */
package com.dradaren.utils.tiposLetra;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TipoLetraTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void cadaFuenteSeCargaDeLosAssetsYReemplazaLaDelSistema() throws Exception {
		// Every declared method is assumed to take just a Context; any other signature would make
		// invoke throw.
		for (Method fuente : TipoLetra.class.getDeclaredMethods())
			assertNotNull(fuente.getName(), fuente.invoke(new TipoLetra(), context));
		Typeface antes = Typeface.MONOSPACE;
		FontsOverride.setDefaultFont(context, "MONOSPACE", "courier.ttf");
		assertNotNull(Typeface.MONOSPACE);
		assertSame(Typeface.MONOSPACE, Typeface.class.getField("MONOSPACE").get(null));
		assertNotSame(antes, Typeface.MONOSPACE);
	}

	private static void assertNotSame(Object a, Object b) {
		org.junit.Assert.assertNotSame(a, b);
	}
}
