/*
 * Exposes one permission name string as a constant, nested under a permission holder class.
 */
package com.rallenex.sfa;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE =  "com.rallenex.sfa.permission.C2D_MESSAGE";
    }
}
