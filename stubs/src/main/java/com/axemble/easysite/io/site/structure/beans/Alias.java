// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.io.site.structure.beans;

public class Alias extends StructureNode {

    public String resourceUri;

    public void setResourceUri(String resourceUri) { this.resourceUri = resourceUri; }
}
