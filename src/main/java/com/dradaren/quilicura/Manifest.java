/*
 * Holds a single permission name constant, nested as permission.C2D_MESSAGE.
 */
package com.dradaren.quilicura;

public final class Manifest 
{
	public static final class permission 
	{
		public static final String C2D_MESSAGE = "com.programmingtechniques.gcmdemo.permission.C2D_MESSAGE";
	}
}
