/*
 * Holds a token's display name and the text it stands for, both fixed at construction.
 */
package com.dradaren.utils.objetosSmallshi;

import java.io.Serializable;

/**
 * A token of ContactsCompletionView: the name it shows and the text it stands for.
 */
public class Tag implements Serializable {

	private String nombre;
	private String valor;

	public Tag(String nombre, String valor) {
		this.nombre = nombre;
		this.valor = valor;
	}

	public String getNombre() {
		return nombre;
	}
}
