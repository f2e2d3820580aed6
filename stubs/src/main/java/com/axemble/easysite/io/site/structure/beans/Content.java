// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.io.site.structure.beans;

import java.util.ArrayList;
import java.util.List;

public class Content extends StructureNode {

    public String status;
    public boolean noStats;
    public boolean unindexed;
    public List<StructureForm> forms = new ArrayList<StructureForm>();

    public void setStatus(String status) { this.status = status; }

    public void setNoStats(boolean noStats) { this.noStats = noStats; }

    public void setUnindexed(boolean unindexed) { this.unindexed = unindexed; }

    public void addStructureForm(StructureForm form) { forms.add(form); }
}
