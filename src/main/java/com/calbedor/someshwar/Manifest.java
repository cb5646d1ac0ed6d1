/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant for code to reference.
 */
package com.calbedor.someshwar;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.calbedor.someshwar.C2D_MESSAGE";
    }
}
