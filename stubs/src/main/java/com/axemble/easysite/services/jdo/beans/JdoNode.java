// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.services.jdo.beans;

/**
 * The stored form of a site object, as the host's persistence manager gives it.
 */
public abstract class JdoNode {

    public final String uri;

    protected JdoNode(String uri) {
        this.uri = uri;
    }

    public String getUri() { return uri; }
}
