package com.dordazo.tenant.analysis;

import com.axemble.vdoc.host.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * Starts the stand-in host as the example does, in a folder of the test's own: the example's installation is copied there
 * and the contentstore lies there, in a database of its own.
 */
public class TestHost {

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

    /** A zip archive of these entries. */
    public static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
