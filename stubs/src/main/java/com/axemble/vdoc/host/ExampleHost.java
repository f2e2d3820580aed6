// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.derby.tools.ij;

import com.axemble.easysite.dao.domain.impl.AliasImpl;
import com.axemble.easysite.dao.domain.impl.BlockImpl;
import com.axemble.easysite.dao.domain.impl.CommonBlockImpl;
import com.axemble.easysite.dao.domain.impl.ContentImpl;
import com.axemble.easysite.dao.domain.impl.ContentNodeImpl;
import com.axemble.easysite.dao.domain.impl.ContentVersionImpl;
import com.axemble.easysite.dao.domain.impl.FolderImpl;
import com.axemble.easysite.dao.domain.impl.NodeImpl;
import com.axemble.easysite.dao.domain.impl.PageImpl;
import com.axemble.easysite.dao.domain.impl.PluginImpl;
import com.axemble.easysite.dao.domain.impl.PropertyImpl;
import com.axemble.easysite.dao.domain.impl.SiteImpl;
import com.axemble.easysite.dao.domain.impl.TemplateImpl;
import com.axemble.easysite.services.EasySiteServiceAccess;
import com.axemble.report.beans.ImportLog;
import com.axemble.vdoc.VDocManagers;
import com.axemble.vdoc.agent.domain.Agent;
import com.axemble.vdoc.connector.domain.ConnectionDefinition;
import com.axemble.vdoc.sdk.agent.base.BaseAgent;
import com.axemble.vdoc.sdk.modules.impl.ProjectModule;
import com.axemble.vdocportal.vdpimport.services.VDPImportServiceAccess;
import com.axemble.vdp.catalog.domain.Catalog;
import com.axemble.vdp.form.domain.Form;
import com.axemble.vdp.form.domain.TaskForm;
import com.axemble.vdp.graph.domain.ScriptTask;
import com.axemble.vdp.project.domain.Project;
import com.axemble.vdp.resource.domain.ResourceDefinition;
import com.axemble.vdp.resource.domain.TableResourceDefinition;
import com.axemble.vdp.storage.tool.SQL;
import com.axemble.vdp.view.domain.ResourceDefinitionView;
import com.axemble.vdp.workflow.domain.Task;
import com.axemble.vdp.workflow.domain.Workflow;
import com.axemble.vdp.workflow.domain.WorkflowContainer;

/**
 * The host's part for the example: configures the host, creates its database, fills its model with a small tenant,
 * then runs the plug-in class named on the command line as the host would.
 * Usage: {@code ExampleHost <agent or task extension class>}; system properties given on the command line win over the defaults.
 */
public class ExampleHost {

    public static void main(String[] args) throws Exception {
        configure();
        createDatabase();
        fillTenant();
        run(args[0], new HashMap<String, String>());
    }

    /** Sets the host's configuration where it is not given, and creates the contentstore folder. */
    public static void configure() {
        String example = new File("stubs/example").getAbsolutePath();
        Map<String, String> defaults = new HashMap<String, String>();
        defaults.put("vdoc.jdbc.url", "jdbc:derby:memory:vdoc;create=true");
        defaults.put("derby.stream.error.file", new File("target/derby.log").getAbsolutePath());
        defaults.put("vdoc.installation.root", example + "/install/wildfly");
        defaults.put("vdoc.product.version", "2025.0.3");
        defaults.put("vdoc.database.created", "2023-02-14");
        defaults.put("vdoc.database.updated", "2025-06-30");
        defaults.put("vdoc.database.username", "mcm_acme@db1");
        defaults.put("vdoc.license.contract", "CONTRACT-ACME-0001");
        defaults.put("mail.server", "smtp.acme.example");
        defaults.put("services.WebdriveService.contentstore.path", new File("target/example/contentstore").getAbsolutePath());
        defaults.forEach(System.getProperties()::putIfAbsent);
        new File(System.getProperty("services.WebdriveService.contentstore.path")).mkdirs();
    }

    /** Creates the host's tables and the tenant's data on {@code vdoc.jdbc.url}. */
    public static void createDatabase() throws Exception {
        try (Connection connection = SQL.getConnection()) {
            for (String script : new String[] { "stubs/vdoc-schema.sql", "stubs/example/vdoc-data.sql" }) {
                try (InputStream stream = new FileInputStream(script)) {
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    if (ij.runScript(connection, stream, "UTF-8", output, "UTF-8") > 0) {
                        throw new IllegalStateException("errors in " + script + ": " + output);
                    }
                }
            }
        }
    }

    /** Runs an agent through {@code execute()}, a task extension through {@code execute(parameters)}. */
    public static void run(String className, Map<String, String> parameters) throws Exception {
        Object plugin = Class.forName(className).getDeclaredConstructor().newInstance();
        Method execute = plugin instanceof BaseAgent ? plugin.getClass().getDeclaredMethod("execute")
                : plugin.getClass().getDeclaredMethod("execute", Map.class);
        execute.setAccessible(true);
        if (plugin instanceof BaseAgent) {
            execute.invoke(plugin);
        } else {
            execute.invoke(plugin, parameters);
        }
    }

    /** Fills the host's model with the example tenant. */
    public static void fillTenant() {
        VDocManagers.AGENTS.clear();
        VDocManagers.AGENTS.add(agent("CleanupAgent", true));
        VDocManagers.AGENTS.add(agent("LegacyAgent", false));
        VDocManagers.CONNECTION_DEFINITIONS.clear();
        ConnectionDefinition connection = new ConnectionDefinition();
        connection.categoryName = "JDBC";
        VDocManagers.CONNECTION_DEFINITIONS.add(connection);
        VDPImportServiceAccess.IMPORT_LOGS.clear();
        VDPImportServiceAccess.IMPORT_LOGS.add(importLog('D', 1690000000000L));
        VDPImportServiceAccess.IMPORT_LOGS.add(importLog('D', 1699963200000L));
        VDPImportServiceAccess.IMPORT_LOGS.add(importLog('E', 1710000000000L));
        fillProcesses();
        fillSites();
    }

    private static void fillProcesses() {
        Project project = new Project();
        project.name = "Purchasing";
        project.label = "Purchasing department";
        ProjectModule.PROJECTS.clear();
        ProjectModule.PROJECTS.add(project);

        Catalog processes = catalog(project, "PurchasingProcesses", 0);
        TableResourceDefinition suppliers = new TableResourceDefinition();
        suppliers.name = "Suppliers";
        suppliers.label = "Suppliers table";
        suppliers.extensionClass = "com.acme.SupplierExtension";
        suppliers.defaultView = view("SuppliersView", "com.acme.SupplierViewExtension");
        suppliers.form = form("SuppliersForm", "com.acme.SupplierFormExtension", "checkSupplier();");
        processes.resourceDefinitions.add(suppliers);

        WorkflowContainer container = new WorkflowContainer();
        container.name = "PurchaseRequest";
        container.label = "Purchase request";
        container.views.add(view("RequestsView", "com.acme.RequestViewExtension"));
        processes.workflowContainers.add(container);
        for (String version : new String[] { "1.0", "2.0" }) {
            Workflow workflow = new Workflow();
            workflow.name = "PurchaseRequest_" + version;
            workflow.label = "Purchase request " + version;
            workflow.versionNumber = version;
            workflow.lifeCycleStatus = version.equals("2.0") ? 1 : 2;
            workflow.workflowContainer = container;
            workflow.resourceDefinition = new ResourceDefinition();
            workflow.resourceDefinition.extensionClass = "com.acme.RequestExtension\ncom.acme.AuditExtension";
            workflow.resourceDefinition.subscriptions = bytes("<subscriptions><subscription event=\"onSave\"/><script>notify();</script></subscriptions>");
            workflow.jScript = bytes("function computeTotal(amount) {\n  return amount * 2;\n}\nfunction onEnterTest() {\n  return true;\n}\n");
            Task task = new Task();
            task.name = "ComputeTask";
            task.script = bytes("computeTotal(1);");
            ScriptTask scriptTask = new ScriptTask();
            scriptTask.entity = task;
            workflow.scriptTasks.add(scriptTask);
            workflow.workflowForms.add(form("RequestDocument", "com.acme.DocumentExtension", "initDocument();"));
            workflow.taskForms.add(taskForm("Validation"));
            workflow.transitionInletForms.add(form("ApproveAction", "com.acme.ActionExtension", "approve();"));
            workflow.subForms.add(form("LineSubForm", "com.acme.SubFormExtension", "addLine();"));
            workflow.taskMailForms.add(form("TaskMail", "com.acme.TaskMailExtension", "taskMail();"));
            workflow.transitionOutletMailForms.add(form("OutletMail", "com.acme.OutletMailExtension", "outletMail();"));
            workflow.complementaryInfoMailForms.add(form("InfoMail", "com.acme.InfoMailExtension", "infoMail();"));
            container.workflows.add(workflow);
        }

        Catalog storages = catalog(project, "PurchasingStorage", 4);
        ResourceDefinition archives = new ResourceDefinition();
        archives.name = "Archives";
        archives.label = "Archived requests";
        archives.extensionClass = "com.acme.ArchiveExtension";
        archives.views.add(view("ArchivesView", "com.acme.ArchiveViewExtension"));
        archives.forms.add(form("ArchiveForm", "com.acme.ArchiveFormExtension", "archive();"));
        storages.resourceDefinitions.add(archives);
    }

    /** The workplace: a folder with a page linking to another page and holding a form, a plugin, a common block, a template, an alias, a trashed page. */
    private static void fillSites() {
        EasySiteServiceAccess.SITES.clear();
        EasySiteServiceAccess.NODES.clear();
        EasySiteServiceAccess.VERSIONS.clear();
        FolderImpl root = node(new FolderImpl(), 10, "workplace", null);
        site(1, "workplace", root);
        FolderImpl docs = node(new FolderImpl(), 11, "docs", root);
        BlockImpl form = new BlockImpl();
        form.templateName = "sys.forms.form";
        form.properties.add(property("name", "ContactForm"));
        ContentNodeImpl link = new ContentNodeImpl();
        link.properties.add(property("target", "vdoc://easysite/13"));
        PageImpl home = node(new PageImpl(), 12, "home", docs);
        version(home, 3, form, link);
        version(node(new PageImpl(), 13, "news", docs), 3);
        PluginImpl plugin = node(new PluginImpl(), 14, "portal", root);
        plugin.scope.properties.add(property("mode", "list"));
        version(node(new CommonBlockImpl(), 15, "footer", root), 0);
        version(node(new TemplateImpl(), 16, "layout", root), 3);
        node(new AliasImpl(), 17, "latest", root).resourceUri = "vdoc://easysite/13";
        version(node(new PageImpl(), 18, "old", root), 0).content.status = 4;
        site(2, "intranet", node(new FolderImpl(), 20, "intranet", null));
    }

    private static void site(long id, String name, FolderImpl root) {
        SiteImpl site = new SiteImpl();
        site.id = id;
        site.name = name;
        site.rootFolderId = root.id;
        EasySiteServiceAccess.SITES.add(site);
    }

    private static <T extends NodeImpl> T node(T node, long id, String name, FolderImpl parent) {
        node.id = id;
        node.name = name;
        node.parent = parent;
        node.position = EasySiteServiceAccess.NODES.size();
        EasySiteServiceAccess.NODES.add(node);
        return node;
    }

    private static ContentVersionImpl version(ContentImpl content, int status, ContentNodeImpl... nodes) {
        ContentVersionImpl version = new ContentVersionImpl();
        version.content = content;
        version.status = status;
        version.rootBlock.nodeList.addAll(Arrays.asList(nodes));
        EasySiteServiceAccess.VERSIONS.add(version);
        return version;
    }

    private static PropertyImpl property(String name, String value) {
        PropertyImpl property = new PropertyImpl();
        property.name = name;
        property.setValue(value);
        return property;
    }

    private static Catalog catalog(Project project, String name, int type) {
        Catalog catalog = new Catalog();
        catalog.name = name;
        catalog.label = name + " catalog";
        catalog.type = type;
        project.catalogs.add(catalog);
        return catalog;
    }

    private static ResourceDefinitionView view(String name, String extensionClass) {
        ResourceDefinitionView view = new ResourceDefinitionView();
        view.name = name;
        view.xmlDefinition = bytes("<view name=\"" + name + "\" extensionClasses=\"" + extensionClass + "\"/>");
        return view;
    }

    private static <T extends Form> T form(T form, String name, String extensionClass, String script) {
        form.name = name;
        form.extensionClassesNames.add(extensionClass);
        form.currentXml = bytes("<form><string name=\"script\" value=\"" + script + "\"/><script>" + script + "</script></form>");
        return form;
    }

    private static Form form(String name, String extensionClass, String script) {
        return form(new Form(), name, extensionClass, script);
    }

    private static TaskForm taskForm(String taskName) {
        TaskForm form = form(new TaskForm(), taskName + "Form", "com.acme.TaskExtension", "validate();");
        form.entity.task = new Task();
        form.entity.task.name = taskName;
        return form;
    }

    private static Agent agent(String name, boolean active) {
        Agent agent = new Agent();
        agent.name = name;
        agent.label = name + " label";
        agent.description = name + " description";
        agent.className = "com.acme.agents." + name;
        agent.active = active;
        agent.scheduled = true;
        agent.lastExecutionDate = new Date(1733000000000L);
        return agent;
    }

    private static ImportLog importLog(char type, long date) {
        ImportLog log = new ImportLog();
        log.logType = type;
        log.logDate = new Date(date);
        return log;
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
