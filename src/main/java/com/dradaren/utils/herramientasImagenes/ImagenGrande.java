package com.dradaren.utils.herramientasImagenes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dradaren.utils.R;

/**
 *La clase que sirve para mostrar una imagen en grande, ya sea desde una url
 * o desde un array de recursos locales
 *
 */
public class ImagenGrande extends Activity {

    ImageView imageView1;
    AQuery aq = new AQuery(this);
    String link;
    TextView text;
    String texto;
    int[] imagenes;
    RelativeLayout relative_texto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.imagen_grande);

        imageView1 = (ImageView) findViewById(R.id.imagen);
        text = (TextView) findViewById(R.id.text);
        relative_texto = (RelativeLayout) findViewById(R.id.relative_texto);

        // This requires extras on the starting intent, because getExtras returns null when there
        // are none.
        Bundle bundle = getIntent().getExtras();

        if (bundle.getString("imagen") != null) {
            link = bundle.getString("imagen");
        }

        if (bundle.getIntArray("arrayImagenes") != null) {
            imagenes = bundle.getIntArray("arrayImagenes");
        }


        if (bundle.getString("texto") != null) {
            texto = bundle.getString("texto");
        }
        // The caption box is shown only when a "texto" extra was passed.
        if (texto != null) {
            text.setText(texto);
            relative_texto.setVisibility(View.VISIBLE);
        } else {
            relative_texto.setVisibility(View.GONE);
        }


        if (link != null) {

            // "1".."4" seleccionan una imagen local del array; cualquier otro valor es una url
            if (link.equalsIgnoreCase("1") || link.equalsIgnoreCase("2") || link.equalsIgnoreCase
                    ("3") || link.equalsIgnoreCase("4")) {

                // The index is the chosen number minus one, so the array needs at least that many
                // entries, or no image is shown. For example, "3" reads imagenes[2].
                if (imagenes != null && imagenes.length >= Integer.parseInt(link)) {

                    if (link.equalsIgnoreCase("1")) {
                        aq.id(imageView1).image(imagenes[0]);

                    }

                    if (link.equalsIgnoreCase("2")) {
                        aq.id(imageView1).image(imagenes[1]);
                    }
                    if (link.equalsIgnoreCase("3")) {

                        aq.id(imageView1).image(imagenes[2]);
                    }
                    if (link.equalsIgnoreCase("4")) {

                        aq.id(imageView1).image(imagenes[3]);
                    }


                }

            } else {

                // For a remote url, both the memory cache and the file cache are on, the target
                // width is 400, and there is no fallback image.
                aq.id(imageView1).image(link, true, true, 400, 0);
            }
        }

    }


}
