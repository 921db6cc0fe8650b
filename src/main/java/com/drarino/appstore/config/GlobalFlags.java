/*
 * Process-wide mutable flags; both debugMode and sendStatistics start as false.
 */
package com.drarino.appstore.config;

public class GlobalFlags {

    public static boolean debugMode = false;
    public static boolean sendStatistics;

}
