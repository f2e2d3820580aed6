package com.dordazo.tenant.analysis;

import static org.junit.Assert.assertTrue;

import com.axemble.vdoc.host.ExampleHost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * Starts the stand-in host as the example does, in a folder of the test's own: the example's installation is copied there
 * and the contentstore lies there, in a database of its own.
 */
public class TestHost {

    /**
     * Sets JVM-wide system properties that stay set after the test. The Derby URL is built from
     * the folder name with create=true, so tests sharing a folder name in one run would share one
     * in-memory database. Returns the copied install folder, which tests then write jars and apps
     * into.
     */
    public static File start(File folder) throws Exception {
        File install = new File(folder, "install");
        FileUtils.copyDirectory(new File("stubs/example/install"), install);
        System.setProperty("vdoc.installation.root", install.getPath());
        System.setProperty("services.WebdriveService.contentstore.path", new File(folder, "store/contentstore").getPath());
        System.setProperty("vdoc.jdbc.url", "jdbc:derby:memory:" + folder.getName() + ";create=true");
        ExampleHost.configure();
        ExampleHost.createDatabase();
        ExampleHost.fillTenant();
        return install;
    }

    /** The entries of a site's export zip, each checked to lie in its "<site>-<yyMMdd-HHmmss>/" folder, by name below it. */
    public static Map<String, String> unzipSiteExport(byte[] zip, String site) throws IOException {
        // A TreeMap keeps entries sorted by name, which callers rely on when they compare
        // keySet().toString().
        Map<String, String> entries = new TreeMap<String, String>();
        try (ZipInputStream stream = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry = stream.getNextEntry(); entry != null; entry = stream.getNextEntry()) {
                assertTrue(entry.getName(), entry.getName().matches(site + "-\\d{6}-\\d{6}/.+"));
                // The first path segment is dropped, so "workplace-111111-222222/site.xml" is
                // stored as "site.xml". A later entry with the same name replaces an earlier one.
                entries.put(entry.getName().replaceFirst("^[^/]+/", ""), new String(stream.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }

    /** A zip archive of these entries. */
    public static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                // Entries are written in the map's iteration order. Map.of has no fixed order, so
                // callers that need one pass a LinkedHashMap.
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
