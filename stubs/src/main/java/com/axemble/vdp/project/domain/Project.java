// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdp.project.domain;

import java.util.ArrayList;
import java.util.List;

import com.axemble.vdoc.sdk.interfaces.IProject;
import com.axemble.vdp.catalog.domain.Catalog;

public class Project implements IProject {

    public String name;
    public String label;
    public List<Catalog> catalogs = new ArrayList<Catalog>();

    public String getName() { return name; }

    public String getLabel() { return label; }
}
