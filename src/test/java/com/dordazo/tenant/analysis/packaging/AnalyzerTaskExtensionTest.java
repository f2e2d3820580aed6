/*
 * Runs AnalyzerTaskExtension through the host while a local collector server listens on a free
 * port. The target URL comes from a system property. When it is set, the written inventory must
 * arrive byte for byte in the collector's folder; when it is empty, nothing is written or sent.
 * The server is stopped and the property cleared after each test, so neither carries over to the
 * next test.
 */
package com.dordazo.tenant.analysis.packaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.axemble.vdoc.host.ExampleHost;
import com.dordazo.tenant.analysis.TestHost;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import collector.Collector;

public class AnalyzerTaskExtensionTest {

    private static final String TARGET_URL = "com.dordazo.tenant.analysis.target.url";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each test assigns the server, and stopCollector assumes it is set.
     */
    private HttpServer collector;

    @After
    public void stopCollector() {
        collector.stop(0);
        System.clearProperty(TARGET_URL);
    }

    @Test
    public void sendsTheWrittenInventoryToTheCollector() throws Exception {
        TestHost.start(folder.newFolder("sendingtenant"));
        File received = folder.newFolder("received");
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        collector = Collector.start(0, received);
        System.setProperty(TARGET_URL, "http://127.0.0.1:" + collector.getAddress().getPort() + "/collect");

        ExampleHost.run(AnalyzerTaskExtension.class.getName(), new HashMap<String, String>());

        File[] written = new File(folder.getRoot(), "sendingtenant/store").listFiles((dir, name) -> name.endsWith(".analyst"));
        assertEquals(1, written.length);
        // The collector stores the request body in a file named after the client parameter. Here
        // that file must equal the inventory written to the store.
        assertArrayEquals(Files.readAllBytes(written[0].toPath()), Files.readAllBytes(new File(received, "UNKNOWN;UNKNOWN;acme").toPath()));
    }

    @Test
    public void skipsWithoutTargetUrl() throws Exception {
        TestHost.start(folder.newFolder("skippingtenant"));
        File received = folder.newFolder("received");
        collector = Collector.start(0, received);
        // The property is set to an empty string rather than cleared.
        System.setProperty(TARGET_URL, "");

        ExampleHost.run(AnalyzerTaskExtension.class.getName(), new HashMap<String, String>());

        // Neither an inventory file nor a received body may exist.
        assertEquals(0, new File(folder.getRoot(), "skippingtenant/store").listFiles((dir, name) -> name.endsWith(".analyst")).length);
        assertEquals(0, received.list().length);
    }
}
