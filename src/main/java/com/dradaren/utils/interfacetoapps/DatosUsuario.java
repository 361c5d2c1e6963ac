/*
 * Serializable holder for a map of values, an int tipo and a URL string; the setters store the
 * caller's references as given, with no checks.
 */
package com.dradaren.utils.interfacetoapps;

import java.io.Serializable;
import java.util.Map;

public class DatosUsuario  implements Serializable {
	
	/**
	 * Serializing this object fails unless this map and every value in it are Serializable.
	 */
	private Map<String, ?> allPreferences;

	private int tipo;
	private String URLllamadasPHP;

	public Map<String, ?> getAllPreferences() {
		return allPreferences;
	}

	public void setAllPreferences(Map<String, ?> allPreferences) {
		this.allPreferences = allPreferences;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public String getURLllamadasPHP() {
		return URLllamadasPHP;
	}

	public void setURLllamadasPHP(String uRLllamadasPHP) {
		URLllamadasPHP = uRLllamadasPHP;
	}
}
