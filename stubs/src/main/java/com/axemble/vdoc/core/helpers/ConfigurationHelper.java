// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.core.helpers;

/**
 * The host's configuration: Java system properties.
 */
public class ConfigurationHelper {

    public static String getString(String key) {
        return System.getProperty(key);
    }
}
