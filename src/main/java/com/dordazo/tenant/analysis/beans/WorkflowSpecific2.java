/*
 * Holds one workflow's analysis record as a mutable bean: names and labels for its project,
 * catalog, container and workflow, a version string, status flags, a resource count, and
 * collections of scripts, subscriptions and extension class names. Every collection field starts
 * as an empty HashMap or ArrayList, so getters return an empty container rather than null until a
 * setter replaces it. Getters hand back the stored object itself, and setters keep the reference
 * they receive, so a caller that adds to a returned map changes this record. The per-form maps
 * have the same String-to-Collection<String> shape that WorkflowAnalyzer.getClasses and getScripts
 * return.
 */
package com.dordazo.tenant.analysis.beans;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * No constructor is declared, so the implicit no-argument one leaves every name and label null and
 * applies the field defaults below.
 */
public class WorkflowSpecific2 {

    // names & versions
    private String projectName;
    private String projectLabel;
    private String catalogName;
    private String catalogLabel;
    private String containerName;
    private String containerLabel;
    private String workflowName;
    private String workflowLabel;
    /**
     * Stored as free text; nothing in this class checks its format.
     */
    private String workflowVersion;

    // status & type
    private boolean isLastVersion = false;
    /**
     * Starts at -1 instead of the int default 0, so a status that was never set reads -1;
     * setWorkflowStatus accepts any int without checking it.
     */
    private int workflowStatus = -1;
    /**
     * Only setConverted changes this flag, and that setter is protected, so only subclasses and
     * code in this package can set it, while any caller can read it.
     */
    private boolean isConverted = false;
    private boolean isDynamicTable = false;
    private boolean isStorage = false;

    // counts
    private long resourcesCount = -1;

    // Scripts & Subscriptions
    private HashMap<String, String> diagramScripts = new HashMap<String, String>();
    /**
     * Unlike the per-form maps below, this map and diagramScripts hold a single String per key, so
     * putting a second value under an existing key replaces the first.
     */
    private HashMap<String, String> workflowScripts = new HashMap<String, String>();
    /**
     * Starts as an ArrayList, which keeps duplicates and insertion order; a Collection passed to
     * setSubscriptions replaces it together with those properties.
     */
    private Collection<String> subscriptions = new ArrayList<String>();

    // Extensions
    private Collection<String> extensionClasses = new ArrayList<String>();
    /**
     * Each extension map, like the script maps further down, holds one list per key, so a put
     * under an existing key drops the earlier list instead of merging the two.
     */
    private HashMap<String, Collection<String>> documentExtensionClasses = new HashMap<String, Collection<String>>();
    private HashMap<String, Collection<String>> tasksExtensionClasses = new HashMap<String, Collection<String>>();
    private HashMap<String, Collection<String>> actionsExtensionClasses = new HashMap<String, Collection<String>>();
    private HashMap<String, Collection<String>> subformsExtensionClasses = new HashMap<String, Collection<String>>();
    private HashMap<String, Collection<String>> mailsExtensionClasses = new HashMap<String, Collection<String>>();
    private HashMap<String, Collection<String>> viewsExtensionClasses = new HashMap<String, Collection<String>>();

    // Forms Scripts
    private HashMap<String, Collection<String>> documentScripts = new HashMap<String, Collection<String>>();
    private HashMap<String, Collection<String>> tasksScripts = new HashMap<String, Collection<String>>();
    private HashMap<String, Collection<String>> actionsScripts = new HashMap<String, Collection<String>>();
    private HashMap<String, Collection<String>> subformsScripts = new HashMap<String, Collection<String>>();
    private HashMap<String, Collection<String>> mailsScripts = new HashMap<String, Collection<String>>();

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectLabel() {
        return projectLabel;
    }

    public void setProjectLabel(String projectLabel) {
        this.projectLabel = projectLabel;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getCatalogLabel() {
        return catalogLabel;
    }

    public void setCatalogLabel(String catalogLabel) {
        this.catalogLabel = catalogLabel;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public String getContainerLabel() {
        return containerLabel;
    }

    public void setContainerLabel(String containerLabel) {
        this.containerLabel = containerLabel;
    }

    public String getWorkflowName() {
        return workflowName;
    }

    public void setWorkflowName(String workflowName) {
        this.workflowName = workflowName;
    }

    public String getWorkflowLabel() {
        return workflowLabel;
    }

    public void setWorkflowLabel(String workflowLabel) {
        this.workflowLabel = workflowLabel;
    }

    public String getWorkflowVersion() {
        return workflowVersion;
    }

    public void setWorkflowVersion(String workflowVersion) {
        this.workflowVersion = workflowVersion;
    }

    public boolean isLastVersion() {
        return isLastVersion;
    }

    public void setLastVersion(boolean lastVersion) {
        this.isLastVersion = lastVersion;
    }

    public int getWorkflowStatus() {
        return workflowStatus;
    }

    public void setWorkflowStatus(int workflowStatus) {
        this.workflowStatus = workflowStatus;
    }

    /**
     * Returns -1 until a value is assigned, because the field starts at -1 rather than 0.
     */
    public long getResourcesCount() {
        return resourcesCount;
    }

    public void setResourcesCount(long resourcesCount) {
        this.resourcesCount = resourcesCount;
    }

    /**
     * Reads the same resourcesCount field as getResourcesCount, so a value stored through either
     * setter is visible through either getter.
     */
    @Deprecated
    public long getDocumentsCount() {
        return resourcesCount;
    }

    /**
     * Writes resourcesCount, so calling this and then setResourcesCount keeps only the second
     * value.
     */
    @Deprecated
    public void setDocumentsCount(long documentsCount) {
        this.resourcesCount = documentsCount;
    }

    /**
     * Returns the live map, not a copy; entries put into it are stored in this record.
     */
    public HashMap<String, String> getDiagramScripts() {
        return diagramScripts;
    }

    /**
     * Stores the given reference as it is, so passing null makes later getDiagramScripts calls
     * return null instead of an empty map.
     */
    public void setDiagramScripts(HashMap<String, String> diagramScripts) {
        this.diagramScripts = diagramScripts;
    }

    public HashMap<String, String> getWorkflowScripts() {
        return workflowScripts;
    }

    public void setWorkflowScripts(HashMap<String, String> workflowScripts) {
        this.workflowScripts = workflowScripts;
    }

    public Collection<String> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(Collection<String> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public Collection<String> getExtensionClasses() {
        return extensionClasses;
    }

    public void setExtensionClasses(Collection<String> extensionClasses) {
        this.extensionClasses = extensionClasses;
    }

    /**
     * A caller that changes one of the nested collections changes what every later reader of this
     * map sees.
     */
    public HashMap<String, Collection<String>> getDocumentExtensionClasses() {
        return documentExtensionClasses;
    }

    public void setDocumentExtensionClasses(HashMap<String, Collection<String>> documentExtensionClasses) {
        this.documentExtensionClasses = documentExtensionClasses;
    }

    public HashMap<String, Collection<String>> getTasksExtensionClasses() {
        return tasksExtensionClasses;
    }

    public void setTasksExtensionClasses(HashMap<String, Collection<String>> tasksExtensionClasses) {
        this.tasksExtensionClasses = tasksExtensionClasses;
    }

    public HashMap<String, Collection<String>> getActionsExtensionClasses() {
        return actionsExtensionClasses;
    }

    public void setActionsExtensionClasses(HashMap<String, Collection<String>> actionsExtensionClasses) {
        this.actionsExtensionClasses = actionsExtensionClasses;
    }

    public HashMap<String, Collection<String>> getSubformsExtensionClasses() {
        return subformsExtensionClasses;
    }

    public void setSubformsExtensionClasses(HashMap<String, Collection<String>> subformsExtensionClasses) {
        this.subformsExtensionClasses = subformsExtensionClasses;
    }

    public HashMap<String, Collection<String>> getMailsExtensionClasses() {
        return mailsExtensionClasses;
    }

    public void setMailsExtensionClasses(HashMap<String, Collection<String>> mailsExtensionClasses) {
        this.mailsExtensionClasses = mailsExtensionClasses;
    }

    public HashMap<String, Collection<String>> getViewsExtensionClasses() {
        return viewsExtensionClasses;
    }

    public void setViewsExtensionClasses(HashMap<String, Collection<String>> viewsExtensionClasses) {
        this.viewsExtensionClasses = viewsExtensionClasses;
    }

    public HashMap<String, Collection<String>> getDocumentScripts() {
        return documentScripts;
    }

    public void setDocumentScripts(HashMap<String, Collection<String>> documentScripts) {
        this.documentScripts = documentScripts;
    }

    public HashMap<String, Collection<String>> getTasksScripts() {
        return tasksScripts;
    }

    public void setTasksScripts(HashMap<String, Collection<String>> tasksScripts) {
        this.tasksScripts = tasksScripts;
    }

    public HashMap<String, Collection<String>> getActionsScripts() {
        return actionsScripts;
    }

    public void setActionsScripts(HashMap<String, Collection<String>> actionsScripts) {
        this.actionsScripts = actionsScripts;
    }

    public HashMap<String, Collection<String>> getSubformsScripts() {
        return subformsScripts;
    }

    public void setSubformsScripts(HashMap<String, Collection<String>> subformsScripts) {
        this.subformsScripts = subformsScripts;
    }

    public HashMap<String, Collection<String>> getMailsScripts() {
        return mailsScripts;
    }

    public void setMailsScripts(HashMap<String, Collection<String>> mailsScripts) {
        this.mailsScripts = mailsScripts;
    }
    
    public boolean isConverted() {
        return isConverted;
    }
    
    protected void setConverted(boolean isConverted) {
        this.isConverted = isConverted;
    }

    public boolean isDynamicTable() {
        return isDynamicTable;
    }

    public void setDynamicTable(boolean isDynamicTable) {
        this.isDynamicTable = isDynamicTable;
    }

    public boolean isStorage() {
        return isStorage;
    }

    public void setStorage(boolean isStorage) {
        this.isStorage = isStorage;
    }

}
