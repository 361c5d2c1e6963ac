package com.dradaren.quilicura.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaren.quilicura.R;

import java.util.ArrayList;

/**
 * Shows a searchable list of ObjDatosRegistro in a dialog. listaO keeps the full list passed in,
 * and listaV is a shallow copy holding the entries currently shown through AdapterDatoRegistro.
 * Each text change in ed_text runs checkList, which rebuilds listaV from listaO and sets a fresh
 * adapter on lv_lista. The views are looked up only in muestraDialog, so lv_lista and ed_text stay
 * null until it has run.
 */
public class DialogoDatoRegistro {

	public Dialog dialog;
	private String TAG="clase dialogoDatosRegistro";
	private Context context;
	private EditText ed_text;
	public ListView lv_lista;
	private String titulo;
	private ArrayList<ObjDatosRegistro> listaO, listaV;

	public DialogoDatoRegistro(Context context,String titulo, ArrayList<ObjDatosRegistro> lista){
		this.context = context;
		this.titulo =titulo;
		this.listaO = lista;
		// A separate list is needed because checkList clears listaV; clearing the caller's list
		// itself would empty listaO.
		this.listaV = copyDataList(lista);

		dialog = new Dialog(this.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.quilicura_dialog_datos_registro);
		dialog.setCancelable(true);
	}


	/**
	 * Despliega el dialogo. ya cargado previamente
	 */
	public void muestraDialog(){
		ViewGroup mContainer = (ViewGroup) dialog.findViewById(android.R.id.content).getRootView();
		Utils.changeChildrenFont(mContainer, context);

		TextView tv_titulo = (TextView) dialog.findViewById(R.id.tv_titulo); 
		tv_titulo.setText(titulo);
		lv_lista = (ListView) dialog.findViewById(R.id.lv_data);
		ed_text = (EditText) dialog.findViewById(R.id.ed_text);

		AdapterDatoRegistro adapter = new AdapterDatoRegistro(listaV, context);
		lv_lista.setAdapter(adapter);
		tv_titulo.setText(titulo);
		ed_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkList(ed_text.getText().toString());
			
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		dialog.show();
	}



	private void checkList(String filtro) {
		listaV.clear();
		// An empty filter restores every entry by copying listaO into a new list object.
		if(filtro.equals("")){
			listaV = copyDataList(listaO);
		}else{
			for(ObjDatosRegistro objetoL : listaO){
				String item =objetoL.getNombre();
				//we check if the char inputed is in each string of the list
				int stringLen = filtro.length();
				// Matching is a case-insensitive substring test on getNombre; for example, the
				// filter "AN" keeps "Santiago". A filter longer than the name is dropped before
				// the test.
				if(stringLen <= item.length()){
					if (item.toLowerCase().contains(filtro.toLowerCase()))
						listaV.add(objetoL);
				}
			}
		}
		AdapterDatoRegistro adapter = new AdapterDatoRegistro(listaV, context);
		lv_lista.setAdapter(adapter);
	}


	private ArrayList<ObjDatosRegistro> copyDataList(ArrayList<ObjDatosRegistro> list){
		ArrayList<ObjDatosRegistro> result = new ArrayList<>();
		for(ObjDatosRegistro objeto :list){
			result.add(objeto);
		}
		return result;
	}

}
