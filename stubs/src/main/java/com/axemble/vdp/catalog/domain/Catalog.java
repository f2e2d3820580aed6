// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdp.catalog.domain;

import java.util.ArrayList;
import java.util.List;

import com.axemble.vdoc.sdk.interfaces.ICatalog;
import com.axemble.vdp.resource.domain.ResourceDefinition;
import com.axemble.vdp.workflow.domain.WorkflowContainer;

public class Catalog implements ICatalog {

    public String name;
    public String label;
    /** 0 process, 4 storage. */
    public int type;
    public List<ResourceDefinition> resourceDefinitions = new ArrayList<ResourceDefinition>();
    public List<WorkflowContainer> workflowContainers = new ArrayList<WorkflowContainer>();

    public String getName() { return name; }

    public String getLabel() { return label; }
}
