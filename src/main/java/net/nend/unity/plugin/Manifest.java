/*
 * Declares one permission-name constant under this package's Manifest class.
 */
package net.nend.unity.plugin;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelreren.rilakkuma.permission.C2D_MESSAGE";
    }
}
