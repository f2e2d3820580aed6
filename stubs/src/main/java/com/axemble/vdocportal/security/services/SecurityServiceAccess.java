// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdocportal.security.services;

import java.util.HashMap;
import java.util.Map;

import javax.jdo.PersistenceManager;

import com.axemble.commons.om.Securable;
import com.axemble.vdocportal.security.services.export.beans.Permissions;

public class SecurityServiceAccess {

    /** The permissions the host holds, by object name. */
    public static final Map<String, Permissions> PERMISSIONS = new HashMap<String, Permissions>();

    public static Permissions exportPermissions(String objectName, Securable securable, PersistenceManager pm) {
        return PERMISSIONS.get(objectName);
    }
}
