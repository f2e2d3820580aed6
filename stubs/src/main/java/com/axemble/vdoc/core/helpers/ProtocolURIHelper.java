// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.core.helpers;

/**
 * Schemes of the host's resource uris: by id and by label.
 */
public class ProtocolURIHelper {

    public static final String SCHEME = "vdoc://";

    public static final String SCHEME_LABEL = "vdoclabel://";
}
