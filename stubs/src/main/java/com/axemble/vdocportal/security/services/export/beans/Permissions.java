// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdocportal.security.services.export.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions held for a securable object: one grant a line.
 */
public class Permissions {

    public List<String> grants = new ArrayList<String>();
}
