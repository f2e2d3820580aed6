// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.io.site.structure.beans;

import java.util.ArrayList;
import java.util.List;

public class Folder extends StructureNode {

    public List<StructureNode> nodes = new ArrayList<StructureNode>();

    public List<StructureNode> getNodes() { return nodes; }
}
