// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.sdk.agent.base;

import com.axemble.vdoc.sdk.modules.IPortalModule;
import com.axemble.vdoc.sdk.modules.IProjectModule;
import com.axemble.vdoc.sdk.modules.IWorkflowModule;
import com.axemble.vdoc.sdk.modules.impl.ProjectModule;
import com.axemble.vdoc.sdk.modules.impl.WorkflowModule;

/**
 * A scheduled agent: the host runs it by calling {@link #execute()}; what it prints goes to the agent's console.
 */
public abstract class BaseAgent {

    protected abstract void execute();

    public IPortalModule getPortalModule() { return new IPortalModule() { }; }

    public IWorkflowModule getWorkflowModule() { return new WorkflowModule(); }

    public IProjectModule getProjectModule() { return new ProjectModule(); }

    public void printInfo(String message) {
        System.out.println(message);
    }

    public void printError(String message) {
        System.err.println(message);
    }
}
