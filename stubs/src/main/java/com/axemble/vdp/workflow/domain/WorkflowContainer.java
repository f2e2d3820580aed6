// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdp.workflow.domain;

import java.util.ArrayList;
import java.util.List;

import com.axemble.vdoc.sdk.interfaces.IWorkflowContainer;
import com.axemble.vdp.view.domain.ResourceDefinitionView;

public class WorkflowContainer implements IWorkflowContainer {

    public String name;
    public String label;
    /** The workflow versions, in order. */
    public List<Workflow> workflows = new ArrayList<Workflow>();
    public List<ResourceDefinitionView> views = new ArrayList<ResourceDefinitionView>();

    public String getName() { return name; }

    public String getLabel() { return label; }
}
