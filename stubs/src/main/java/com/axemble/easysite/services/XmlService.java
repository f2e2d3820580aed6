// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.services;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.axemble.commons.messaging.listeners.MessageListener;
import com.axemble.commons.xml.DomHelper;
import com.axemble.easysite.dao.domain.impl.AliasImpl;
import com.axemble.easysite.dao.domain.impl.CommonBlockImpl;
import com.axemble.easysite.dao.domain.impl.FolderImpl;
import com.axemble.easysite.dao.domain.impl.NodeImpl;
import com.axemble.easysite.dao.domain.impl.PageImpl;
import com.axemble.easysite.dao.domain.impl.PluginImpl;
import com.axemble.easysite.dao.domain.impl.PropertyImpl;
import com.axemble.easysite.dao.domain.impl.SiteImpl;
import com.axemble.easysite.dao.domain.impl.SiteTemplateImpl;
import com.axemble.easysite.dao.domain.impl.TemplateImpl;
import com.axemble.easysite.io.site.structure.beans.Alias;
import com.axemble.easysite.io.site.structure.beans.Folder;
import com.axemble.easysite.io.site.structure.beans.Structure;
import com.axemble.easysite.io.site.structure.beans.StructureNode;

/**
 * Writes site objects as XML: each a plain element of its own fields, its lists and objects as child elements.
 */
public class XmlService {

    public void marshallSiteTemplate(SiteTemplateImpl template, OutputStream os, Properties props) throws Exception { write(template, os); }

    public void marshallSite(SiteImpl site, OutputStream os, Properties props) throws Exception { write(site, os); }

    public void marshallFolder(FolderImpl folder, OutputStream os, Properties props) throws Exception { write(folder, os); }

    public void marshallPlugin(PluginImpl plugin, OutputStream os, Properties props) throws Exception { write(plugin, os); }

    public void marshallPage(PageImpl page, OutputStream os, Properties props) throws Exception { write(page, os); }

    public void marshallCommonBlock(CommonBlockImpl block, OutputStream os, Properties props) throws Exception { write(block, os); }

    public void marshallTemplate(TemplateImpl template, OutputStream os, Properties props) throws Exception { write(template, os); }

    public void marshallAlias(AliasImpl alias, OutputStream os, Properties props) throws Exception { write(alias, os); }

    public void marshallProperties(List<PropertyImpl> properties, Element parent) throws Exception {
        Element element = DomHelper.addElement(parent, "properties");
        for (PropertyImpl property : properties) {
            append(element, property);
        }
    }

    public void marshallIOForm(String siteId, String formName, String contentId, OutputStream os, MessageListener listener) throws Exception {
        Document document = DomHelper.newDocument();
        Element form = (Element) document.appendChild(document.createElement("form"));
        form.setAttribute("site", siteId);
        form.setAttribute("name", formName);
        form.setAttribute("content", contentId);
        save(document, os);
    }

    /** Writes the structure tree: each folder, content and alias with its name, type, def and uri. */
    public void marshallIOSiteStructure(Structure structure, OutputStream os, Properties props) throws Exception {
        Document document = DomHelper.newDocument();
        appendStructure((Element) document.appendChild(document.createElement("structure")), structure.getRootFolder());
        save(document, os);
    }

    private void appendStructure(Element parent, Folder folder) {
        for (StructureNode node : folder.getNodes()) {
            Element element = DomHelper.addElement(parent, node instanceof Folder ? "folder" : node instanceof Alias ? "alias" : "content");
            element.setAttribute("name", node.name);
            element.setAttribute("type", String.valueOf(node.type));
            element.setAttribute("def", node.def);
            element.setAttribute("uri", node.getUri());
            if (node instanceof Folder) {
                appendStructure(element, (Folder) node);
            }
        }
    }

    private void write(Object object, OutputStream os) throws Exception {
        Document document = DomHelper.newDocument();
        append(document, object);
        save(document, os);
    }

    private void append(Node parent, Object object) throws IllegalAccessException {
        Document document = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
        Element element = (Element) parent.appendChild(document.createElement(object.getClass().getSimpleName()));
        for (Field field : object.getClass().getFields()) {
            Object value = field.get(object);
            // a node's parent or a version's content is a reference, not part of the object
            if (Modifier.isStatic(field.getModifiers()) || value == null || value instanceof NodeImpl) {
                continue;
            }
            if (value instanceof Node) {
                element.appendChild(document.importNode((Node) value, true));
            } else if (value instanceof Collection) {
                Element list = DomHelper.addElement(element, field.getName());
                for (Object item : (Collection<?>) value) {
                    if (item instanceof String) {
                        DomHelper.addElement(list, "value").setTextContent((String) item);
                    } else {
                        append(list, item);
                    }
                }
            } else if (value.getClass().getName().startsWith("com.axemble.")) {
                append(element, value);
            } else {
                element.setAttribute(field.getName(), String.valueOf(value));
            }
        }
    }

    private void save(Document document, OutputStream os) throws Exception {
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(os));
    }
}
