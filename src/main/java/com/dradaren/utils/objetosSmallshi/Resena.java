package com.dradaren.utils.objetosSmallshi;

import java.io.Serializable;

/**
 * A review of a Sitio. Serializable, so that a Sitio with its reviews can be serialized.
 */
public class Resena implements Serializable {
}
