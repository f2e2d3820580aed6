/*
 * Runs LegacySiteExporter on the first site the host returns and checks the zip it writes. It also
 * checks how the permissions of a page are found. Before each test the host is configured and its
 * tenant filled, which gives the site described in the class comment. The export is read back with
 * TestHost.unzipSiteExport, which also asserts that every entry lies in the site's timestamped
 * folder.
 */
package com.dordazo.tenant.analysis.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.axemble.commons.messaging.MessageEvent;
import com.axemble.easysite.services.EasySiteServiceAccess;
import com.axemble.vdoc.host.ExampleHost;
import com.axemble.vdocportal.security.services.SecurityServiceAccess;
import com.axemble.vdocportal.security.services.export.beans.Permissions;
import com.dordazo.tenant.analysis.TestHost;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;

/**
 * Exports the example's workplace: a folder with two pages, one holding a form and a link to the other, a plugin,
 * a common block, a template, an alias and a trashed page.
 */
public class LegacySiteExporterTest {

    /**
     * This runs before each test without TestHost.start, so no temporary folder or database of its
     * own is set up here.
     */
    @Before
    public void fillSites() {
        ExampleHost.configure();
        ExampleHost.fillTenant();
    }

    @Test
    public void exportsTheSiteTreeToZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The zip stream is closed by try-with-resources, which finishes the archive before its
        // bytes are read.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The export gets empty properties and a listener that ignores every message.
            new LegacySiteExporter().exportSiteToZipArchive(EasySiteServiceAccess.getSites("", "").get(0), zip, new Properties(),
                    (MessageEvent event) -> { });
        }
        Map<String, String> entries = TestHost.unzipSiteExport(bytes.toByteArray(), "workplace");
        // The entry map is a TreeMap, so its keys print in sorted order. Contents are numbered 1
        // to 5 and folders 1 to 2.
        assertEquals("[site.xml, structure/contents/1.xml, structure/contents/2.xml, structure/contents/3.xml, structure/contents/4.xml, "
                + "structure/contents/5.xml, structure/folders/1.xml, structure/folders/2.xml, structure/forms/form1.xml, "
                + "structure/structure.xml, template.xml]", entries.keySet().toString());
        String structure = entries.get("structure/structure.xml");
        // The two pages are nested inside the docs folder. The plugin is written as a folder, the
        // block and the template as contents, and the alias on its own. The folder and the alias
        // carry type "null".
        assertTrue(structure.contains("<folder def=\"1.xml\" name=\"docs\" type=\"null\" uri=\"/docs\">"
                + "<content def=\"1.xml\" name=\"home\" type=\"page\" uri=\"/docs/home\"/>"
                + "<content def=\"2.xml\" name=\"news\" type=\"page\" uri=\"/docs/news\"/></folder>"
                + "<folder def=\"2.xml\" name=\"portal\" type=\"plugin\" uri=\"/portal\"/>"
                + "<content def=\"3.xml\" name=\"footer\" type=\"block\" uri=\"/footer\"/>"
                + "<content def=\"4.xml\" name=\"layout\" type=\"template\" uri=\"/layout\"/>"
                + "<alias def=\"5.xml\" name=\"latest\" type=\"null\" uri=\"/latest\"/>"));
        // The trashed page "old" does not appear in the structure.
        assertFalse(structure.contains("name=\"old\""));
        assertTrue(entries.get("template.xml").contains("productVersion=\"2025.0.3\""));
        // The home page's link to news is written as a structure URI.
        assertTrue(entries.get("structure/contents/1.xml").contains("<value>structure:/page/docs/news</value>"));
        // The alias definition points to the news page through a resourceUri.
        assertTrue(entries.get("structure/contents/5.xml").contains("resourceUri=\"vdoclabel://easysite/workplace/docs/news\""));
        assertTrue(entries.get("structure/forms/form1.xml").contains("name=\"ContactForm\""));
        // The plugin folder's definition carries its scope properties.
        assertTrue(entries.get("structure/folders/2.xml").contains("<scope><properties><PropertyImpl multiple=\"false\" name=\"mode\">"));
    }

    @Test
    public void findsThePermissionsOfASiteObject() throws Exception {
        Permissions permissions = new Permissions();
        // The permissions are registered under the structure URI of the page. assertSame then
        // proves that initPermissions returns this same instance when given page 12.
        SecurityServiceAccess.PERMISSIONS.put("structure:/page/workplace/docs/home", permissions);

        assertSame(permissions, new LegacySiteExporter().initPermissions(EasySiteServiceAccess.getPage(12L), EasySiteServiceAccess.getPersistenceManager()));
    }
}
