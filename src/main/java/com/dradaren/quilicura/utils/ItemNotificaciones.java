/*
 * A row view that inflates a notification layout into itself, applies the app font and shows one
 * text string. The constructors set texto and context before iniciar_cuadro, which reads them, so
 * the text has to be supplied at construction; nothing here updates it later.
 */
package com.dradaren.quilicura.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaren.quilicura.R;

public class ItemNotificaciones extends LinearLayout {
    private String texto;
    private Context context;

    public ItemNotificaciones(Context context, String texto) {
        super(context);
        this.texto = texto;
        this.context = context;
        iniciar_cuadro();
    }

    public ItemNotificaciones(Context context, AttributeSet attrs, String texto) {
        super(context, attrs);
        this.texto = texto;
        this.context = context;
        iniciar_cuadro();
    }


    @SuppressLint("NewApi")
    public ItemNotificaciones(Context context, AttributeSet attrs, int defStyle, String texto) {
        super(context, attrs, defStyle);
        this.texto = texto;
        this.context = context;
        iniciar_cuadro();
    }
    /**
     * Called once from each constructor. Calling it again would inflate a second copy of the
     * layout, because inflate attaches to this row.
     */
    private void iniciar_cuadro() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.quilicura_item_notificaciones, this, true);
        ViewGroup mContainer = (ViewGroup) findViewById(R.id.ll_contenedor_item_notificaciones)
                .getRootView();
        Utils.changeChildrenFont(mContainer,context);
        TextView tv_texto = (TextView) findViewById(R.id.tv_texto);
        tv_texto.setText(texto);
    }
}
