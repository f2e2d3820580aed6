// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.sdk.modules;

import java.util.Collection;

import com.axemble.vdoc.sdk.interfaces.ICatalog;
import com.axemble.vdoc.sdk.interfaces.IContext;
import com.axemble.vdoc.sdk.interfaces.IProject;
import com.axemble.vdoc.sdk.interfaces.IResourceDefinition;
import com.axemble.vdoc.sdk.interfaces.IView;
import com.axemble.vdoc.sdk.interfaces.IWorkflow;
import com.axemble.vdoc.sdk.interfaces.IWorkflowContainer;

public interface IWorkflowModule {

    IContext getContextByLogin(String login);

    /** The project's catalogs of that type: 0 process, 4 storage. */
    Collection<? extends ICatalog> getCatalogs(IContext context, int type, IProject project);

    Collection<? extends IResourceDefinition> getResourceDefinitions(IContext context, ICatalog catalog);

    Collection<? extends IWorkflowContainer> getWorkflowContainers(IContext context, ICatalog catalog);

    /** The container's workflow versions, in order. */
    Collection<? extends IWorkflow> getWorkflows(IContext context, IWorkflowContainer container);

    Collection<? extends IView> getViews(IContext context, IWorkflowContainer container);

    Collection<? extends IView> getViews(IContext context, IResourceDefinition resourceDefinition);

    String getStaticString(String key);
}
