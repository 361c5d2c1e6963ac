/*
 * Builds one row for a document list. It inflates a row layout into itself, applies the app font,
 * shows the document's name and, when its button is tapped, passes the document's URL to
 * Utils.abrirURLfile. Each constructor stores doc and context before calling iniciar_cuadro, which
 * reads both, so that order must be kept.
 */
package com.dradaren.quilicura.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaren.quilicura.R;

public class ItemDocDialog extends LinearLayout {

    private ObjDocTraPerCirculacion doc;
    private Context context;

    public ItemDocDialog(Context context, ObjDocTraPerCirculacion doc) {
        super(context);
        this.doc = doc;
        this.context = context;
        iniciar_cuadro();
    }

    public ItemDocDialog(Context context, AttributeSet attrs, ObjDocTraPerCirculacion doc) {
        super(context, attrs);
        this.doc = doc;
        this.context = context;
        iniciar_cuadro();
    }


    /**
     * The three-argument LinearLayout constructor needs a newer API level, and the annotation
     * silences lint's check for it.
     */
    @SuppressLint("NewApi")
    public ItemDocDialog(Context context, AttributeSet attrs, int defStyle, ObjDocTraPerCirculacion doc) {
        super(context, attrs, defStyle);
        this.doc = doc;
        this.context = context;
        iniciar_cuadro();
    }

    private void iniciar_cuadro() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.quilicura_item_doc_dialog, this, true);
        // While this row has no parent, getRootView returns the row itself, so the font change
        // covers the whole inflated layout.
        ViewGroup mContainer = (ViewGroup) findViewById(R.id.ll_contenedor_item_doc_dialog)
                .getRootView();
        Utils.changeChildrenFont(mContainer,context);
        TextView tv_texto = (TextView) findViewById(R.id.tv_texto);
        tv_texto.setText(doc.getNombreDoc());
        Button btn_verDoc = (Button) findViewById(R.id.btn_verDoc);
        btn_verDoc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read at tap time, so a later setUrlDoc on the same object changes
                // what opens.
                Utils.abrirURLfile(context,doc.getUrlDoc());
            }
        });
    }
}
