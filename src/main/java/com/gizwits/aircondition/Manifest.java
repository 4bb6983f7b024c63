/*
 * Holds the application's custom push-message permission name as a string constant.
 */
package com.gizwits.aircondition;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.gizwits.aircondition.permission.JPUSH_MESSAGE";
    }
}
