/*
 * Runs a tenant inventory from a platform agent. It builds an AnalyzerModule from the project and
 * workflow modules and calls doAnalyze. It then has makeResults write into a timestamped
 * ".analyst" file one directory above the configured Web Drive content store path. doAnalyze runs
 * before makeResults in the same try block, so if the analysis throws, no file is created.
 * Progress text comes from localized static strings, and any exception is shown in the agent
 * output and logged.
 */
package com.dordazo.tenant.analysis.agents;

import com.axemble.vdoc.sdk.agent.base.BaseAgent;
import com.axemble.vdoc.sdk.modules.IWorkflowModule;
import com.axemble.vdoc.sdk.utils.Logger;
import com.dordazo.tenant.analysis.core.AnalyzerModule;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TenantAnalysisAgent extends BaseAgent {

    private static final Logger LOG = Logger.getLogger(TenantAnalysisAgent.class);

    /*
     * (non-Javadoc)
     *
     * @see com.axemble.vdoc.sdk.agent.base.BaseAgent#execute()
     */
    @Override
    protected void execute() {

        //Get path with Web Drive contentstore
        String path = this.getPortalModule().getConfiguration()
                .getStringProperty("services.WebdriveService.contentstore.path") + "/../";

        //Getting the workflow module
        IWorkflowModule workflowModule = getWorkflowModule();
        //Create the analyzer
        AnalyzerModule analyzerModule = new AnalyzerModule(getProjectModule(), workflowModule);

        try {

            //Get the statics messages for the locale
            printInfo(workflowModule.getStaticString("LG_DORDAZO_TENANT_ANALYSIS_AGENT_MESSAGE_STARTING"));

            //Run the analysis
            analyzerModule.doAnalyze();

            printInfo(workflowModule.getStaticString("LG_DORDAZO_TENANT_ANALYSIS_AGENT_MESSAGE_PROCESSING"));

            //Create a timestamp
            String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            // The stamp is 14 digits from year down to second, so two runs in the same second
            // produce the same name, and FileOutputStream overwrites that file.
            String filepath = path.concat("Inventory_" + timestamp + ".analyst");

            //Create a file and write results
            analyzerModule.makeResults(new FileOutputStream(filepath));

            // getCanonicalPath resolves the "/../" segment, so the message names the real parent
            // directory rather than the content store path.
            printInfo(workflowModule.getStaticString("LG_DORDAZO_TENANT_ANALYSIS_AGENT_MESSAGE_DONE")
                    .concat(new File(filepath).getCanonicalPath()));

        } catch (Exception e) {
            printError(e.getMessage());
            LOG.error(e);
        }
    }
}
