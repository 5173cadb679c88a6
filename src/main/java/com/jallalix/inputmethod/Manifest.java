package com.jallalix.inputmethod;

/**
 * Manifest class which is used to declare additional permissions.
 */
public final class Manifest {
	public static final class permission {
		/**
		 * This value keeps the talvazo package name, not this class's package.
		 */
		public static final String C2D_MESSAGE = "com.talvazo.inputmethod.permission.C2D_MESSAGE";
	}
}
