// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.dao.domain.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A content of a site, with the versions loaded for it.
 */
public abstract class ContentImpl extends NodeImpl {

    public boolean newWindow;
    public boolean noStats;
    public boolean unindexed;
    public Date activationDate;
    public Date expirationDate;
    public List<ContentVersionImpl> versionList = new ArrayList<ContentVersionImpl>();

    public List<ContentVersionImpl> getVersionList() { return versionList; }

    /** The loaded version of that status (3 published, 0 edited), or null. */
    public ContentVersionImpl getVersion(int status) {
        return versionList.stream().filter(version -> version.status == status).findFirst().orElse(null);
    }

    public boolean isNewWindow() { return newWindow; }

    public boolean isNoStats() { return noStats; }

    public boolean isUnindexed() { return unindexed; }

    public Date getActivationDate() { return activationDate; }

    public Date getExpirationDate() { return expirationDate; }
}
