// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdp.workflow.domain;

import java.util.ArrayList;
import java.util.List;

import com.axemble.vdoc.sdk.interfaces.IWorkflow;
import com.axemble.vdoc.sdk.interfaces.IWorkflowContainer;
import com.axemble.vdp.form.domain.Form;
import com.axemble.vdp.graph.domain.ScriptTask;
import com.axemble.vdp.resource.domain.ResourceDefinition;

/**
 * A workflow version, with its forms of each kind and its script tasks.
 */
public class Workflow implements IWorkflow {

    public String name;
    public String label;
    public String versionNumber;
    public int lifeCycleStatus;
    public WorkflowContainer workflowContainer;
    public ResourceDefinition resourceDefinition;
    public byte[] jScript = new byte[0];
    public List<Form> workflowForms = new ArrayList<Form>();
    public List<Form> taskForms = new ArrayList<Form>();
    public List<Form> transitionInletForms = new ArrayList<Form>();
    public List<Form> subForms = new ArrayList<Form>();
    public List<Form> taskMailForms = new ArrayList<Form>();
    public List<Form> transitionOutletMailForms = new ArrayList<Form>();
    public List<Form> complementaryInfoMailForms = new ArrayList<Form>();
    public List<ScriptTask> scriptTasks = new ArrayList<ScriptTask>();

    public String getName() { return name; }

    public String getLabel() { return label; }

    public String getVersionNumber() { return versionNumber; }

    public int getLifeCycleStatus() { return lifeCycleStatus; }

    public IWorkflowContainer getWorkflowContainer() { return workflowContainer; }

    public Object getNativeObject() { return this; }

    public ResourceDefinition getResourceDefinition() { return resourceDefinition; }

    public byte[] getJScript() { return jScript; }
}
