// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.connector.domain;

public class ConnectionDefinition {

    public String categoryName;

    public String getCategoryName() { return categoryName; }
}
