// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.core.helpers;

/**
 * Reports the licence contract the host was given; it checks nothing.
 */
public class LicenseHelper {

    public static String getContractId() {
        return ConfigurationHelper.getString("vdoc.license.contract");
    }
}
