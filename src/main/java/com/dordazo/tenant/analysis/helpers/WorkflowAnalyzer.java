/*
 * Reads form and resource definitions and extracts what they declare: extension class names per
 * form, script text per form, and subscription fragments. Script and subscription text is pulled
 * from each definition's XML by tag name and returned Base64-encoded, so every collected string is
 * ASCII. The single-form getScripts does the parsing. The QueryResult overload calls it once per
 * form and merges the results into one map keyed by form or task name. All methods are static and
 * share only the two encoding constants.
 */
package com.dordazo.tenant.analysis.helpers;

import com.axemble.vdoc.core.domain.QueryResult;
import com.axemble.vdoc.sdk.utils.XMLUtils;
import com.axemble.vdp.form.domain.Form;
import com.axemble.vdp.form.domain.TaskForm;
import com.axemble.vdp.resource.domain.ResourceDefinition;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WorkflowAnalyzer {

    /**
     * Read once when the class loads; it decodes the raw XML bytes, is the first charset tried
     * when parsing, and turns the Base64 bytes back into Strings.
     */
    static final String ENCODING = System.getProperty("file.encoding");
    static final String ENCODING_FALLBACK = "UTF-8";

    /**
     * Return extensions collection
     * 
     * @param forms
     * @return List of Classes names
     */
    public static HashMap<String, Collection<String>> getClasses(@SuppressWarnings("rawtypes") QueryResult<?> forms) {

        HashMap<String, Collection<String>> classes = new HashMap<String, Collection<String>>();

        for (@SuppressWarnings("rawtypes")
        Iterator iterator = forms.iterator(); iterator.hasNext();) {
            // Each element is cast to Form, so a result holding anything else fails here with a
            // ClassCastException.
            Form form = (Form) iterator.next();
            String formName = "";

            // A task form is keyed by its task's name instead of its own name; getScripts follows
            // the same rule, so both methods give one form the same key.
            if (form.getNativeObject() instanceof TaskForm) {
                formName = ((TaskForm) form.getNativeObject()).getEntity().getTask().getName();
            } else {
                formName = form.getName();
            }

            // Keep only forms that declare extension classes
            Collection<String> formExtensionClasses = form.getExtensionClassesNames();
            // Forms that resolve to the same key overwrite each other, and the later form's list
            // replaces the earlier one.
            if (!formExtensionClasses.isEmpty()) {
                classes.put(formName, formExtensionClasses);
            }
        }

        return classes;
    }

    /**
     * Return scripts for forms collection (method overload)
     * 
     * @param forms
     * @return
     * @throws UnsupportedEncodingException
     */
    public static HashMap<String, Collection<String>> getScripts(@SuppressWarnings("rawtypes") QueryResult<?> forms)
            throws UnsupportedEncodingException {

        HashMap<String, Collection<String>> scripts = new HashMap<String, Collection<String>>();

        for (@SuppressWarnings("rawtypes")
        Iterator iterator = forms.iterator(); iterator.hasNext();) {
            Form form = (Form) iterator.next();

            // putAll replaces rather than merges, so if two forms resolve to the same name, only
            // the later form's script list survives.
            scripts.putAll(getScripts(form));
        }

        return scripts;
    }

    /**
     * Return scripts for a form
     * 
     * @param form
     * @return
     * @throws UnsupportedEncodingException
     */
    public static HashMap<String, Collection<String>> getScripts(Form form) throws UnsupportedEncodingException {

        HashMap<String, Collection<String>> scripts = new HashMap<String, Collection<String>>();
        NodeList scriptNodes = null;
        String formName = "";

        if (form.getNativeObject() instanceof TaskForm) {
            formName = ((TaskForm) form.getNativeObject()).getEntity().getTask().getName();
        } else {
            formName = form.getName();
        }

        // Check in <string> tag for script values
        String scriptBigString = new String(form.getCurrentXml(), ENCODING);

        Document document;
        try {
            // Parsing is tried with ENCODING first and, after any exception, once more with UTF-8;
            // a failure on that second attempt is not caught here.
            document = XMLUtils.load(scriptBigString, ENCODING);
        } catch (Exception exception) {
            document = XMLUtils.load(scriptBigString, ENCODING_FALLBACK);
        }

        // getElementsByTagName matches at any depth in document order, so nested <string> elements
        // are scanned too.
        scriptNodes = document.getElementsByTagName("string");

        if ((scriptNodes != null) && (scriptNodes.getLength() != 0)) {
            for (int i = 0; i < scriptNodes.getLength(); i++) {
                // A "name" attribute equal to "script" marks a script; its code is in the "value" attribute
                Node nodeName = scriptNodes.item(i).getAttributes().getNamedItem("name");
                Node nodeValue = scriptNodes.item(i).getAttributes().getNamedItem("value");

                // Both attributes must be present and the name must equal script exactly, case
                // included; all other <string> entries are skipped.
                if (nodeName != null && nodeName.getNodeValue().equals("script") && nodeValue != null) {
                    // The list is created only when the first script is found, so a form with no
                    // scripts yields an empty map rather than a key with an empty list.
                    if (!scripts.containsKey(formName)) {
                        scripts.put(formName, new ArrayList<String>());
                    }
                    scripts.get(formName).add(new String(Base64.encodeBase64(nodeValue.getNodeValue().getBytes()), ENCODING));
                }
            }
        }

        // Check in <script> tag for script values
        scriptNodes = document.getElementsByTagName("script");

        if ((scriptNodes != null) && (scriptNodes.getLength() != 0)) {

            for (int i = 0; i < scriptNodes.getLength(); i++) {
                // getTextContent joins all descendant text of the element; these entries are
                // appended after those from <string> tags, under the same single key.
                scripts.computeIfAbsent(formName, key -> new ArrayList<String>()).add(new String(Base64.encodeBase64(scriptNodes.item(i).getTextContent().getBytes()), ENCODING));
            }
        }

        return scripts;
    }

    /**
     * Collects each <subscription> element and then each <script> element from the resource's
     * subscriptions XML, serializes each without an XML declaration, and Base64-encodes it.
     */
    public static Collection<String> getSubscriptions(ResourceDefinition resourceDefinition) throws TransformerException, UnsupportedEncodingException {

        Collection<String> subscriptions = new ArrayList<String>();
        
        String subscriptionsBigString = new String(resourceDefinition.getSubscriptions(), ENCODING);
        Document document;
        NodeList subscriptionsNodes;

        // Empty subscription data skips parsing and returns an empty collection.
        if (subscriptionsBigString.length() > 0) {
            try {
                document = XMLUtils.load(subscriptionsBigString, ENCODING);
            } catch (Exception exception) {
                document = XMLUtils.load(subscriptionsBigString, ENCODING_FALLBACK);
            }

            // Check for Subscription tag
            subscriptionsNodes = document.getElementsByTagName("subscription");

            if ((subscriptionsNodes != null) && (subscriptionsNodes.getLength() != 0)) {
                for (int i = 0; i < subscriptionsNodes.getLength(); i++) {
                    StringWriter sw = new StringWriter();
                    // A new Transformer is built for each node; subscriptions are written
                    // indented, while the script loop below sets INDENT to no.
                    Transformer t = TransformerFactory.newInstance().newTransformer();
                    t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                    t.setOutputProperty(OutputKeys.INDENT, "yes");
                    // The whole element is serialized with its children, so a <script> inside a
                    // <subscription> appears within that entry and again as its own entry from the
                    // loop below.
                    t.transform(new DOMSource(subscriptionsNodes.item(i)), new StreamResult(sw));

                    subscriptions.add(new String(Base64.encodeBase64(sw.toString().getBytes()), ENCODING));
                }
            }

            // Check for Script tag
            subscriptionsNodes = document.getElementsByTagName("script");
            if ((subscriptionsNodes != null) && (subscriptionsNodes.getLength() != 0)) {
                for (int i = 0; i < subscriptionsNodes.getLength(); i++) {
                    StringWriter sw = new StringWriter();
                    Transformer t = TransformerFactory.newInstance().newTransformer();
                    t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                    t.setOutputProperty(OutputKeys.INDENT, "no");
                    t.transform(new DOMSource(subscriptionsNodes.item(i)), new StreamResult(sw));

                    subscriptions.add(new String(Base64.encodeBase64(sw.toString().getBytes()), ENCODING));
                }
            }
        }
        return subscriptions;
    }
}
