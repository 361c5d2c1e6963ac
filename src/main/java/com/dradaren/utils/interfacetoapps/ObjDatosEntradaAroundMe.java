/*
 * Serializable set of input options: several int settings, a capas string and a titulo fixed at
 * construction. Callers build it with a title and then call only the setters they need, and the
 * getters return either those values or the defaults.
 */
package com.dradaren.utils.interfacetoapps;

import java.io.Serializable;

public class ObjDatosEntradaAroundMe implements Serializable {

	/**
	 * Every int starts at -1 and capas at the string "-1", so a field never set reads back as -1
	 * and can't be told apart from one set to -1.
	 */
	private int verSitio=-1, verPromociones=-1, verEventos=-1, delivery=-1, recomendado=-1, tipoAroundMe=-1;
	private String capas="-1";
	private String titulo=null;
	
	/**
	 * titulo has no setter, so the value passed here, null included, stays for the object's life.
	 */
	public ObjDatosEntradaAroundMe(String titulo) {
		this.titulo = titulo;
	}
	
	public int getVerSitio() {
		return verSitio;
	}
	public void setVerSitio(int verSitio) {
		this.verSitio = verSitio;
	}
	public int getVerPromociones() {
		return verPromociones;
	}
	public void setVerPromociones(int verPromociones) {
		this.verPromociones = verPromociones;
	}
	public int getVerEventos() {
		return verEventos;
	}
	public void setVerEventos(int verEventos) {
		this.verEventos = verEventos;
	}
	public int getDelivery() {
		return delivery;
	}
	public void setDelivery(int delivery) {
		this.delivery = delivery;
	}
	public int getRecomendado() {
		return recomendado;
	}
	public void setRecomendado(int recomendado) {
		this.recomendado = recomendado;
	}
	public int getTipoAroundMe() {
		return tipoAroundMe;
	}
	public void setTipoAroundMe(int tipoAroundMe) {
		this.tipoAroundMe = tipoAroundMe;
	}
	public String getCapas() {
		return capas;
	}
	public void setCapas(String capas) {
		this.capas = capas;
	}
	public String getTitulo() {
		return titulo;
	}
}
