/*
 * Process-wide debug flag; as a static boolean it is false until some code sets it.
 */
package com.evdeza.papa.libcommon.config;

public class DebugConfig {

    public static boolean isDebug;
}
