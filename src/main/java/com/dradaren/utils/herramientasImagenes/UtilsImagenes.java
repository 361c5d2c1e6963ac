/*
 * Loads a photo from a content Uri as a bitmap reduced to about 0.4 megapixels, and turns an EXIF
 * orientation string into a rotation angle that createRotatedBitmap can apply. The Uri is opened
 * twice, first to read only the image size and then to decode the pixels.
 */
package com.dradaren.utils.herramientasImagenes;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * esta clase nos sirve para familitarnos con los tipos de imagenes cuando acedemos por camara.
 */

public class UtilsImagenes {
    public static Bitmap obtenerBitmapCamara(Uri uri, ContentResolver mContentResolver) {
        int IMAGE_MAX_SIZE = 400000; // 0.4MP
        Bitmap sourceBitmap = null;

        //cargamos la foto añadiendo una escala para que solo generemos un pequeño miniatura en memoria
        try {
            InputStream in = mContentResolver.openInputStream(uri);
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            int scale = 1;
            // Finds the smallest scale at which pixels divided by scale squared fit the limit; for
            // 2000x1500 (3,000,000 pixels) scales 1 and 2 are too big and the loop stops at 3
            // (333,333).
            while ((o.outWidth * o.outHeight) * (1 / Math.pow(scale, 2)) > IMAGE_MAX_SIZE) {
                scale++;
            }

            in = mContentResolver.openInputStream(uri);
            if (scale > 1) {
                // Steps back one scale so the decoded image stays above the target, then resizes
                // it down exactly.
                scale--;
                // scale to max possible inSampleSize that still yields an image
                // larger than target
                o = new BitmapFactory.Options();
                o.inSampleSize = scale;
                Bitmap b = BitmapFactory.decodeStream(in, null, o);
                int height = b.getHeight();
                int width = b.getWidth();

                // Keeps the aspect ratio with width times height near the limit; for 1000x750, y =
                // sqrt(400000/1.333) ≈ 547 and x ≈ 730.
                double y = Math.sqrt(IMAGE_MAX_SIZE / (((double) width) / height));
                double x = (y / height) * width;

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, (int) x, (int) y, true);
                b.recycle();
                b = scaledBitmap;

                System.gc();

                sourceBitmap = b;

            } else {
                sourceBitmap = BitmapFactory.decodeStream(in);
            }

            in.close();

            return sourceBitmap;

        } catch (IOException e) {
            // A failed open or close is printed and null is returned.
            e.printStackTrace();
            return null;
        }


    }

    //Proceso de carga del exif
    public static float getDegree(String exifOrientation){
        float degree=0;
        // Only "6", "3" and "8" give a rotation; any other value yields 0.
        if(exifOrientation.equals("6")){
            degree=90;
        }else if(exifOrientation.equals("3")){
            degree=180;
        }else if(exifOrientation.equals("8")){
            degree=270;
        }
        return degree;
    }

    public static Bitmap createRotatedBitmap(Bitmap bm, float degree){
        Bitmap bitmap = null;
        // With zero degrees nothing is created and null is returned, so callers must keep the
        // original bitmap.
        if(degree != 0){
            Matrix matrix = new Matrix();
            matrix.preRotate(degree);

            bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        }
        return bitmap;
    }
}
