package com.dradaren.utils.herramientasImagenes;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Lo que se pretende con esto es de que las imagenes no se mantengan en memoria y hacer uso de los WeakHashMap
 *
 */
public class CReferencias {

    /**
     * Este metodo Almacena los Bitmap en el weakhashmap mediante una referencia debil.
     *
     * @param img,                         Bitmap que hay que almacenar
     * @param objReferenciaDebilBitmaps,   WeakHashMap
     */
    public void RegristrarReferenciaDebilBitmap(Bitmap img, WeakHashMap<Bitmap, WeakReference<Bitmap>>
            objReferenciaDebilBitmaps) {

        // The map holds its key weakly, and the value is a WeakReference, so neither keeps the
        // bitmap alive. The entry disappears once the bitmap is unreachable elsewhere.
        WeakReference<Bitmap> objReferencia = new WeakReference<Bitmap>(img);
        // Registering the same bitmap again replaces the earlier reference stored for that key.
        objReferenciaDebilBitmaps.put(img, objReferencia);

    }

    /**
     * Este metodo Almacena los BitmapDrawable en el weakhashmap mediante una referencia debil.
     *
     * @param img,                         BitmapDrawable que hay que almacenar
     * @param objReferenciaDebilBitmaps,   WeakHashMap
     */
    public void RegristrarReferenciaDebilBitmapDrawable(BitmapDrawable img,
                                                        WeakHashMap<BitmapDrawable, WeakReference<BitmapDrawable>> objReferenciaDebilBitmaps) {

        // This uses the same scheme as for Bitmap: the drawable is referenced only weakly, as key
        // and as value.
        WeakReference<BitmapDrawable> objReferencia = new WeakReference<BitmapDrawable>(img);
        objReferenciaDebilBitmaps.put(img, objReferencia);

    }


}
