// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.sdk.packaging.extensions;

import java.util.Map;

import com.axemble.vdoc.sdk.modules.IPortalModule;
import com.axemble.vdoc.sdk.modules.IProjectModule;
import com.axemble.vdoc.sdk.modules.IWorkflowModule;
import com.axemble.vdoc.sdk.modules.impl.ProjectModule;
import com.axemble.vdoc.sdk.modules.impl.WorkflowModule;

/**
 * A task of an application package: the host calls {@link #execute(Map)} when the package is installed.
 */
public abstract class BaseTaskExtension {

    protected abstract void execute(Map<String, String> parameters);

    public IPortalModule getPortalModule() { return new IPortalModule() { }; }

    public IWorkflowModule getWorkflowModule() { return new WorkflowModule(); }

    public IProjectModule getProjectModule() { return new ProjectModule(); }
}
