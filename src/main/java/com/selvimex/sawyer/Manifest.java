/*
 * Holds one permission name as a string constant in a nested class.
 */
package com.selvimex.sawyer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.selvimex.spooner.permission.C2D_MESSAGE";
    }
}
