// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.dao.domain.impl;

import com.axemble.dao.AbstractDomainObject;

public class SiteImpl extends AbstractDomainObject {

    public String name;
    public Long rootFolderId;

    public String getName() { return name; }

    public Long getRootFolderId() { return rootFolderId; }
}
