// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.io.site.structure.beans;

public class Structure {

    public Folder rootFolder = new Folder();

    public Folder getRootFolder() { return rootFolder; }
}
