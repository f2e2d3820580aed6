// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.sdk.utils;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class XMLUtils {

    /**
     * Parses an XML text, given as bytes in that encoding, to a DOM document.
     */
    public static Document load(String xml, String encoding) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(encoding)));
        } catch (Exception e) {
            throw new IllegalArgumentException("unable to parse XML: " + e.getMessage(), e);
        }
    }
}
