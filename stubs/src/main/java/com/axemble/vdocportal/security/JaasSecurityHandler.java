// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdocportal.security;

import javax.security.auth.Subject;

public class JaasSecurityHandler {

    /**
     * The security subject of a user: the stand-in knows no principals.
     */
    public static Subject getSubject(String user) {
        return new Subject();
    }
}
