/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.kr.jpenka3;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE="com.kr.jpenka3.permission.C2D_MESSAGE";
    }
}
