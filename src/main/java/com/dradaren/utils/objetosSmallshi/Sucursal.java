package com.dradaren.utils.objetosSmallshi;

import java.io.Serializable;

/**
 * A branch of a Sitio. Serializable, so that a Sitio with its branches can be serialized.
 */
public class Sucursal implements Serializable {
}
