/*
 * Collects an inventory of one platform installation and writes it out as a fixed-format text
 * file. doAnalyze fills the instance fields in a single pass, in this order: install metadata and
 * module flags from files and the database description; directory counts and report statistics
 * through direct SQL; the exported workplace site and the active agents; then, per project,
 * dynamic tables, workflows and storages with their scripts and extension classes; and finally
 * connectors. makeResults then serializes each field to JSON with Gson and writes each one as a
 * Base64 line after two header lines. The fields carry all state between the two calls, so
 * makeResults must run after doAnalyze.
 */
package com.dordazo.tenant.analysis.core;

import com.axemble.commons.messaging.MessageEvent;
import com.axemble.commons.messaging.listeners.MessageListener;
import com.axemble.easysite.dao.domain.impl.SiteImpl;
import com.axemble.easysite.services.EasySiteServiceAccess;
import com.axemble.report.beans.ImportLog;
import com.axemble.vdoc.VDocManagers;
import com.axemble.vdoc.agent.domain.Agent;
import com.axemble.vdoc.connector.domain.ConnectionDefinition;
import com.axemble.vdoc.core.domain.QueryResult;
import com.axemble.vdoc.core.helpers.ConfigurationHelper;
import com.axemble.vdoc.core.helpers.LicenseHelper;
import com.axemble.vdoc.sdk.interfaces.ICatalog;
import com.axemble.vdoc.sdk.interfaces.IContext;
import com.axemble.vdoc.sdk.interfaces.IProject;
import com.axemble.vdoc.sdk.interfaces.IResourceDefinition;
import com.axemble.vdoc.sdk.interfaces.IView;
import com.axemble.vdoc.sdk.interfaces.IWorkflow;
import com.axemble.vdoc.sdk.interfaces.IWorkflowContainer;
import com.axemble.vdoc.sdk.modules.IProjectModule;
import com.axemble.vdoc.sdk.modules.IWorkflowModule;
import com.axemble.vdoc.sdk.utils.Logger;
import com.axemble.vdoc.update.DatabaseDesc;
import com.axemble.vdocportal.security.JaasSecurityHandler;
import com.axemble.vdocportal.vdpimport.services.VDPImportServiceAccess;
import com.axemble.vdp.VDPManagers;
import com.axemble.vdp.form.domain.Form;
import com.axemble.vdp.graph.domain.ScriptTask;
import com.axemble.vdp.resource.domain.ResourceDefinition;
import com.axemble.vdp.resource.domain.TableResourceDefinition;
import com.axemble.vdp.storage.tool.SQL;
import com.axemble.vdp.view.domain.ResourceDefinitionView;
import com.axemble.vdp.workflow.domain.Workflow;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dordazo.tenant.analysis.beans.AgentSpecific;
import com.dordazo.tenant.analysis.beans.BaseInformations;
import com.dordazo.tenant.analysis.beans.Connector;
import com.dordazo.tenant.analysis.beans.DirectoryInformations;
import com.dordazo.tenant.analysis.beans.ReportsInformations;
import com.dordazo.tenant.analysis.beans.SitesInformations;
import com.dordazo.tenant.analysis.beans.WorkflowSpecific2;
import com.dordazo.tenant.analysis.common.Consts;
import com.dordazo.tenant.analysis.helpers.LegacySiteExporter;
import com.dordazo.tenant.analysis.helpers.WorkflowAnalyzer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.TransformerException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.turbine.services.security.TurbineSecurity;

/**
 * Holds every gathered result in fields, so one doAnalyze call followed by one makeResults call
 * produces the output. The collections filled in loops are never cleared, so a second doAnalyze
 * call appends to them.
 */
public class AnalyzerModule {

    /** Platform default encoding, used for the output file and the encoded scripts. */
    public final String ENCODING = System.getProperty("file.encoding");

    private static final Logger LOG = Logger.getLogger(AnalyzerModule.class);

	/**
	 * Supplies the projects visited in the deep analysis.
	 */
	private IProjectModule projectModule;
	/**
	 * Supplies the sysadmin context plus the catalogs, resource definitions, workflow containers,
	 * workflows and views walked in doAnalyze.
	 */
	private IWorkflowModule workflowModule;

    /**
     * Filled field by field in doAnalyze. getReportsFromSql reads its database type, system
     * version and module map, so this object must be populated before reports are gathered.
     */
    private BaseInformations baseInformations = new BaseInformations();
    private DirectoryInformations directoryInformations = new DirectoryInformations();
    private SitesInformations sitesInformations = new SitesInformations();
    /**
     * Replaced by the object built in getReportsFromSql rather than filled in place.
     */
    private ReportsInformations reportsInformations = new ReportsInformations();

	/**
	 * Only active agents are added here.
	 */
	private Collection<AgentSpecific> agentSpecifics = new ArrayList<AgentSpecific>();

	/**
	 * One entry per workflow found in each container; lastVersion marks the one iterated last.
	 */
	private Collection<WorkflowSpecific2> workflowSpecifics = new ArrayList<WorkflowSpecific2>();
	/**
	 * Entries flagged as dynamic tables, built only from table resource definitions.
	 */
	private Collection<WorkflowSpecific2> dynamicTableSpecifics = new ArrayList<WorkflowSpecific2>();
	/**
	 * Entries flagged as storages, one per resource definition of the storage catalogs.
	 */
	private Collection<WorkflowSpecific2> storageSpecifics = new ArrayList<WorkflowSpecific2>();

    /**
     * Replaced wholesale by getConnectorsFromSql at the end of doAnalyze: service connectors come
     * first, then treatment connectors.
     */
    private Collection<Connector> connectors = new ArrayList<Connector>();


    /**
     * Only stores the two platform modules; all gathering happens in doAnalyze.
     */
    public AnalyzerModule(IProjectModule projectModule, IWorkflowModule workflowModule) {
        this.projectModule = projectModule;
        this.workflowModule = workflowModule;
    }

    /**
     * Runs every collection step in a fixed order and fills the fields. SQL and IO failures in
     * most steps propagate out. Failures in date parsing, site export, subscription parsing,
     * import-log reading and connector decoding are swallowed or logged, and analysis continues.
     */
    public void doAnalyze() throws Exception {

        // All module lookups below run under the context of the sysadmin login.
        IContext context = workflowModule.getContextByLogin("sysadmin");

        // Base informations
        LOG.error("     * Base informations...");

        // Get product install folder
        DatabaseDesc databaseDesc = VDocManagers.getDatabaseManager().getDatabaseDesc();
        // Strips the application-server folder from the install root so the configurator, apps and
        // custom folders resolve beside it. For example, /opt/app/wildfly becomes /opt/app on
        // Unix. String.replace removes every occurrence of the segment, not just the last one.
        String ROOT_FOLDER = databaseDesc.getInstallationRootFolder().replace(File.separator + "wildfly", "");
        baseInformations.setLicenceContract(LicenseHelper.getContractId());

        // The commercial version is the system version minus its last dot-separated part; for
        // example, x.y.z gives x.y.
        int lastDot = databaseDesc.getProductVersion().toString().lastIndexOf('.');
        String productVersionCommercial = databaseDesc.getProductVersion().toString().substring(0, lastDot);

        baseInformations.setProductVersionCommercial(productVersionCommercial);
        baseInformations.setProductVersionSystem(databaseDesc.getProductVersion().toString());
        baseInformations.setOperatingSystemType(System.getProperties().getProperty("os.name"));
        baseInformations.setOperatingSystemVersion(System.getProperties().getProperty("os.version"));
        baseInformations.setDatabaseServerType(databaseDesc.getDatabaseServerName());
        baseInformations.setDatabaseServerVersion(databaseDesc.getDatabaseServerVersion());
        // Both dates share one try block. If the creation date cannot be parsed, the update date
        // is not set either. If only the update date fails, the creation date is already set.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            baseInformations.setDatabaseDateInstalled(sdf.parse(databaseDesc.getDatabaseCreatedDate()));
            baseInformations.setDatabaseDateUpdated(sdf.parse(databaseDesc.getDatabaseLastUpdateddate()));
        } catch (ParseException e) {
        }
        // Maximum heap the JVM may use, in bytes.
        baseInformations.setJvmMemory(Runtime.getRuntime().maxMemory());
        baseInformations.setSmtpServer(ConfigurationHelper.getString("mail.server"));
        // Measures the parent of the configured content store path, so any sibling folders of the
        // store are included in the size.
        baseInformations.setContentstoreSize(FileUtils.sizeOfDirectory(new File(ConfigurationHelper.getString("services.WebdriveService.contentstore.path") + File.separator + "..")));

        // Modules informations
        LOG.error("     * Modules status...");

        // Modules.properties
        File modulesFile = new File(ROOT_FOLDER + File.separator + "configurator" + File.separator + "modules.properties");
        // Lines are read in the platform default charset. Blank lines, lines starting with # and
        // lines without an equals sign are skipped.
        try(BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(modulesFile))) ) {

            while (reader.ready()) {
                String line = reader.readLine();
                if (line != null && !line.equals("") && !line.startsWith("#") && line.contains("=")) {
                    // The -1 limit keeps a trailing empty value, so a line ending in = still
                    // yields two parts. For example, module.reportImport.active=1 is stored as
                    // reportImport mapped to true; any value other than 1 gives false.
                    String[] module = line.split("=", -1);
                    baseInformations.getModules().put(module[0].replace("module.", "").replace(".active", ""), module[1].equals("1"));
                }
            }
        }

        // Connections
        LOG.error("     * Connections to external data...");
        // Records the category name of each connection definition; whether repeats are kept
        // depends on the collection behind getConnectionsTypesUsed.
        for (ConnectionDefinition connection : VDocManagers.getConnectorManager().getConnectionDefinitions()) {
            baseInformations.getConnectionsTypesUsed().add(connection.getCategoryName());
        }

        // Server APPS files
        LOG.error("     * Apps files...");
        // Only .zip files directly inside the apps folder are inspected. A missing folder leaves
        // the list empty.
        File customAppFolder = new File(ROOT_FOLDER + File.separator + "apps");
        if (customAppFolder.exists()) {
            for (File file : customAppFolder.listFiles()) {
                if (file.getName().endsWith(".zip")) {
                    baseInformations.getAppFiles().add(BaseInformations.getAppFromFile(file.getName(), new FileInputStream(file)));
                }
            }
        }

        // Server JAR files
        LOG.error("     * JAR files...");
        // Only .jar files directly inside custom/lib are inspected. A missing folder leaves the
        // list empty.
        File customJarFolder = new File(ROOT_FOLDER + File.separator + "custom" + File.separator + "lib");
        if (customJarFolder.exists()) {
            for (File file : customJarFolder.listFiles()) {
                if (file.getName().endsWith(".jar")) {
                    baseInformations.getJarFiles().add(BaseInformations.getJarFromFile(file.getName(), new FileInputStream(file)));
                }
            }
        }

        // Server JSP folder
        LOG.error("     * JSP templates");
        // Only the names of JSP templates are recorded, not their contents.
        File customJspFolder = new File(ROOT_FOLDER + File.separator + "custom" + File.separator
                + "webapp" + File.separator + "WEB-INF" + File.separator + "templates" + File.separator + "jsp");
        if (customJspFolder.exists()) {
            for (File file : customJspFolder.listFiles()) {
                if (file.getName().endsWith(".jsp")) {
                    baseInformations.getJspFiles().add(file.getName());
                }
            }
        }

        // Directory informations
        LOG.error("     * Directory metrics...");
        // Users are counted only with a status strictly between 0 and 99; the enabled count
        // additionally requires connectionAllowed=1.
        directoryInformations.setCountUsers(sqlCount("vdoc_user", "status>0 AND status<99"));
        directoryInformations.setCountUsersEnabled(sqlCount("vdoc_user", "connectionAllowed=1 AND status>0 AND status<99"));
        directoryInformations.setCountGroups(sqlCount("vdoc_group", "status>0"));
        directoryInformations.setCountOrganizations(sqlCount("vdoc_organization", "status>0"));
        // Enabled organizations are those with status exactly 1, which is a subset of the status>0
        // count above.
        directoryInformations.setCountOrganizationsEnabled(sqlCount("vdoc_organization", "status=1"));
        directoryInformations.setCountLocalizations(sqlCount("vdoc_localization", "status>0"));

        // Sites information
        LOG.error("     * Websites and Workplace...");
        // Any failure in this block is logged and the later steps still run, leaving
        // sitesInformations with whatever sites were recorded before the failure.
        try {
            LegacySiteExporter legacySiteExporter = new LegacySiteExporter();

            // Export progress messages are received and discarded.
            MessageListener messageListener = new MessageListener() {

                @Override
                public void onMessage(MessageEvent messageEvent) {
                }
            };

            // Switches the site DAO into secure mode under the sysadmin subject for the listing
            // and export; endSecureMode switches it back once the loop finishes.
            EasySiteServiceAccess.getDaoManager().beginSecureMode(JaasSecurityHandler.getSubject(TurbineSecurity.getSysAdmin()));
            // Every site gets an entry. Only the site named workplace gets its exported ZIP bytes;
            // the others get an empty array.
            for (SiteImpl site : EasySiteServiceAccess.getSites("", "")) {
                byte[] bytes = new byte[0];
                if (site.getName().equals("workplace")) {
                    LOG.error("         ** Found workplace, exporting it...");
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream);

                    // Export the site into the ZIP archive, ignoring progress messages
                    legacySiteExporter.exportSiteToZipArchive(site, zipOutputStream, new Properties(), messageListener);
                    // finish writes the ZIP central directory, so the bytes taken next form a
                    // complete archive. The later close calls have nothing left to write.
                    zipOutputStream.finish();

                    bytes = byteArrayOutputStream.toByteArray();
                    zipOutputStream.close();
                    byteArrayOutputStream.close();
                }
                // Map.put means a later site with the same name replaces an earlier entry.
                sitesInformations.getSites().put(site.getName(), bytes);
            }
            EasySiteServiceAccess.getDaoManager().endSecureMode();

        } catch (Exception e) {
            LOG.error(e);
        }

        // Reports stats
        reportsInformations = getReportsFromSql(ROOT_FOLDER);

        // Agent analysis
        LOG.error("     * Agents...");
        Collection<Agent> agents = VDocManagers.getAgentManager().getAgents().getItems(0, 999);
        Iterator<Agent> i_agent = agents.iterator();
        while (i_agent.hasNext()) {
            Agent agent = i_agent.next();

            // Inactive agents are skipped, so every recorded AgentSpecific has active set to true.
            if (!agent.isActive()) continue;

            AgentSpecific agentSpecific = new AgentSpecific();
            agentSpecific.setAgentName(agent.getName());
            agentSpecific.setAgentLabel(agent.getLabel());
            agentSpecific.setAgentDescription(agent.getDescription());
            agentSpecific.setAgentClass(agent.getClassName());
            agentSpecific.setScheduled(agent.isScheduled());
            agentSpecific.setActive(agent.isActive());
            agentSpecific.setLasteExecution(agent.getLastExecutionDate());


            agentSpecifics.add(agentSpecific);
        }


        // Deep process information
        // =========================
        LOG.error("     * Process deep analysis...");
        // Collect catalogs
        Collection<? extends IProject> projects = projectModule.getProjects(context);
        // For each project, the catalogs fetched with the value 0 are scanned for dynamic tables
        // and then workflows. A second catalog query with the value 4 then drives the storage
        // analysis.
        Iterator<? extends IProject> i_project = projects.iterator();
        while(i_project.hasNext()) {

            IProject currentProject = i_project.next();
            Collection<? extends ICatalog> catalogs = workflowModule.getCatalogs(context, 0, currentProject);
            Iterator<? extends ICatalog> i_catalog = catalogs.iterator();
            while(i_catalog.hasNext()) {

                // ================================
                // PROCESS DYNAMIC TABLE ANALYSIS
                // ================================

                ICatalog currentCatalog = i_catalog.next();
                LOG.error("         ** Dynamic tables for " + currentCatalog.getName() + "...");

                Collection<? extends IResourceDefinition> dynamicTableResourceDefinitions = workflowModule.getResourceDefinitions(context, currentCatalog);
                Iterator<? extends IResourceDefinition> i_resourceDefinition = dynamicTableResourceDefinitions.iterator();
                while (i_resourceDefinition.hasNext()) {
                    IResourceDefinition currentDynamicTableResourceDefinition = i_resourceDefinition.next();

                    // Only table resource definitions are dynamic tables
                    if (!(currentDynamicTableResourceDefinition.getNativeObject() instanceof TableResourceDefinition)) {
                        continue;
                    }
                    TableResourceDefinition dynamicTableRD = (TableResourceDefinition) currentDynamicTableResourceDefinition.getNativeObject();

                    // Init the dynamic table
                    WorkflowSpecific2 dynamicTableSpecific = new WorkflowSpecific2();
                    // This flag separates table entries from workflows and storages, which share
                    // the WorkflowSpecific2 type. The table's name and label go into the workflow
                    // name fields.
                    dynamicTableSpecific.setDynamicTable(true);
                    dynamicTableSpecific.setProjectName(currentProject.getName());
                    dynamicTableSpecific.setProjectLabel(currentProject.getLabel());
                    dynamicTableSpecific.setCatalogName(currentCatalog.getName());
                    dynamicTableSpecific.setCatalogLabel(currentCatalog.getLabel());
                    dynamicTableSpecific.setWorkflowName(currentDynamicTableResourceDefinition.getName());
                    dynamicTableSpecific.setWorkflowLabel(currentDynamicTableResourceDefinition.getLabel());

                    // Extra classes
                    if (dynamicTableRD.getExtensionClass()!=null && !dynamicTableRD.getExtensionClass().isEmpty()) {
                        // Extension classes are stored one per line, so splitting on newline
                        // yields one class name per element.
                        dynamicTableSpecific.getExtensionClasses().addAll(Arrays.asList(dynamicTableRD.getExtensionClass().split("\n")));
                    }
                    // Only the table's default view is inspected for view extension classes.
                    ResourceDefinitionView view = dynamicTableRD.getDefaultView();
                    if (view != null) {
                        // The view XML is decoded with the platform default charset, then searched
                        // as plain text.
                        String xmlDef = new String(view.getXmlDefinition());
                        if (xmlDef.contains("extensionClasses=")) {
                            // The offset 18 is the 17 characters of extensionClasses= plus the
                            // opening quote. The next substring then cuts at the closing quote, so
                            // extensionClasses="a.B&#xA;c.D" leaves a.B&#xA;c.D.
                            xmlDef = xmlDef.substring(xmlDef.indexOf("extensionClasses=") + 18);
                            xmlDef = xmlDef.substring(0, xmlDef.indexOf("\""));
                            if (!xmlDef.isEmpty()) {
                                // In XML, classes are separated by &#xD;&#xA;
                                // Replacing that with a linebreak character
                                xmlDef = xmlDef.replace("&#xD;&#xA;", "\n");
                                xmlDef = xmlDef.replace("&#13;&#10;", "\n");
                                // The CR LF entity pairs are replaced before lone LF entities, so
                                // each pair becomes a single newline. Continuing the example,
                                // a.B&#xA;c.D splits into a.B and c.D.
                                xmlDef = xmlDef.replace("&#xA;", "\n");

                                // Keyed by the default view's name, so each table contributes at
                                // most this one view entry.
                                dynamicTableSpecific.getViewsExtensionClasses().put(dynamicTableRD.getDefaultView().getName(), Arrays.asList(xmlDef.split("\n")));
                            }
                        }
                    }

                    // Subscription groups
                    try {
                        // A transform failure leaves the subscriptions unset, and the table is
                        // still recorded.
                        dynamicTableSpecific.setSubscriptions(WorkflowAnalyzer.getSubscriptions(dynamicTableRD));
                    } catch (TransformerException e) {
                        LOG.error(e);
                    }

                    // Table form scripts and extra classes
                    HashMap<String, Collection<String>> subformsExtensionClasses = new HashMap<>();
                    // The table's own form is stored as its only subform, keyed by the table name,
                    // giving the same map shape that workflows use for subforms.
                    subformsExtensionClasses.put(currentDynamicTableResourceDefinition.getName(), dynamicTableRD.getForm().getExtensionClassesNames());
                    dynamicTableSpecific.setSubformsExtensionClasses(subformsExtensionClasses);
                    // Scripts are read from the native object of the table's form.
                    dynamicTableSpecific.setSubformsScripts(WorkflowAnalyzer.getScripts((Form) dynamicTableRD.getForm().getNativeObject()));

                    dynamicTableSpecifics.add(dynamicTableSpecific);
                }


                // ===========================
                // PROCESS WORKFLOW ANALYSIS
                // ===========================

                LOG.error("         ** Workflows for " + currentCatalog.getName() + "...");
                Collection<? extends IWorkflowContainer> wkfContainers = workflowModule.getWorkflowContainers(context, currentCatalog);
                Iterator<? extends IWorkflowContainer> i_wkfContainer = wkfContainers.iterator();
                while(i_wkfContainer.hasNext()) {
                    IWorkflowContainer currentContainer = i_wkfContainer.next();
                    Collection<? extends IWorkflow> wkfs = workflowModule.getWorkflows(context, currentContainer);
                    Iterator<? extends IWorkflow> i_wkf = wkfs.iterator();

                    // Counts the workflows seen in this container so the last one iterated can be
                    // flagged; it restarts at zero for each container.
                    int version=0;
                    while(i_wkf.hasNext()) {
                        IWorkflow currentWkf = i_wkf.next();

                        // Init the workflow
                        WorkflowSpecific2 workflowSpecific = new WorkflowSpecific2();
                        workflowSpecific.setProjectName(currentProject.getName());
                        workflowSpecific.setProjectLabel(currentProject.getLabel());
                        workflowSpecific.setCatalogName(currentCatalog.getName());
                        workflowSpecific.setCatalogLabel(currentCatalog.getLabel());
                        // Container name and label are read from the workflow itself rather than
                        // from the loop's container variable.
                        workflowSpecific.setContainerName(currentWkf.getWorkflowContainer().getName());
                        workflowSpecific.setContainerLabel(currentWkf.getWorkflowContainer().getLabel());
                        workflowSpecific.setWorkflowName(currentWkf.getName());
                        workflowSpecific.setWorkflowLabel(currentWkf.getLabel());
                        workflowSpecific.setWorkflowVersion(currentWkf.getVersionNumber());
                        workflowSpecific.setWorkflowStatus(currentWkf.getLifeCycleStatus());
                        // One count query per workflow; instances are matched through the
                        // workflow's name.
                        workflowSpecific.setResourcesCount(sqlCountResourceFrom(currentWkf));

                        // The native workflow and its resource definition feed the script-task,
                        // script, subscription and form lookups below.
                        Workflow wf = (Workflow) currentWkf.getNativeObject();
                        ResourceDefinition rd = wf.getResourceDefinition();

                        // Script tasks
                        Collection<ScriptTask> scriptTasks = VDPManagers.getGraphManager().getScriptTasks(wf);
                        // Each script task with a non-null script is stored Base64-encoded under
                        // the task's name. Tasks without script data are left out.
                        for (ScriptTask task : scriptTasks) {
                            byte[] utf8Data = task.getEntity().getScript();
                            if (utf8Data != null) {
                                workflowSpecific.getDiagramScripts().put(
                                        task.getEntity().getName(),
                                        new String(Base64.encodeBase64(utf8Data), ENCODING)
                                );
                            }
                        }

                        // Workflow extra classes
                        if (rd.getExtensionClass()!=null && !rd.getExtensionClass().isEmpty()) {
                            workflowSpecific.getExtensionClasses().addAll(Arrays.asList(rd.getExtensionClass().split("\n")));
                        }
                        // Views come from the whole container, so every workflow of the same
                        // container records the same view entries.
                        Collection<? extends IView> views = workflowModule.getViews(context, currentContainer);
                        Iterator<? extends IView> i_view = views.iterator();
                        while (i_view.hasNext()) {
                            IView currentView = i_view.next();
                            String xmlDef = new String(currentView.getXmlDefinition());
                            if (xmlDef.contains("extensionClasses=")) {
                                // Same attribute extraction as for the dynamic table default view:
                                // skip 18 characters, then cut at the closing quote.
                                xmlDef = xmlDef.substring(xmlDef.indexOf("extensionClasses=") + 18);
                                xmlDef = xmlDef.substring(0, xmlDef.indexOf("\""));
                                if (!xmlDef.isEmpty()) {
                                    workflowSpecific.getViewsExtensionClasses().put(currentView.getName(), Arrays.asList(xmlDef.split("\n")));
                                }
                            }
                        }

                        // Subscription groups
                        try {
                            // A transform failure leaves the subscriptions unset, and the workflow
                            // is still recorded.
                            workflowSpecific.setSubscriptions(WorkflowAnalyzer.getSubscriptions(rd));
                        } catch (TransformerException e) {
                            LOG.error(e);
                        }

                        // Workflow scripts
                        String[] workflowScriptList = new String(wf.getJScript(), ENCODING).split("function ", -1);
                        for (String currentScript : workflowScriptList) {
                            if (currentScript.contains("{")) {
                                // The title is everything before the first parenthesis; for
                                // example, the segment foo(a) {\n x();\n} gives the title foo.
                                String currentScriptTitle = currentScript.substring(0, currentScript.indexOf("("));

                                // ignore well known non-interesting functions
                                if (currentScript.startsWith("onStateOperation")
                                        || currentScript.startsWith("onFieldOperation")
                                        || currentScript.startsWith("onActorsOperation")
                                        || currentScript.startsWith("onEnterTest")
                                        || currentScript.startsWith("AutoStage")
                                        || currentScript.contains("manager.getGraphManager()")) {
                                    continue;
                                }

                                // Get script body by looking for first { and last }
                                currentScript = currentScript.substring(currentScript.indexOf("{"),currentScript.lastIndexOf("}") + 1);

                                // skip empty - Windows and Linux formats
                                if (currentScript.equals("{\n}") || currentScript.equals("{\r\n}"))
                                    continue;

                                // Continuing the example, the body {\n x();\n} is turned into
                                // bytes with the platform default charset, Base64-encoded and
                                // stored under foo. A later function with the same title replaces
                                // it.
                                workflowSpecific.getWorkflowScripts().put(currentScriptTitle, new String(Base64.encodeBase64(currentScript.getBytes()), ENCODING));
                            }
                        }

                        // Document
                        QueryResult<?> documentForms = VDPManagers.getFormManager().getWorkflowForms(wf);
                        // Each form group is analyzed twice from the same query result, once for
                        // extension classes and once for scripts; task, action and subform groups
                        // follow the same pattern.
                        workflowSpecific.setDocumentExtensionClasses(WorkflowAnalyzer.getClasses(documentForms));
                        workflowSpecific.setDocumentScripts(WorkflowAnalyzer.getScripts(documentForms));

                        // Task
                        QueryResult<?> tasksForms = VDPManagers.getFormManager().getTaskForms(wf);
                        workflowSpecific.setTasksExtensionClasses(WorkflowAnalyzer.getClasses(tasksForms));
                        workflowSpecific.setTasksScripts(WorkflowAnalyzer.getScripts(tasksForms));

                        // Actions
                        QueryResult<?> actionsForms = VDPManagers.getFormManager().getTransitionInletForms(wf);
                        workflowSpecific.setActionsExtensionClasses(WorkflowAnalyzer.getClasses(actionsForms));
                        workflowSpecific.setActionsScripts(WorkflowAnalyzer.getScripts(actionsForms));

                        // Sub forms
                        QueryResult<?> subformsForms = VDPManagers.getFormManager().getWorkflowSubForms(wf);
                        workflowSpecific.setSubformsExtensionClasses(WorkflowAnalyzer.getClasses(subformsForms));
                        workflowSpecific.setSubformsScripts(WorkflowAnalyzer.getScripts(subformsForms));

                        // Mail forms
                        QueryResult<?> taskmailsForms = VDPManagers.getFormManager().getTaskMailFormsByWorkflow(wf);
                        QueryResult<?> outletmailsForms = VDPManagers.getFormManager().getTransitionOutletMailFormsByWorkflow(wf);
                        QueryResult<?> infomailsForms = VDPManagers.getFormManager().getComplementaryInfoMailForms(wf);
                        // The three mail form groups are merged into single maps. putAll lets a
                        // later group overwrite an entry with the same key from an earlier group.
                        workflowSpecific.getMailsExtensionClasses().putAll(WorkflowAnalyzer.getClasses(taskmailsForms));
                        workflowSpecific.getMailsExtensionClasses().putAll(WorkflowAnalyzer.getClasses(outletmailsForms));
                        workflowSpecific.getMailsExtensionClasses().putAll(WorkflowAnalyzer.getClasses(infomailsForms));
                        workflowSpecific.getMailsScripts().putAll(WorkflowAnalyzer.getScripts(taskmailsForms));
                        workflowSpecific.getMailsScripts().putAll(WorkflowAnalyzer.getScripts(outletmailsForms));
                        workflowSpecific.getMailsScripts().putAll(WorkflowAnalyzer.getScripts(infomailsForms));

                        version++;

                        // Only the workflow iterated last in its container lets version reach the
                        // collection size. With three workflows the counter becomes 1, 2, 3, and
                        // only the third is flagged, so the flag follows the iteration order of
                        // getWorkflows.
                        workflowSpecific.setLastVersion(version >= wkfs.size());

                        workflowSpecifics.add(workflowSpecific);
                    }


                }

            }

            // ====================
            // STORAGE ANALYSIS
            // ====================

            LOG.error("         ** Storages for " + currentProject.getName() + "...");
            // The catalog variables are reused for a second query with the value 4, whose resource
            // definitions are analyzed as storages.
            catalogs = workflowModule.getCatalogs(context, 4, currentProject);
            i_catalog = catalogs.iterator();
            while (i_catalog.hasNext()) {
                ICatalog currentCatalog = i_catalog.next();

                Collection<? extends IResourceDefinition> storageResourceDefinitions = workflowModule.getResourceDefinitions(context, currentCatalog);
                Iterator<? extends IResourceDefinition> i_resourceDefinition = storageResourceDefinitions.iterator();
                while (i_resourceDefinition.hasNext()) {

                    IResourceDefinition currentStorageResourceDefinition = i_resourceDefinition.next();
                    // Every resource definition of these catalogs is recorded as a storage, with
                    // no filtering by kind.
                    ResourceDefinition rd = (ResourceDefinition) currentStorageResourceDefinition.getNativeObject();

                    // Init the storage
                    WorkflowSpecific2 storageSpecific = new WorkflowSpecific2();
                    storageSpecific.setProjectName(currentProject.getName());
                    storageSpecific.setProjectLabel(currentProject.getLabel());
                    storageSpecific.setCatalogName(currentCatalog.getName());
                    storageSpecific.setCatalogLabel(currentCatalog.getLabel());
                    storageSpecific.setWorkflowName(currentStorageResourceDefinition.getName());
                    storageSpecific.setWorkflowLabel(currentStorageResourceDefinition.getLabel());
                    // Counts rows in the data table tied to this resource definition's name.
                    storageSpecific.setResourcesCount(sqlCountResourceFrom(currentStorageResourceDefinition));


                    // Extra classes
                    if (rd.getExtensionClass()!=null && !rd.getExtensionClass().isEmpty()) {
                        storageSpecific.getExtensionClasses().addAll(Arrays.asList(rd.getExtensionClass().split("\n")));
                    }
                    // Views are requested per resource definition here, whereas workflows take
                    // them from their container.
                    Collection<? extends IView> views = workflowModule.getViews(context, rd);
                    Iterator<? extends IView> i_view = views.iterator();
                    while (i_view.hasNext()) {
                        IView currentView = i_view.next();
                        String xmlDef = new String(currentView.getXmlDefinition());
                        if (xmlDef.contains("extensionClasses=")) {
                            xmlDef = xmlDef.substring(xmlDef.indexOf("extensionClasses=") + 18);
                            xmlDef = xmlDef.substring(0, xmlDef.indexOf("\""));
                            if (!xmlDef.isEmpty()) {
                                storageSpecific.getViewsExtensionClasses().put(currentView.getName(), Arrays.asList(xmlDef.split("\n")));
                            }
                        }
                    }

                    // Subscription groups
                    try {
                        storageSpecific.setSubscriptions(WorkflowAnalyzer.getSubscriptions(rd));
                    } catch (TransformerException e) {
                        LOG.error(e);
                    }

                    // Storage sub forms
                    QueryResult<?> subformsForms = VDPManagers.getFormManager().getResourceDefinitionForms(rd);
                    // Forms attached to the storage's resource definition are recorded as its
                    // subforms.
                    storageSpecific.setSubformsExtensionClasses(WorkflowAnalyzer.getClasses(subformsForms));
                    storageSpecific.setSubformsScripts(WorkflowAnalyzer.getScripts(subformsForms));

                    // The flag marks storages within the shared WorkflowSpecific2 format used for
                    // all three lists.
                    storageSpecific.setStorage(true);

                    storageSpecifics.add(storageSpecific);

                }
            }
        }
        // Unset large objects
        projects = null;


        // CONNECTORS ANALYSIS
        // ====================
        LOG.error("     * Connectors...");
        // Runs last and replaces the connectors field with a freshly built list.
        connectors = getConnectorsFromSql();
    }

    /**
     * Must follow doAnalyze. It writes two header lines, then nine Base64 lines in a fixed order:
     * base, directory, sites, reports, agents, dynamic tables, workflows, storages, connectors. A
     * reader has to consume them in that same order. Closing the writer also closes the given
     * stream.
     */
    public void makeResults(OutputStream outputStream) throws IOException {

        LOG.error("     * Serialization and writing of the gathered information...");

        // serialize to JSON
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        // This Gson instance formats every Date value as yyyy-MM-dd, so the time of day is not
        // written for any date in the beans.
        String jsonBaseInformations = gson.toJson(baseInformations);
        String jsonDirectoryInformations = gson.toJson(directoryInformations);
        String jsonSitesInformations = gson.toJson(sitesInformations);
        String jsonReportsInformations = gson.toJson(reportsInformations);

        String jsonAgents = gson.toJson(agentSpecifics);

        String jsonDynamicTables = gson.toJson(dynamicTableSpecifics);
        String jsonWorkflows = gson.toJson(workflowSpecifics);
        String jsonStorages = gson.toJson(storageSpecifics);

        String jsonConnectors = gson.toJson(connectors);

        // write them to file
        Writer writer = new OutputStreamWriter(outputStream, ENCODING);

        // Metadata at the top of the file: format signature
        writer.write(Consts.FILE_FORMAT_SIGNATURE_v3 + "\n");

        // Encoding marker
        writer.write((ENCODING.equals("UTF-8")?Consts.FILE_ENCODING_SIGNATURE_UTF8:Consts.FILE_ENCODING_SIGNATURE_WINDOWS) + "\n");

        // Now the contents follow, one Base64 block per row
        writer.write(new String(Base64.encodeBase64(jsonBaseInformations.getBytes()), ENCODING) + "\n");
        // Each JSON text becomes bytes in the platform default charset and is Base64-encoded.
        // Base64 output is ASCII, so building the String with ENCODING keeps the same characters.
        writer.write(new String(Base64.encodeBase64(jsonDirectoryInformations.getBytes()), ENCODING) + "\n");
        writer.write(new String(Base64.encodeBase64(jsonSitesInformations.getBytes()), ENCODING) + "\n");
        writer.write(new String(Base64.encodeBase64(jsonReportsInformations.getBytes()), ENCODING) + "\n");

        writer.write(new String(Base64.encodeBase64(jsonAgents.getBytes()), ENCODING) + "\n");

        writer.write(new String(Base64.encodeBase64(jsonDynamicTables.getBytes()), ENCODING) + "\n");
        writer.write(new String(Base64.encodeBase64(jsonWorkflows.getBytes()), ENCODING) + "\n");
        writer.write(new String(Base64.encodeBase64(jsonStorages.getBytes()), ENCODING) + "\n");

        writer.write(new String(Base64.encodeBase64(jsonConnectors.getBytes()), ENCODING) + "\n");
        // Flushes the buffered text. OutputStreamWriter.close also closes outputStream, so the
        // caller cannot write to it afterwards.
        writer.close();
    }

    /**
     * Runs SELECT COUNT(*) with the table and condition concatenated into the SQL text, so both
     * must be valid SQL fragments; the callers in doAnalyze pass fixed literals. Returns 0 if no
     * row comes back.
     */
    private int sqlCount(String table, String condition) throws SQLException {
        int nb=0;
        // Each count opens and closes its own connection through try-with-resources.
        try (Connection connection = SQL.getConnection()) {

            try (PreparedStatement ps = connection.prepareStatement("SELECT COUNT(*) AS nb FROM " + table + " WHERE " + condition);
                 ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    nb = rs.getInt("nb");
                }
            }
        }
        return nb;
    }

    /**
     * Maps the database server name to a short label by case-insensitive substring tests, checked
     * in the order shown. For example, Microsoft SQL Server gives MSSQL. A name matching none
     * gives UNKNOWN, which getReportsFromSql treats like any non-Oracle database.
     */
    public static String getDbType(BaseInformations baseInformations) {
        String productName = baseInformations.getDatabaseServerType();
        if (productName.toUpperCase().contains("MYSQL")) {
            return "MYSQL";
        } else if (productName.toUpperCase().contains("MICROSOFT SQL SERVER")) {
            return "MSSQL";
        } else if (productName.toUpperCase().contains("ORACLE")) {
            return "ORACLE";
        } else if (productName.toUpperCase().contains("DB2")) {
            return "DB2";
        }
        else if (productName.toUpperCase().contains("DERBY")) {
            return "DERBY";
        }
        return "UNKNOWN";
    }

    /**
     * Builds report counts per engine. When the reportImport module is active, it also collects
     * process planifications and the latest import date. baseInformations must already hold the
     * database type, system version and module flags.
     */
    private ReportsInformations getReportsFromSql(String ROOT_FOLDER) throws SQLException, ClassNotFoundException, UnsupportedEncodingException, IOException {

        String SQL_SELECT_REPORTS = "SELECT ENGINE_CLASS_NAME, count(*) Quantity ";

        String dbType = getDbType(baseInformations);
        // The major version is the text before the first dot; for example, 2025.x gives 2025.
        String productVersion = baseInformations.getProductVersionSystem().split("\\.")[0];
        boolean is2025OrAbove = false;

        try {
            // A major version of 2025 or higher selects the lower-case table name below.
            is2025OrAbove = Integer.parseInt(productVersion)>=2025;
        } catch (NumberFormatException e) {
            // Unparsable version: treated as older than 2025
        }
        // Oracle filters the active flag as 'Y', and other databases as 1. Combined with the
        // version check, this gives four query variants.
        if ("ORACLE".equals(dbType)) {
            if (is2025OrAbove) {
                SQL_SELECT_REPORTS += "FROM rpt_jdo_report WHERE ACTIVE='Y' GROUP BY ENGINE_CLASS_NAME";
            } else {
                SQL_SELECT_REPORTS += "FROM RPT_JDO_REPORT WHERE ACTIVE='Y' GROUP BY ENGINE_CLASS_NAME";
            }
        } else {
            if (is2025OrAbove) {
                SQL_SELECT_REPORTS += "FROM rpt_jdo_report WHERE ACTIVE=1 GROUP BY ENGINE_CLASS_NAME";
            } else {
                SQL_SELECT_REPORTS += "FROM RPT_JDO_REPORT WHERE ACTIVE=1 GROUP BY ENGINE_CLASS_NAME";
            }
        }
        String SQL_SELECT_PROCESS = "SELECT PRO_NAME, PRO_SCHE_LAST_EXEC FROM VDPPROCESS";

        Integer reportsCountBirt=0;
        Integer reportsCountCrystal=0;
        ReportsInformations reportsInformations = new ReportsInformations();

        LOG.error("     * Reports publication...");

        try (Connection connection = SQL.getConnection()) {
            try (PreparedStatement ps = connection.prepareStatement(SQL_SELECT_REPORTS);
                 ResultSet rs = ps.executeQuery()) {
                // Quantities from the grouped rows are summed per engine. Rows for any other
                // engine class match no case and are not counted.
                while (rs.next()) {
                    switch (rs.getString("ENGINE_CLASS_NAME")) {
                        case "com.axemble.vdocportal.report.engines.BirtEngine":
                            reportsCountBirt += rs.getInt("Quantity");
                            break;
                        case "com.axemble.vdocportal.report.engines.CrystalEngine":
                            reportsCountCrystal += rs.getInt("Quantity");
                            break;
                    }
                }
            }
        }
        reportsInformations.setCountBirt(reportsCountBirt);
        reportsInformations.setCountCrystal(reportsCountCrystal);

        // Boolean.TRUE.equals treats a missing module entry as inactive. The planification and
        // import steps therefore run only when modules.properties sets reportImport to 1.
        if (Boolean.TRUE.equals(baseInformations.getModules().get("reportImport"))) {

            LOG.error("     * Reports planification...");
            try (Connection connection = SQL.getConnection();
                 PreparedStatement ps = connection.prepareStatement(SQL_SELECT_PROCESS);
                 ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Keyed by process name, holding the last scheduled execution timestamp.
                    reportsInformations.getPlanifications().put(rs.getString("PRO_NAME"), rs.getTimestamp("PRO_SCHE_LAST_EXEC"));
                }
            }

            // Import process analysis
            try {
                // Keeps the latest date among logs of type 'D': the first such log seeds the
                // maximum, and each later one replaces it only if strictly after. With no such
                // log, the last import stays null.
                Date maxLogDate = null;
                Collection events = VDPImportServiceAccess.getImportEventsFromDb();
                Iterator i_eventLog = events.iterator();
                while (i_eventLog.hasNext()) {
                    ImportLog log = (ImportLog) i_eventLog.next();
                    if (log.getLogType() == 'D') {
                        if (maxLogDate == null) {
                            maxLogDate = log.getLogDate();
                            continue;
                        }
                        if (log.getLogDate().after(maxLogDate)) {
                            maxLogDate = log.getLogDate();
                        }
                    }
                }
                reportsInformations.setLastImport(maxLogDate);
            } catch (Exception e) {
                LOG.error(e);
            }
        }
        return reportsInformations;
    }

    private int sqlCountResourceFrom(IWorkflow workflow) throws SQLException {

        String SQL_SELECT_COUNT_WORKFLOW = "SELECT count(vdp_workflow_instance.id) nb FROM vdp_workflow_instance LEFT JOIN vdp_workflow ON vdp_workflow_instance.workflow_id = vdp_workflow.id WHERE vdp_workflow.name=?";

        int nb=0;
        try (Connection connection = SQL.getConnection()) {

            try (PreparedStatement ps = connection.prepareStatement(SQL_SELECT_COUNT_WORKFLOW)) {
                ps.setString(1, workflow.getName());
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next()) {
                        nb = rs.getInt("nb");
                    }
                }
            }
        }
        return nb;
    }
    /**
     * Counts rows of vdp_resource_table whose tableName equals the data table name of the resource
     * definition with the given name; returns 0 if no row comes back.
     */
    private int sqlCountResourceFrom(IResourceDefinition resourceDefinition) throws SQLException {

        String SQL_SELECT_COUNT_RESOURCE_TABLE = "SELECT count(vdp_resource_table.id) nb FROM vdp_resource_table LEFT JOIN vdp_resource_definition ON vdp_resource_table.tableName = vdp_resource_definition.dataTableName WHERE vdp_resource_definition.name=?";

        int nb=0;
        try (Connection connection = SQL.getConnection()) {

            try (PreparedStatement ps = connection.prepareStatement(SQL_SELECT_COUNT_RESOURCE_TABLE)) {
                ps.setString(1, resourceDefinition.getName());
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next()) {
                        nb = rs.getInt("nb");
                    }
                }
            }
        }
        return nb;
    }

    /**
     * Returns service connectors grouped from vdoc_service_connector, followed by treatment
     * connectors found in script task data. Both queries share one connection.
     */
    private Collection<Connector> getConnectorsFromSql() throws SQLException {
        String SQL_SELECT_SERVICE_CONNECTORS="SELECT name, parentType, alternateParentType, enable, count(name) usageCount "
                + "FROM vdoc_service_connector "
                + "GROUP BY name, parentType, alternateParentType, enable "
                + "ORDER BY name";
        String SQL_SELECT_TREATMENT_CONNECTORS="SELECT data FROM vdp_script_task WHERE type=6";
        Collection<Connector> connectors = new ArrayList<Connector>();
        try (Connection connection = SQL.getConnection()) {
            // Rows are grouped on name, both parent types and the enable flag, so a name appearing
            // with two enable values yields two entries, each with its own usage count.
            try (PreparedStatement ps = connection.prepareStatement(SQL_SELECT_SERVICE_CONNECTORS); ResultSet rs = ps.executeQuery()) {
                while(rs.next()) {
                    Connector connector = new Connector();
                    connector.setName(rs.getString("name"));
                    connector.setParentType(rs.getString("parentType"));
                    connector.setAlternateParentType(rs.getString("alternateParentType"));
                    connector.setEnabled(rs.getBoolean("enable"));
                    connector.setUsageCount(rs.getInt("usageCount"));
                    connector.setType(Connector.ConnectorType.SERVICE);
                    connectors.add(connector);
                }
            }

            // For treatment load all scripts and parse names
            Map<String,Integer> mapTreatments = new HashMap<String,Integer>();

            try (PreparedStatement ps = connection.prepareStatement(SQL_SELECT_TREATMENT_CONNECTORS)) {
                try (ResultSet rs = ps.executeQuery()) {
                    while(rs.next()) {
                        // Script data is decoded as UTF-8, and the connector name is taken between
                        // ConnectorName=" and the next quote. The offset 15 is the 14 characters
                        // of ConnectorName= plus the quote, so ConnectorName="crm" gives crm.
                        String key = new String(rs.getBytes("data"), "UTF-8");
                        key = key.substring(key.indexOf("ConnectorName=")+15);
                        key = key.substring(0, key.indexOf("\""));

                        // Counts how many script rows reference each name: the first sighting
                        // stores 1, and each later one increments the count.
                        if (!mapTreatments.containsKey(key)) {
                            mapTreatments.put(key, 1);
                            continue;
                        }

                        mapTreatments.put(key, mapTreatments.get(key).intValue() + 1);
                    }

                    //And insert the keyset to connectors list
                    Iterator<String> i_connectors = mapTreatments.keySet().iterator();
                    // Adds one TREATMENT connector per distinct name, marked enabled and carrying
                    // its count. HashMap iteration gives no particular order.
                    while (i_connectors.hasNext()) {

                        String key = i_connectors.next();
                        Connector connector = new Connector();
                        connector.setName(key);
                        connector.setEnabled(true);
                        connector.setUsageCount(mapTreatments.get(key));
                        connector.setType(Connector.ConnectorType.TREATMENT);

                        connectors.add(connector);


                    }
                } catch (UnsupportedEncodingException e) {
                    LOG.error(e);
                }
            }
        }
        return connectors;
    }
}
