/*
 * Holds one workflow's analysis results in a flat, older form. Public fields carry the project,
 * catalog, container and workflow identity, the subscriptions, and maps of scripts and extension
 * classes. convertToV2 copies these into a WorkflowSpecific2 through its setters and flags the
 * result as converted and not the last version. Every getter except getExtensionClasses hands back
 * the field object itself, and those objects are what convertToV2 passes to the new bean's
 * setters.
 */
package com.dordazo.tenant.analysis.beans;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * All workflow information analyzed
 *
 * @deprecated Use {@link WorkflowSpecific2}.
 */
@Deprecated
public class WorkflowSpecific {

    public String project;
    public String catalog;
    public String container;
    public String name;
    public String label;
    public String version;
    public HashMap<String, String> diagramScripts = new HashMap<String, String>();
    public HashMap<String, String> workflowScripts = new HashMap<String, String>();
    public Collection<String> subscriptions = new ArrayList<String>();
    /**
     * Defaults to "" rather than null; getExtensionClasses treats both as no class.
     */
    public String extensionClass = "";
    /**
     * These maps start empty and are public, so callers can put entries without a null check;
     * convertToV2 passes each one through unchanged.
     */
    public HashMap<String, Collection<String>> documentExtensionClass = new HashMap<String, Collection<String>>();
    public HashMap<String, Collection<String>> tasksExtensionClass = new HashMap<String, Collection<String>>();
    public HashMap<String, Collection<String>> actionsExtensionClass = new HashMap<String, Collection<String>>();
    public HashMap<String, Collection<String>> subformsExtensionClass = new HashMap<String, Collection<String>>();
    public HashMap<String, Collection<String>> mailsExtensionClass = new HashMap<String, Collection<String>>();
    public HashMap<String, Collection<String>> documentScripts = new HashMap<String, Collection<String>>();
    public HashMap<String, Collection<String>> tasksScripts = new HashMap<String, Collection<String>>();
    public HashMap<String, Collection<String>> actionsScripts = new HashMap<String, Collection<String>>();
    public HashMap<String, Collection<String>> subformsScripts = new HashMap<String, Collection<String>>();
    public HashMap<String, Collection<String>> mailsScripts = new HashMap<String, Collection<String>>();

    /**
     * Converts to {@link WorkflowSpecific2} format.
     *
     * @param v1 Informations in {@link WorkflowSpecific} format
     * @return A {@link WorkflowSpecific2} representation
     */
    public static WorkflowSpecific2 convertToV2(WorkflowSpecific v1){
        // A new bean is built on every call; a null v1 throws NullPointerException at the first
        // getter below.
        WorkflowSpecific2 v2 = new WorkflowSpecific2();
        // project
        v2.setProjectName(v1.getProject());
        // The old form has only one project string, so it fills both the name and the label; the
        // catalog and container below follow the same rule.
        v2.setProjectLabel(v1.getProject());
        // catalog
        v2.setCatalogName(v1.getCatalog());
        v2.setCatalogLabel(v1.getCatalog());
        // container
        v2.setContainerName(v1.getContainer());
        v2.setContainerLabel(v1.getContainer());
        // workflow
        v2.setWorkflowName(v1.getName());
        // The workflow is the only level here with a separate label to copy.
        v2.setWorkflowLabel(v1.getLabel());
        v2.setWorkflowVersion(v1.getVersion());
        // The old form records nothing about which version is latest, so the flag is set to false.
        v2.setLastVersion(false);
        // main
        v2.setDiagramScripts(v1.getDiagramScripts());
        v2.setWorkflowScripts(v1.getWorkflowScripts());
        v2.setSubscriptions(v1.getSubscriptions());
        // diagram
        v2.setExtensionClasses(v1.getExtensionClasses());
        v2.setDocumentExtensionClasses(v1.getDocumentExtensionClasses());
        v2.setTasksExtensionClasses(v1.getTasksExtensionClasses());
        v2.setActionsExtensionClasses(v1.getActionsExtensionClasses());
        v2.setSubformsExtensionClasses(v1.getSubformsExtensionClasses());
        v2.setMailsExtensionClasses(v1.getMailsExtensionClasses());
        v2.setDocumentScripts(v1.getDocumentScripts());
        v2.setTasksScripts(v1.getTasksScripts());
        v2.setActionsScripts(v1.getActionsScripts());
        v2.setSubformsScripts(v1.getSubformsScripts());
        v2.setMailsScripts(v1.getMailsScripts());
        // Marks the bean as produced from this old form rather than filled directly.
        v2.setConverted(true);
        return v2;
    }

    public String getProject() {
        return project;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getContainer() {
        return container;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns the live map, so changes made through it also change this object and anything it was
     * handed to.
     */
    public HashMap<String, String> getDiagramScripts() {
        return diagramScripts;
    }

    public HashMap<String, String> getWorkflowScripts() {
        return workflowScripts;
    }

    public Collection<String> getSubscriptions() {
        return subscriptions;
    }

    public Collection<String> getExtensionClasses() {
        // A fresh list is built on every call, so adding to it never alters the extensionClass
        // field.
        Collection<String> extensionClasses = new ArrayList<String>();
        // Example: null or "" gives an empty list, and any other name gives a one-element list
        // holding that name.
        if(extensionClass != null && !extensionClass.equals("")){
            extensionClasses.add(extensionClass);
        }
        return extensionClasses;
    }

    public HashMap<String, Collection<String>> getDocumentExtensionClasses() {
        return documentExtensionClass;
    }

    public HashMap<String, Collection<String>> getTasksExtensionClasses() {
        return tasksExtensionClass;
    }

    public HashMap<String, Collection<String>> getActionsExtensionClasses() {
        return actionsExtensionClass;
    }

    public HashMap<String, Collection<String>> getSubformsExtensionClasses() {
        return subformsExtensionClass;
    }

    public HashMap<String, Collection<String>> getMailsExtensionClasses() {
        return mailsExtensionClass;
    }

    public HashMap<String, Collection<String>> getDocumentScripts() {
        return documentScripts;
    }

    public HashMap<String, Collection<String>> getTasksScripts() {
        return tasksScripts;
    }

    public HashMap<String, Collection<String>> getActionsScripts() {
        return actionsScripts;
    }

    public HashMap<String, Collection<String>> getSubformsScripts() {
        return subformsScripts;
    }

    public HashMap<String, Collection<String>> getMailsScripts() {
        return mailsScripts;
    }
}
