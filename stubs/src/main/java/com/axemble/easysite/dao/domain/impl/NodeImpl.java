// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.dao.domain.impl;

import com.axemble.dao.AbstractDomainObject;

/**
 * A node of a site's tree. A site's root folder bears the site's name; a node's uri is its parent's uri + "/" + its name.
 */
public abstract class NodeImpl extends AbstractDomainObject {

    public String name;
    public FolderImpl parent;
    public int position;
    /** 4: trashed. */
    public int status;
    public boolean active = true;
    public String cssClass;
    public int visibility;

    public String getName() { return name; }

    public String getUri() { return (parent == null ? "" : parent.getUri()) + "/" + name; }

    public String getSiteName() { return parent == null ? name : parent.getSiteName(); }

    public int getStatus() { return status; }

    public boolean isActive() { return active; }

    public String getCssClass() { return cssClass; }

    public int getVisibility() { return visibility; }
}
