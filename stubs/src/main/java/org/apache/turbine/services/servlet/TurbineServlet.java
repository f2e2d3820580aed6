// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package org.apache.turbine.services.servlet;

import java.io.File;

/**
 * VDoc's own Turbine servlet: the web application lies under the temporary folder.
 */
public class TurbineServlet {

    public static String getRealPath(String path) {
        return new File(System.getProperty("java.io.tmpdir"), "vdoc-webapp" + path).getPath();
    }
}
