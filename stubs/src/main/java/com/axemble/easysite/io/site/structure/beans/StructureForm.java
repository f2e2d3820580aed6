// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.io.site.structure.beans;

public class StructureForm {

    public String name;
    public String def;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getDef() { return def; }

    public void setDef(String def) { this.def = def; }
}
