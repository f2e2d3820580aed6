// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.io.site.structure.beans;

import java.util.Date;

/**
 * A node of an exported site structure; its uri is its parent's uri + "/" + its name, the root's is empty.
 */
public abstract class StructureNode {

    public String name;
    public String type;
    public String def;
    public boolean active;
    public Folder parentFolder;
    public String cssClass;
    public String visibility;
    public boolean newWindow;
    public Date activationDate;
    public Date expirationDate;

    public String getUri() { return parentFolder == null ? "" : parentFolder.getUri() + "/" + name; }

    public void setName(String name) { this.name = name; }

    public void setType(String type) { this.type = type; }

    public void setDef(String def) { this.def = def; }

    public void setActive(boolean active) { this.active = active; }

    public void setParentFolder(Folder parentFolder) { this.parentFolder = parentFolder; }

    public void setCssClass(String cssClass) { this.cssClass = cssClass; }

    public void setVisibility(String visibility) { this.visibility = visibility; }

    public void setNewWindow(boolean newWindow) { this.newWindow = newWindow; }

    public void setActivationDate(Date activationDate) { this.activationDate = activationDate; }

    public void setExpirationDate(Date expirationDate) { this.expirationDate = expirationDate; }
}
