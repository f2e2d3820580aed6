/*
 * Checks how BaseInformations reads archives from streams: it counts the class entries of a jar,
 * and lists the jars and the JSPs of an app zip. The archives are built in memory with
 * TestHost.zip.
 */
package com.dordazo.tenant.analysis.beans;

import static org.junit.Assert.assertEquals;

import com.dordazo.tenant.analysis.TestHost;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BaseInformationsTest {

    @Test
    public void countsTheClassesOfAJar() throws Exception {
        // notes.txt is not counted, while a class in the deeper a/b package is, giving 2.
        byte[] jar = TestHost.zip(Map.of("a/A.class", new byte[1], "a/b/B.class", new byte[1], "a/notes.txt", new byte[1]));

        assertEquals(2, BaseInformations.getJarFromFile("tools.jar", new ByteArrayInputStream(jar)).getClassesCount().intValue());
    }

    @Test
    public void listsTheJarsAndRootJspsOfAnApp() throws Exception {
        // A LinkedHashMap keeps insertion order, and the expected jar list follows it: crm.jar,
        // then other.jar.
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        entries.put("lib/crm.jar", TestHost.zip(Map.of("c/C.class", new byte[1])));
        entries.put("webapp/WEB-INF/templates/jsp/crm.jsp", new byte[1]);
        // header.jsp sits in a parts subfolder and is not expected in the result. Only crm.jsp,
        // which lies directly in the templates/jsp folder, is listed.
        entries.put("webapp/WEB-INF/templates/jsp/parts/header.jsp", new byte[1]);
        entries.put("lib/other.jar", TestHost.zip(Map.of("o/O.class", new byte[1], "o/P.class", new byte[1])));

        BaseInformations.App app = BaseInformations.getAppFromFile("crm.zip", new ByteArrayInputStream(TestHost.zip(entries)));

        assertEquals("crm.zip", app.getFilename());
        // Each jar becomes its name plus its class count. For example, other.jar holds O and P,
        // giving "other.jar=2".
        assertEquals(List.of("crm.jar=1", "other.jar=2"),
                app.getJarFiles().stream().map(jar -> jar.getFilename() + "=" + jar.getClassesCount()).collect(java.util.stream.Collectors.toList()));
        assertEquals(List.of("crm.jsp"), app.getJspFiles());
    }
}
