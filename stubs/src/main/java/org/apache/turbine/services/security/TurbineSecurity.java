// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package org.apache.turbine.services.security;

/**
 * VDoc's own Turbine security service.
 */
public class TurbineSecurity {

    public static String getSysAdmin() {
        return "sysadmin";
    }
}
