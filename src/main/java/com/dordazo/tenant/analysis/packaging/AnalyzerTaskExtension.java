/*
 * Runs a tenant analysis, saves the results to a timestamped file and POSTs the same results to a
 * configured URL. The tenant id comes from the database user name, and the tenant name and
 * environment come from an environment variable. All three are placed in the upload's query
 * string. doAnalyze must run before makeResults, which is called once for the file and once for
 * the upload. Any exception is logged and skips the remaining steps.
 */
package com.dordazo.tenant.analysis.packaging;

import com.axemble.vdoc.VDocManagers;
import com.axemble.vdoc.sdk.modules.IWorkflowModule;
import com.axemble.vdoc.sdk.packaging.extensions.BaseTaskExtension;
import com.axemble.vdoc.sdk.utils.Logger;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.dordazo.tenant.analysis.core.AnalyzerModule;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Main class which be called to start analysis
 */
public class AnalyzerTaskExtension extends BaseTaskExtension {
	private final Logger LOG = Logger.getLogger(AnalyzerTaskExtension.class);
	private final String UNKNOWN_VALUE = "UNKNOWN";

	protected void execute(Map<String, String> parameters) {
		String EXPERT_URL = getPortalModule().getConfiguration().getStringProperty("com.dordazo.tenant.analysis.target.url");
		if (EXPERT_URL == null || EXPERT_URL.equals("")) {
			LOG.error("Key com.dordazo.tenant.analysis.target.url is empty, skipping analysis.");
			return;
		}
		try {
			String tenantId = VDocManagers.getDatabaseManager().getDatabaseDesc().getDatabaseServerUsername();
			// Only user names starting with "mcm" are parsed: "mcm_acme@host" gives "acme", and
			// "mcm_acme" also gives "acme".
			if (tenantId != null && tenantId.startsWith("mcm")) {
				try {
					if (tenantId.contains("_")) {
						if (tenantId.contains("@")) tenantId = tenantId.substring(tenantId.indexOf("_") + 1, tenantId.indexOf("@"));
						else tenantId = tenantId.substring(tenantId.indexOf("_") + 1);
					}
					else {
						tenantId = UNKNOWN_VALUE;
					}
				}
				catch (IndexOutOfBoundsException e) {
					tenantId = UNKNOWN_VALUE;
				}
			}
			else {
				tenantId = UNKNOWN_VALUE;
			}
			String tenantName = UNKNOWN_VALUE;
			String tenantEnv = UNKNOWN_VALUE;
			String mcmTags = System.getenv("FILEBEAT_LOGSTASH_TAGS");
			if (mcmTags != null && !mcmTags.equals("") && mcmTags.contains("env:") && mcmTags.contains("tenant:")) {
				// Any tag set without "env:preprod" is treated as prod.
				tenantEnv = mcmTags.contains("env:preprod") ? "preprod" : "prod";
				// Everything after "tenant:" is kept, so "env:prod,tenant:abc" gives "abc", but
				// any tags after it would be kept too.
				tenantName = mcmTags.substring(mcmTags.indexOf("tenant:") + 7);
			}
			LOG.error("==== Dordazo Tenant Analysis : Started! ====");
			IWorkflowModule workflowModule = getWorkflowModule();
			AnalyzerModule analyzerModule = new AnalyzerModule(getProjectModule(), workflowModule);
			analyzerModule.doAnalyze();
			LOG.error("* Dordazo Tenant Analysis : Completed, saving results...");
			// The "/../" suffix places the file in the parent of the content store directory.
			String path = getPortalModule().getConfiguration().getStringProperty("services.WebdriveService.contentstore.path") + "/../";

			path = path.concat("Inventory_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".analyst");
			OutputStream os = new FileOutputStream(path);
			analyzerModule.makeResults(os);
			LOG.error("* Dordazo Tenant Analysis : Trying to send results...");
			// The results are rendered a second time into memory because the request body needs
			// the bytes and their length.
			try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
				analyzerModule.makeResults(byteArrayOutputStream);
				byte[] bytes = byteArrayOutputStream.toByteArray();
				RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
				Request request = new Request.Builder()
				  .url(EXPERT_URL + "?client=" + tenantName + ";" + tenantEnv + ";" + tenantId + "&method=MCM")
				  .method("POST", body)
				  .addHeader("Content-Type", "application/octet-stream")
				  .addHeader("Content-Length", String.valueOf(bytes.length))
				  .build();
				OkHttpClient okHttpClient = new OkHttpClient();
				Response response = okHttpClient.newCall(request).execute();
				// A non-2xx reply is turned into an exception so that it is logged below; the
				// local file has already been written by then.
				if (!response.isSuccessful()) throw new IOException(response.message());
			}
			LOG.error("==== Dordazo Tenant Analysis : End of treatment. ====");
		}
		catch (Exception e) {
			LOG.error(e);
		}
	}
}
