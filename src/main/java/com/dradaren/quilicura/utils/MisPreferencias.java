/*
 * Key names for the app's saved preferences: the preference file name, keys for install and app
 * info, and keys for the logged-in user's credentials and profile fields.
 */
package com.dradaren.quilicura.utils;

public class MisPreferencias {
	/*Nombre de las preferencias guardadas*/
	public static String 
	NOMBREPREFERENCIAS = "PreferenciasQuilicuraApp", 
	GCMCODE="idgoogle", 
	PRIMERAINSTALACION="primera instalacion",
	INFOAPP = "infoApp";
	public static String
	LOGIN = "logeado",
	PASSWORD="contrasena",
	ID="id_usuario",
	NOMBRE="nombre",
	APELLIDO="apellido",
	APELLIDO2="apellido2",
	RUT="rut",
	SEXO="sexo",
	EMAIL="email",
	TELEFONO="telefono",
	ESTUDIA="estuda",
	TRABAJA="trabaja",
	NACIMIENTO="fechaNacimiento",
	IDCOMUNA="idcomuna",
	COMUNA="comuna";
}
