/*
 * Browses storage in a list screen: listar fills the shared carpeta and nombres state and rebuilds
 * the adapter, and onListItemClick reads the same nombres by position to go up, enter a folder or
 * finish with the chosen path. The filter extra is read once in onCreate, before the first listing
 * needs it.
 */
package com.dradaren.quilicura.utils;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the folders and the files whose extension is in the FORMAT_FILTER extra, starting at the
 * external storage. A folder opens, "../" goes back up, and a file returns its path as RESULT_PATH.
 */
public class FileDialog extends ListActivity {

	public static final String FORMAT_FILTER = "FORMAT_FILTER";
	public static final String RESULT_PATH = "RESULT_PATH";
	private static final String ARRIBA = "../";

	private String[] formatos;
	private File carpeta;
	private ArrayList<String> nombres = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		formatos = getIntent().getStringArrayExtra(FORMAT_FILTER);
		listar(Environment.getExternalStorageDirectory());
	}

	/**
	 * Called for every move; a row's position equals its index in nombres, so the list must only
	 * change here, together with a new adapter.
	 */
	private void listar(File nueva) {
		carpeta = nueva;
		setTitle(carpeta.getAbsolutePath());
		nombres.clear();
		// The root has no parent, so it gets no up row.
		if (carpeta.getParentFile() != null)
			nombres.add(ARRIBA);
		File[] archivos = carpeta.listFiles();
		// listFiles gives null for a folder that cannot be read; the screen then shows only the up
		// row.
		if (archivos != null) {
			Arrays.sort(archivos);
			for (File archivo : archivos) {
				if (archivo.isDirectory())
					nombres.add(archivo.getName() + "/");
				else if (aceptado(archivo.getName()))
					nombres.add(archivo.getName());
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nombres));
	}

	/**
	 * With no filter every file is accepted. The check ignores case, so "A.PDF" passes the "pdf"
	 * filter, and it needs the dot: a file named "xpdf" does not.
	 */
	private boolean aceptado(String nombre) {
		if (formatos == null)
			return true;
		for (String formato : formatos) {
			if (nombre.toLowerCase().endsWith("." + formato.toLowerCase()))
				return true;
		}
		return false;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String nombre = nombres.get(position);
		if (nombre.equals(ARRIBA)) {
			listar(carpeta.getParentFile());
		} else {
			// A folder row ends in "/"; the File built from it still names the folder.
			File elegido = new File(carpeta, nombre);
			if (elegido.isDirectory()) {
				listar(elegido);
			} else {
				// The result rides back on the intent that started the screen.
				getIntent().putExtra(RESULT_PATH, elegido.getAbsolutePath());
				setResult(RESULT_OK, getIntent());
				finish();
			}
		}
	}
}
