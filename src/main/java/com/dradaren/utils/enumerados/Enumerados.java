package com.dradaren.utils.enumerados;

/**
 * Clase que almacena informacion util que facilite el desarrollo
 *
 */
public class Enumerados {

	/**
	 * Relative path with no leading or trailing slash; callers must add the host and the
	 * separators.
	 */
	public static String UrlApiCodeIgnitrerSmallshi="admin/apirest";

}
