/*
 * Two inverse static methods: serialize writes the object with Java serialization and hex-encodes
 * the bytes, and deserialize parses the hex back and reads the object. null and the empty string
 * map to each other, so a missing value survives the round trip.
 */
package com.dradaren.utils.preferencias;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable object into a String that preferences can hold, and back: the bytes of
 * Java serialization, each written as two hexadecimal digits.
 */
public class ObjectSerializer {

	public static String serialize(Serializable obj) throws IOException {
		if (obj == null)
			return "";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream salida = new ObjectOutputStream(bytes);
		salida.writeObject(obj);
		salida.close();
		StringBuilder texto = new StringBuilder();
		for (byte b : bytes.toByteArray())
			texto.append(String.format("%02x", b & 0xff));
		return texto.toString();
	}

	public static Object deserialize(String str) throws IOException {
		if (str == null || str.length() == 0)
			return null;
		byte[] bytes = new byte[str.length() / 2];
		try {
			for (int i = 0; i < bytes.length; i++)
				bytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
		} catch (NumberFormatException e) {
			throw new IOException(e);
		}
		ObjectInputStream entrada = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return entrada.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		} finally {
			entrada.close();
		}
	}
}
