/*
 * Provides the app's custom RECEIVE_MSG permission name as a compile-time string constant.
 */
package com.jm.jie;

public final class Manifest {
    public static final class permission {
        public static final String RECEIVE_MSG="com.jm.jie.permission.RECEIVE_MSG";
    }
}
