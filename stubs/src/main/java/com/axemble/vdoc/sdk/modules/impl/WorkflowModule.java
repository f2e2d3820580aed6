// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.sdk.modules.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Properties;
import java.util.stream.Collectors;

import com.axemble.vdoc.sdk.interfaces.ICatalog;
import com.axemble.vdoc.sdk.interfaces.IContext;
import com.axemble.vdoc.sdk.interfaces.IProject;
import com.axemble.vdoc.sdk.interfaces.IResourceDefinition;
import com.axemble.vdoc.sdk.interfaces.IWorkflowContainer;
import com.axemble.vdoc.sdk.modules.IWorkflowModule;
import com.axemble.vdp.catalog.domain.Catalog;
import com.axemble.vdp.project.domain.Project;
import com.axemble.vdp.resource.domain.ResourceDefinition;
import com.axemble.vdp.view.domain.ResourceDefinitionView;
import com.axemble.vdp.workflow.domain.Workflow;
import com.axemble.vdp.workflow.domain.WorkflowContainer;

/**
 * The workflow module over the in-memory model.
 */
public class WorkflowModule implements IWorkflowModule {

    /**
     * The login is ignored in this stub: any login, known or not, gives a new empty context,
     * whereas the host's module builds the context of the user with that login.
     */
    public IContext getContextByLogin(String login) {
        return new IContext() {
        };
    }

    public Collection<Catalog> getCatalogs(IContext context, int type, IProject project) {
        return ((Project) project).catalogs.stream().filter(catalog -> catalog.type == type).collect(Collectors.toList());
    }

    public Collection<ResourceDefinition> getResourceDefinitions(IContext context, ICatalog catalog) {
        return ((Catalog) catalog).resourceDefinitions;
    }

    public Collection<WorkflowContainer> getWorkflowContainers(IContext context, ICatalog catalog) {
        return ((Catalog) catalog).workflowContainers;
    }

    public Collection<Workflow> getWorkflows(IContext context, IWorkflowContainer container) {
        return ((WorkflowContainer) container).workflows;
    }

    public Collection<ResourceDefinitionView> getViews(IContext context, IWorkflowContainer container) {
        return ((WorkflowContainer) container).views;
    }

    public Collection<ResourceDefinitionView> getViews(IContext context, IResourceDefinition resourceDefinition) {
        return ((ResourceDefinition) resourceDefinition).views;
    }

    /** The plug-in's own strings, from {@code strings.properties} on the class path. */
    public String getStaticString(String key) {
        Properties strings = new Properties();
        try (InputStream stream = getClass().getClassLoader().getResourceAsStream("strings.properties")) {
            strings.load(new InputStreamReader(stream, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return strings.getProperty(key, key);
    }
}
