// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.dao.domain.impl;

public class SiteTemplateImpl {

    public String label;
    public String description;
    public String version;
    public String productVersion;

    public void setLabel(String label) { this.label = label; }

    public void setDescription(String description) { this.description = description; }

    public void setVersion(String version) { this.version = version; }

    public void setProductVersion(String productVersion) { this.productVersion = productVersion; }
}
