/*
 * Serializable data holder describing one sitio: text fields, coordinates and counts kept as
 * strings, numeric settings as ints, rating and distance as doubles, and lists of images,
 * sucursales and resenas. Each accessor reads or writes a single field directly, with no
 * validation or conversion. Fields are package-private, so classes in this package can bypass the
 * accessors. Unset ints read 0, doubles 0.0 and references null.
 */
package com.dradaren.utils.objetosSmallshi;

import java.io.Serializable;
import java.util.ArrayList;

public class Sitio implements Serializable {
	
	/**
	 * latitud and longitud are strings, so they need parsing before any numeric use.
	 */
	String id, titulo, latitud, longitud, telefono, plantilla;
	String color;
	String descripcion;
	String categoria;
	String email; 
	String momentos; 
	/**
	 * distancia is stored as given; nothing here computes it from the coordinates.
	 */
	double rating, distancia;
	String foto, logo;
	/**
	 * Serializing a Sitio with these lists set needs Sucursal and Resena to be Serializable too.
	 */
	ArrayList<String> imagenes;
	ArrayList<Sucursal> sucursales;	
	ArrayList<Resena> resenas;
	int promociones,tiponegocio, tipositio, delivery, tipoReserva;
	/**
	 * numerosgusta and totalcomentarios are strings, while megusta and comentarios below are ints,
	 * so the two kinds are set and read separately.
	 */
	String numerosgusta;
	String totalcomentarios;
	String descripcion_promo;
	String direccion;
	String informacion;
	int megusta;
	int reserva;


	int megustaami;	
	int	experiencia; 
	int	comentarios;
	int	recomendar;
	int	mensajes;
	int	eventos;
	int catalogo;
	int notificaciones;
	int carrito;


	int posicion_lista;
	/**
	 * logo and foto are separate strings, each stored unchanged.
	 */
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	/**
	 * tipoReserva is separate from reserva; each has its own accessor pair.
	 */
	public int getTipoReserva() {
		return tipoReserva;
	}
	public void setTipoReserva(int tipoReserva) {
		this.tipoReserva = tipoReserva;
	}
	public int getDelivery() {
		return delivery;
	}
	public void setDelivery(int delivery) {
		this.delivery = delivery;
	}
	public String getDescripcion_promo() {
		return descripcion_promo;
	}
	public void setDescripcion_promo(String descripcion_promo) {
		this.descripcion_promo = descripcion_promo;
	}
	public String getCategoria() {
		return categoria;
	}
	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}
	public int getTiponegocio() {
		return tiponegocio;
	}
	public int getTipositio() {
		return tipositio;
	}
	public void setTipositio(int tipositio) {
		this.tipositio = tipositio;
	}
	public void setTiponegocio(int tiponegocio) {
		this.tiponegocio = tiponegocio;
	}
	public int getPromociones() {
		return promociones;
	}
	public void setPromociones(int promociones) {
		this.promociones = promociones;
	}
	/**
	 * rating has no range check; any double given is kept.
	 */
	public double getRating() {
		return rating;
	}
	public void setRating(double rating) {
		this.rating = rating;
	}
	public String getDireccion() {
		return direccion;
	}
	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}
	public double getDistancia() {
		return distancia;
	}
	public void setDistancia(double distancia) {
		this.distancia = distancia;
	}
	public String getFoto() {
		return foto;
	}
	public void setFoto(String foto) {
		this.foto = foto;
	}
	/**
	 * The list is returned by reference, so changes a caller makes to it show up in this Sitio.
	 */
	public ArrayList<Resena> getResenas() {
		return resenas;
	}
	/**
	 * Stores the caller's list itself, so later edits to that list change this object's resenas.
	 */
	public void setResenas(ArrayList<Resena> resenas) {
		this.resenas = resenas;
	}
	public ArrayList<String> getImagenes() {
		return imagenes;
	}
	public void setImagenes(ArrayList<String> imagenes) {
		this.imagenes = imagenes;
	}
	/**
	 * Returns null until setSucursales is called.
	 */
	public ArrayList<Sucursal> getSucursales() {
		return sucursales;
	}
	/**
	 * id is a String, so comparing sitios by id needs equals rather than ==.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitulo() {
		return titulo;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	public String getLatitud() {
		return latitud;
	}
	public void setLatitud(String latitud) {
		this.latitud = latitud;
	}
	public String getLongitud() {
		return longitud;
	}
	public void setLongitud(String longitud) {
		this.longitud = longitud;
	}
	public String getPlantilla() {
		return plantilla;
	}
	public void setPlantilla(String plantilla) {
		this.plantilla = plantilla;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public String getTelefono() {
		return telefono;
	}
	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}
	public String getNumerosgusta() {
		return numerosgusta;
	}
	public void setNumerosgusta(String numerosgusta) {
		this.numerosgusta = numerosgusta;
	}
	public String getTotalcomentarios() {
		return totalcomentarios;
	}
	public void setTotalcomentarios(String totalcomentarios) {
		this.totalcomentarios = totalcomentarios;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}	
	public String getInformacion() {
		return informacion;
	}
	public void setInformacion(String informacion) {
		this.informacion = informacion;
	}
	
	/**
	 * megusta is an int, separate from numerosgusta; nothing here keeps the two in step.
	 */
	public int getMegusta() {
		return megusta;
	}
	public void setMegusta(int megusta) {
		this.megusta = megusta;
	}
	public int getReserva() {
		return reserva;
	}
	public void setReserva(int reserva) {
		this.reserva = reserva;
	}
	public int getMensajes() {
		return mensajes;
	}
	public void setMensajes(int mensajes) {
		this.mensajes = mensajes;
	}
	public int getExperiencia() {
		return experiencia;
	}
	public void setExperiencia(int experiencia) {
		this.experiencia = experiencia;
	}
	public int getComentarios() {
		return comentarios;
	}
	public void setComentarios(int comentarios) {
		this.comentarios = comentarios;
	}
	public int getRecomendar() {
		return recomendar;
	}
	public void setRecomendar(int recomendar) {
		this.recomendar = recomendar;
	}
	public int getEventos() {
		return eventos;
	}
	public void setEventos(int eventos) {
		this.eventos = eventos;
	}
	public int getCatalogo() {
		return catalogo;
	}
	public void setCatalogo(int catalogo) {
		this.catalogo = catalogo;
	}
	public int getNotificaciones() {
		return notificaciones;
	}
	public void setNotificaciones(int notificaciones) {
		this.notificaciones = notificaciones;
	}
	public int getCarrito() {
		return carrito;
	}
	public void setCarrito(int carrito) {
		this.carrito = carrito;
	}
	public String getMomentos() {
		return momentos;
	}
	public void setMomentos(String momentos) {
		this.momentos = momentos;
	}
	/**
	 * megustaami is independent of megusta; setting one leaves the other unchanged.
	 */
	public int getMegustaami() {
		return megustaami;
	}
	public void setMegustaami(int megustaami) {
		this.megustaami = megustaami;
	}
	/**
	 * Stores the caller's list reference, not a copy.
	 */
	public void setSucursales(ArrayList<Sucursal> sucursales2) {
		sucursales = sucursales2;
	}
	/**
	 * setnForAdapter and getnForAdapter store and read posicion_lista, so the accessor names don't
	 * match the field.
	 */
	public void setnForAdapter(int posicion_lista) {
		this.posicion_lista = posicion_lista;
	}
	public int getnForAdapter() {
		return posicion_lista;
	}
	

}
