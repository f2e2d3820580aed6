// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.dao.domain.impl;

import java.util.Date;

public class AliasImpl extends NodeImpl {

    public String resourceUri;
    public boolean newWindow;
    public Date activationDate;
    public Date expirationDate;

    public String getResourceUri() { return resourceUri; }

    public void setResourceUri(String resourceUri) { this.resourceUri = resourceUri; }

    public boolean isNewWindow() { return newWindow; }

    public Date getActivationDate() { return activationDate; }

    public Date getExpirationDate() { return expirationDate; }
}
