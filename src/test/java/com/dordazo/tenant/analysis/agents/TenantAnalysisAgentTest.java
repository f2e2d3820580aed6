/*
 * Runs the tenant analysis agent against a host started in a temporary folder, then checks the
 * inventory file it writes. Each test starts its own tenant with TestHost.start and may drop extra
 * files into the installation or swap a resource definition first. It then calls runAgent, which
 * runs the agent through the host, finds the one inventory file in that tenant's store folder and
 * decodes its nine Base64 lines into JSON blocks. The assertions read those blocks by position, so
 * block order is checked too: base data, directory counts, sites, reports, agents, tables,
 * workflows, storages and connectors.
 */
package com.dordazo.tenant.analysis.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.axemble.vdoc.host.ExampleHost;
import com.axemble.vdoc.sdk.modules.impl.ProjectModule;
import com.axemble.vdp.resource.domain.ResourceDefinition;
import com.axemble.vdp.resource.domain.TableResourceDefinition;
import com.dordazo.tenant.analysis.TestHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TenantAnalysisAgentTest {

    /**
     * Each test creates a subfolder under this one. The subfolder's name also names the in-memory
     * database that TestHost.start opens, so tenants in different tests do not share data.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesTheInventoryOfTheTenant() throws Exception {
        // TestHost.start returns the installation folder, and the jar and app files below are
        // written into it before the agent runs.
        File install = TestHost.start(folder.newFolder("agenttenant"));
        // The jar holds two .class entries and a manifest. The jarFiles assertion expects
        // classesCount 2, so the manifest is not counted.
        FileUtils.writeByteArrayToFile(new File(install, "custom/lib/tools.jar"),
                TestHost.zip(Map.of("a/A.class", new byte[1], "a/B.class", new byte[1], "META-INF/MANIFEST.MF", new byte[1])));
        // The app archive nests a jar with one class and a JSP under webapp/WEB-INF/templates/jsp.
        // The appFiles assertion expects both to be reported by bare file name.
        FileUtils.writeByteArrayToFile(new File(install, "apps/crm.zip"), TestHost.zip(Map.of(
                "lib/crm.jar", TestHost.zip(Map.of("c/C.class", new byte[1])), "webapp/WEB-INF/templates/jsp/crm.jsp", new byte[1])));

        List<JsonElement> blocks = runAgent("agenttenant");

        JsonObject base = blocks.get(0).getAsJsonObject();
        assertEquals("2025.0", base.get("productVersionCommercial").getAsString());
        assertEquals("Apache Derby", base.get("databaseServerType").getAsString());
        assertEquals("2023-02-14", base.get("databaseDateInstalled").getAsString());
        assertEquals("CONTRACT-ACME-0001", base.get("licenceContract").getAsString());
        assertTrue(base.getAsJsonObject("modules").get("reportImport").getAsBoolean());
        assertFalse(base.getAsJsonObject("modules").get("webdrive").getAsBoolean());
        // These blocks are compared as serialized strings, so field order matters and so does any
        // field that is left out.
        assertEquals("[\"JDBC\"]", base.get("connectionsTypesUsed").toString());
        assertEquals("[{\"filename\":\"tools.jar\",\"classesCount\":2}]", base.get("jarFiles").toString());
        assertEquals("[{\"filename\":\"crm.zip\",\"jarFiles\":[{\"filename\":\"crm.jar\",\"classesCount\":1}],\"jspFiles\":[\"crm.jsp\"]}]",
                base.get("appFiles").toString());
        // This test does not add dashboard.jsp, so it must come from the installation that
        // TestHost.start copies.
        assertEquals("[\"dashboard.jsp\"]", base.get("jspFiles").toString());

        // The whole second block is compared as one string: the counts of users, groups,
        // organizations and localizations, and for users and organizations also the enabled
        // subset.
        assertEquals("{\"countUsers\":3,\"countUsersEnabled\":2,\"countGroups\":2,\"countOrganizations\":2,"
                + "\"countOrganizationsEnabled\":1,\"countLocalizations\":1}", blocks.get(1).toString());

        JsonObject sites = blocks.get(2).getAsJsonObject().getAsJsonObject("sites");
        assertEquals(0, sites.getAsJsonArray("intranet").size());
        // The site export is carried as a JSON array of byte values. Each element is turned back
        // into a byte to rebuild the zip.
        JsonArray workplace = sites.getAsJsonArray("workplace");
        byte[] zip = new byte[workplace.size()];
        for (int i = 0; i < zip.length; i++) {
            zip[i] = workplace.get(i).getAsByte();
        }
        // containsAll is used rather than equality, so extra entries in the export do not fail the
        // test.
        assertTrue(TestHost.unzipSiteExport(zip, "workplace").keySet().containsAll(List.of("site.xml", "template.xml", "structure/structure.xml", "structure/forms/form1.xml")));

        JsonObject reports = blocks.get(3).getAsJsonObject();
        assertEquals(2, reports.get("countBirt").getAsInt());
        assertEquals(1, reports.get("countCrystal").getAsInt());
        assertEquals("2023-11-14", reports.get("lastImport").getAsString());
        // Comparing parsed JSON objects ignores key order, unlike the string comparisons above.
        assertEquals(JsonParser.parseString("{\"ImportUsers\":\"2023-11-13\",\"ImportOrders\":\"2023-11-14\"}"), reports.get("planifications"));

        JsonArray agents = blocks.get(4).getAsJsonArray();
        assertEquals(1, agents.size());
        assertEquals("CleanupAgent", agents.get(0).getAsJsonObject().get("agentName").getAsString());

        JsonArray tables = blocks.get(5).getAsJsonArray();
        assertEquals(1, tables.size());
        JsonObject table = tables.get(0).getAsJsonObject();
        assertEquals("Suppliers", table.get("workflowName").getAsString());
        assertTrue(table.get("isDynamicTable").getAsBoolean());
        assertEquals("[\"com.acme.SupplierExtension\"]", table.get("extensionClasses").toString());
        assertEquals("{\"SuppliersView\":[\"com.acme.SupplierViewExtension\"]}", table.get("viewsExtensionClasses").toString());
        assertEquals("{\"Suppliers\":[\"com.acme.SupplierFormExtension\"]}", table.get("subformsExtensionClasses").toString());

        JsonArray workflows = blocks.get(6).getAsJsonArray();
        assertEquals(2, workflows.size());
        JsonObject first = workflows.get(0).getAsJsonObject();
        JsonObject last = workflows.get(1).getAsJsonObject();
        assertEquals("1.0", first.get("workflowVersion").getAsString());
        assertFalse(first.get("isLastVersion").getAsBoolean());
        assertEquals(2, first.get("resourcesCount").getAsInt());
        assertEquals("2.0", last.get("workflowVersion").getAsString());
        assertTrue(last.get("isLastVersion").getAsBoolean());
        assertEquals(3, last.get("resourcesCount").getAsInt());
        // Scripts are stored Base64-encoded in the block, and decode restores the source text.
        assertEquals("{\n  return amount * 2;\n}", decode(last.getAsJsonObject("workflowScripts").get("computeTotal").getAsString()));
        // The test asserts that onEnterTest is absent from workflowScripts.
        assertFalse(last.getAsJsonObject("workflowScripts").has("onEnterTest"));
        assertEquals("computeTotal(1);", decode(last.getAsJsonObject("diagramScripts").get("ComputeTask").getAsString()));
        assertEquals(2, last.getAsJsonArray("subscriptions").size());
        assertEquals("{\"Validation\":[\"com.acme.TaskExtension\"]}", last.get("tasksExtensionClasses").toString());
        assertEquals(3, last.getAsJsonObject("mailsExtensionClasses").size());
        // mailsScripts maps each mail name to an array of encoded scripts. The first script of
        // InfoMail is checked.
        assertEquals("infoMail();", decode(last.getAsJsonObject("mailsScripts").getAsJsonArray("InfoMail").get(0).getAsString()));

        JsonArray storages = blocks.get(7).getAsJsonArray();
        assertEquals(1, storages.size());
        assertTrue(storages.get(0).getAsJsonObject().get("isStorage").getAsBoolean());
        assertEquals(2, storages.get(0).getAsJsonObject().get("resourcesCount").getAsInt());

        // Connectors serialize with the fields of the Connector bean. Fields left null are absent
        // from the output, which is why the last entry has no parentType and only SapConnector has
        // an alternateParentType.
        assertEquals("[{\"name\":\"LdapConnector\",\"parentType\":\"directory\",\"enabled\":false,\"usageCount\":1,\"type\":\"SERVICE\"},"
                + "{\"name\":\"SapConnector\",\"parentType\":\"workflow\",\"alternateParentType\":\"task\",\"enabled\":true,\"usageCount\":2,\"type\":\"SERVICE\"},"
                + "{\"name\":\"MailConnector\",\"enabled\":true,\"usageCount\":2,\"type\":\"TREATMENT\"}]", blocks.get(8).toString());
    }

    @Test
    public void readsAModulesFileWithCommentsAndWithoutReportImport() throws Exception {
        File install = TestHost.start(folder.newFolder("modulestenant"));
        // The replacement modules file has a comment line and three settings: "1", an empty value
        // and "0". The assertion below expects true for the first and false for the other two, and
        // it has no reportImport key.
        FileUtils.writeStringToFile(new File(install, "configurator/modules.properties"),
                "# Modules of the tenant\nmodule.process.active=1\nmodule.easysite.active=\nmodule.webdrive.active=0\n", StandardCharsets.UTF_8);

        List<JsonElement> blocks = runAgent("modulestenant");

        // Only the three keys in the file appear. The comment line produces no module.
        assertEquals(JsonParser.parseString("{\"process\":true,\"easysite\":false,\"webdrive\":false}"), blocks.get(0).getAsJsonObject().get("modules"));
        JsonObject reports = blocks.get(3).getAsJsonObject();
        // The modules file written here has no reportImport key, and the reports block then has
        // empty planifications and no lastImport.
        assertEquals(0, reports.getAsJsonObject("planifications").size());
        assertFalse(reports.has("lastImport"));
    }

    /** The host hands out a table resource definition as a wrapper of the SDK whose native object is the table. */
    @Test
    public void analysesATableHandedOutAsAWrapper() throws Exception {
        // The installation folder is not needed here, because only the host's in-memory project
        // model is changed.
        TestHost.start(folder.newFolder("wrappedtenant"));
        // This reaches into the first catalog of the host's first project. The cast relies on its
        // first resource definition being the table.
        List<ResourceDefinition> definitions = ProjectModule.PROJECTS.get(0).catalogs.get(0).resourceDefinitions;
        TableResourceDefinition table = (TableResourceDefinition) definitions.get(0);
        // The anonymous wrapper returns the real table from getNativeObject, so the agent finds
        // the table's extension classes only by going through the native object.
        ResourceDefinition wrapper = new ResourceDefinition() {
            @Override
            public Object getNativeObject() { return table; }
        };
        // The wrapper starts without a name, so the table's name is copied onto it.
        wrapper.name = table.name;
        // The wrapper replaces the table in the host's own list, so the agent reads the wrapper
        // instead of the table.
        definitions.set(0, wrapper);

        // Block 5 is the table block, and its first entry is the only table.
        JsonObject dynamicTable = runAgent("wrappedtenant").get(5).getAsJsonArray().get(0).getAsJsonObject();

        assertEquals("[\"com.acme.SupplierExtension\"]", dynamicTable.get("extensionClasses").toString());
        assertEquals("{\"Suppliers\":[\"com.acme.SupplierFormExtension\"]}", dynamicTable.get("subformsExtensionClasses").toString());
    }

    /** Runs the agent on the tenant started in that folder, and reads the nine blocks of the inventory it wrote. */
    private List<JsonElement> runAgent(String tenant) throws Exception {
        // Runs the agent through the host with no parameters.
        ExampleHost.run(TenantAnalysisAgent.class.getName(), new HashMap<String, String>());

        // An inventory file is named "Inventory_" plus 14 digits plus ".analyst". Exactly one such
        // file must exist, so a second file in the same store would fail the test.
        File[] written = new File(folder.getRoot(), tenant + "/store").listFiles((dir, name) -> name.matches("Inventory_\\d{14}\\.analyst"));
        assertEquals(1, written.length);
        List<String> lines = Files.readAllLines(written[0].toPath(), StandardCharsets.UTF_8);
        // The first two lines must be exactly these two header lines.
        assertEquals(List.of("CHICKEN3", "UT8"), lines.subList(0, 2));
        // The file must have two header lines and nine blocks, eleven lines in all.
        assertEquals(11, lines.size());
        List<JsonElement> blocks = new ArrayList<JsonElement>();
        for (String line : lines.subList(2, 11)) {
            // Each block line is Base64 of UTF-8 JSON.
            blocks.add(JsonParser.parseString(new String(Base64.getDecoder().decode(line), StandardCharsets.UTF_8)));
        }
        return blocks;
    }

    /**
     * Decodes a Base64 script back to UTF-8 text.
     */
    private static String decode(String base64) {
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }
}
