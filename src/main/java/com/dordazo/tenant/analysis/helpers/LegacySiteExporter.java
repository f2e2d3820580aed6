package com.dordazo.tenant.analysis.helpers;

import com.axemble.commons.messaging.listeners.MessageListener;
import com.axemble.commons.om.Securable;
import com.axemble.commons.utils.KeyValuePair;
import com.axemble.commons.xml.DomHelper;
import com.axemble.dao.AbstractDomainObject;
import com.axemble.dao.exceptions.DataAccessException;
import com.axemble.easysite.dao.domain.AdditionalNode;
import com.axemble.easysite.dao.domain.ReplacementNode;
import com.axemble.easysite.dao.domain.impl.AliasImpl;
import com.axemble.easysite.dao.domain.impl.BlockImpl;
import com.axemble.easysite.dao.domain.impl.CommonBlockImpl;
import com.axemble.easysite.dao.domain.impl.ContentImpl;
import com.axemble.easysite.dao.domain.impl.ContentNodeImpl;
import com.axemble.easysite.dao.domain.impl.ContentVersionImpl;
import com.axemble.easysite.dao.domain.impl.FolderImpl;
import com.axemble.easysite.dao.domain.impl.NodeImpl;
import com.axemble.easysite.dao.domain.impl.PageImpl;
import com.axemble.easysite.dao.domain.impl.PluginImpl;
import com.axemble.easysite.dao.domain.impl.PropertyImpl;
import com.axemble.easysite.dao.domain.impl.SiteImpl;
import com.axemble.easysite.dao.domain.impl.SiteTemplateImpl;
import com.axemble.easysite.dao.domain.impl.TemplateImpl;
import com.axemble.easysite.dao.domain.supports.PropertiesSupport;
import com.axemble.easysite.io.IOService;
import com.axemble.easysite.io.site.structure.beans.Alias;
import com.axemble.easysite.io.site.structure.beans.Content;
import com.axemble.easysite.io.site.structure.beans.Folder;
import com.axemble.easysite.io.site.structure.beans.Structure;
import com.axemble.easysite.io.site.structure.beans.StructureForm;
import com.axemble.easysite.plugins.mvc.PluginScope;
import com.axemble.easysite.services.BaseService;
import com.axemble.easysite.services.EasySiteServiceAccess;
import com.axemble.easysite.services.jdo.beans.JdoAlias;
import com.axemble.easysite.services.jdo.beans.JdoCommonBlock;
import com.axemble.easysite.services.jdo.beans.JdoFolder;
import com.axemble.easysite.services.jdo.beans.JdoPage;
import com.axemble.easysite.services.jdo.beans.JdoSite;
import com.axemble.easysite.services.jdo.beans.JdoTemplate;
import com.axemble.vdoc.VDocManagers;
import com.axemble.vdoc.core.helpers.ProtocolURIHelper;
import com.axemble.vdoc.resources.services.ResourcesServiceAccess;
import com.axemble.vdoc.update.DatabaseDesc;
import com.axemble.vdocportal.security.services.SecurityServiceAccess;
import com.axemble.vdocportal.security.services.export.beans.Permissions;
import com.axemble.vdp.utils.Logger;
import com.axemble.vdp.utils.StreamUtils;
import com.axemble.webdrive.om.DocumentNode;
import com.axemble.webdrive.om.FolderNode;
import com.axemble.webdrive.services.ExportCounter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.jdo.PersistenceManager;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.turbine.services.servlet.TurbineServlet;
import org.w3c.dom.Element;

public class LegacySiteExporter extends BaseService implements IOService {
	
	private static Logger LOG = Logger.getLogger(LegacySiteExporter.class);

	public final static String STORAGE = "storage";
	public final static String STRUCTURE = "structure";
	public final static String CONTENTS = "contents";
	public final static String FOLDERS = "folders";
	public final static String FORMS = "forms";
	
	public final static String STRUCTURE_SCHEME = STRUCTURE.concat(":");
	
	public final static String STRUCTURE_SITE_URI_PREFIX = STRUCTURE_SCHEME.concat("/site");
	public final static String STRUCTURE_FOLDER_URI_PREFIX = STRUCTURE_SCHEME.concat("/folder");
	public final static String STRUCTURE_PAGE_URI_PREFIX = STRUCTURE_SCHEME.concat("/page");
	public final static String STRUCTURE_TEMPLATE_URI_PREFIX = STRUCTURE_SCHEME.concat("/template");
	public final static String STRUCTURE_BLOCK_URI_PREFIX = STRUCTURE_SCHEME.concat("/block");
	public final static String STRUCTURE_ALIAS_URI_PREFIX = STRUCTURE_SCHEME.concat("/alias");

	public final static String IO_TMP_DIR = "/WEB-INF/tmp/easysite/io";
	public final static String SKIN = "skin";
	
	protected File tmpDir = null;

	/**
	 * Initializes the service.
	 */
	public void init() throws Exception {
		initTmpDir();
	}

	/**
	 * Resolves the directory lazily and recreates it if it is gone, which is why each export calls
	 * this again instead of relying on init alone.
	 */
	private void initTmpDir() {
		if (tmpDir == null) {
			tmpDir = new File(TurbineServlet.getRealPath(IO_TMP_DIR));
		}
		if (!tmpDir.exists()) {
			tmpDir.mkdirs(); // be sure the tmp directory exists
		}
	}

	/**
	 * Exports the site to the specified directory.
	 * 
	 * @param site
	 *          the site to export.
	 * @param directory
	 *          the destination directory.
	 * @param props
	 *          the properties to pass to the marshaller.
	 * @param listener
	 *          the listener to pass to the marshaller
	 */
	public void exportSiteToDirectory(SiteImpl site, File directory, Properties props, MessageListener listener) throws Exception {
		// pm and the storage counter and properties are never assigned in this method, so the
		// replacement calls below always receive null for them.
		PersistenceManager pm = null;
		FileOutputStream fos = null;
		Properties storageExportProperties = null;
		Properties structureExportProperties = null;
		Counter storageCounter = null;
		Counter structureCounter = null;
		List contentToMarshallList = new ArrayList();
		try {
			// prepare the directory
			if (directory.isDirectory() && directory.exists()) {
				// Clears an earlier export at this path, so numbered files from a larger previous
				// run cannot survive next to the new ones.
				FileUtils.forceDelete(directory);
			}
			directory.mkdirs();
			// create and marshall template file
			DatabaseDesc databaseDesc = VDocManagers.getDatabaseManager().getDatabaseDesc();
			SiteTemplateImpl template = new SiteTemplateImpl();
			template.setLabel(props.getProperty("TEMPLATE_LABEL", ""));
			template.setDescription(props.getProperty("TEMPLATE_DESCRIPTION", ""));
			template.setVersion("1.1");
			template.setProductVersion(databaseDesc.getProductVersion().toString());
			// Each stream is closed right after use, so the outer finally only has to close the
			// one opened last.
			fos = new FileOutputStream(new File(directory, "template.xml"));
			EasySiteServiceAccess.getXmlService().marshallSiteTemplate(template,fos, props);
			fos.close();
			// create and marshall site file
			fos = new FileOutputStream(new File(directory, "site.xml"));
			EasySiteServiceAccess.getXmlService().marshallSite(site, fos, props);
			fos.close();
			// create uris map
			Map uriMappings = new HashMap();
			// prepare the structure directories
			File structureDir = new File(directory, STRUCTURE);
			structureDir.mkdirs();
			File structureFoldersDir = new File(structureDir, FOLDERS);
			structureFoldersDir.mkdirs();
			File structureNodesDir = new File(structureDir, CONTENTS);
			structureNodesDir.mkdirs();
			File structureFormsDir = new File(structureDir, FORMS);
			structureFormsDir.mkdirs();
			// create the structure
			Structure structure = new Structure();
			structureExportProperties = new Properties();
			structureCounter = new Counter();
			List formsToMarshallList = new ArrayList();
			Folder structureFolder = structure.getRootFolder();
			FolderImpl siteRootFolder = EasySiteServiceAccess.getFolder(site.getRootFolderId());
			// The whole tree is walked before anything in contentToMarshallList is written, so
			// uriMappings holds every node of the site. A reference to a node that appears later
			// in the tree can still be rewritten.
			exportChildNodes(siteRootFolder, structureFolder, structureFoldersDir, contentToMarshallList, formsToMarshallList, uriMappings,
					structureCounter, props, listener);
			// marshall all resources
			Iterator it = contentToMarshallList.iterator();
			while (it.hasNext()) {
				try {
					KeyValuePair keyValuePair = (KeyValuePair) it.next();
					String filename = (String) keyValuePair.getValue();
					Object key = keyValuePair.getKey();
					// Plain FolderImpl entries match none of these branches, so the file written
					// for them in exportSiteFolder stays as it was.
					if (key instanceof ContentImpl) {
						ContentImpl content = (ContentImpl) key;
						fos = new FileOutputStream(new File(structureNodesDir, filename));
						// get version: the published one if any, the edited one otherwise
						ContentVersionImpl version = null;
						// Picks the version the same way exportSiteContent does, so the version
						// attached there is the one whose URIs are rewritten here.
						if (EasySiteServiceAccess.hasContentVersion(content.getUri(), 3))
							version = content.getVersion(3);
						else
							version = content.getVersion(0);

						// find and replace
						BlockImpl block = version.getRootBlock();
						findAndReplaceUris(content, block, uriMappings, ProtocolURIHelper.SCHEME, listener, true, false, pm, storageCounter, storageExportProperties);
						findAndReplaceUris(content, block, uriMappings, ProtocolURIHelper.SCHEME_LABEL, listener, true, false, pm, storageCounter, storageExportProperties);
						if (content instanceof PageImpl) {
							EasySiteServiceAccess.getXmlService().marshallPage((PageImpl) content, fos, structureExportProperties);
						} else if (content instanceof CommonBlockImpl) {
							EasySiteServiceAccess.getXmlService().marshallCommonBlock((CommonBlockImpl) content, fos, structureExportProperties);
						} else if (content instanceof TemplateImpl) {
							EasySiteServiceAccess.getXmlService().marshallTemplate((TemplateImpl) content, fos, structureExportProperties);
						}
					} else if (key instanceof AliasImpl) {
						AliasImpl alias = (AliasImpl) key;
						// The alias target becomes the mapped structure URI or the resolved URI,
						// and can become null when the target does not resolve.
						fos = new FileOutputStream(new File(structureNodesDir, filename));
						String replacementUri = getReplacementResourceUri(alias, alias.getResourceUri(), uriMappings, ProtocolURIHelper.SCHEME, listener, true, false, pm, storageCounter, storageExportProperties);
						alias.setResourceUri(replacementUri);
						EasySiteServiceAccess.getXmlService().marshallAlias(alias, fos, structureExportProperties);
					} else if (key instanceof PluginImpl) {
						PluginImpl plugin = (PluginImpl) key;
						// Uses the same name and directory as exportSiteFolder, so this overwrites
						// the plugin file with a copy whose scope URIs are rewritten.
						fos = new FileOutputStream(new File(structureFoldersDir, filename));
						PluginScope pluginScope = plugin.getScope();
						findAndReplaceUris(plugin, pluginScope, uriMappings, ProtocolURIHelper.SCHEME, listener, true, false, pm, storageCounter, storageExportProperties);

						Element scope = DomHelper.newDocument().createElement("scope");
						// An empty scope still gets an empty properties element, so the marshalled
						// scope always has that child.
						if (!pluginScope.getProperties().isEmpty())
							EasySiteServiceAccess.getXmlService().marshallProperties(pluginScope.getProperties(), scope);
						else
							DomHelper.addElement(scope, "properties");
						plugin.setScope(scope);

						EasySiteServiceAccess.getXmlService().marshallPlugin(plugin, fos, structureExportProperties);
					}
				} finally {
					// Closed on every iteration so file handles do not pile up on large sites.
					if (null != fos)
						fos.close();
				}
			}
			// marshall all forms
			for (int i = 0; i < formsToMarshallList.size(); i++) {
				try {
					KeyValuePair keyValuePair = (KeyValuePair) formsToMarshallList.get(i);
					StructureForm structureForm = (StructureForm) keyValuePair.getKey();
					String contentId = (String) keyValuePair.getValue();
					// The form file name was fixed when the form was found on its page, for
					// example form1.xml for the first form of the export.
					fos = new FileOutputStream(new File(structureFormsDir, structureForm.getDef()));
					EasySiteServiceAccess.getXmlService().marshallIOForm(site.getId().toString(), structureForm.getName(), contentId, fos, listener);
				} finally {
					StreamUtils.CloseSafe(fos);
				}
			}
			// Written last, after the tree walk has filled in every node and form of the
			// structure.
			fos = new FileOutputStream(new File(structureDir, "structure.xml"));
			EasySiteServiceAccess.getXmlService().marshallIOSiteStructure(structure, fos, props);
			fos.close();
		} finally {
			if (null != fos)
				fos.close();
			fos = null;
			if (null != pm)
				pm.close();
			pm = null;
		}
	}

	/**
	 * Exports the site to the specified zip archive stream.
	 * 
	 * @param site
	 *          the site to export.
	 * @param os
	 *          the zip archive output stream.
	 * @param props
	 *          the properties to pass to the marshaller.
	 * @param listener
	 *          the listener to pass to the marshaller
	 * @exception all
	 *              the exceptions thrown during the export.
	 */
	public void exportSiteToZipArchive(SiteImpl site, ZipOutputStream os, Properties props, MessageListener listener)
			throws Exception {
		try {
			// The caller owns os; entries are added to it, but it is neither finished nor closed
			// here.
			initTmpDir();

			// export to a temp file
			File tmpFile = new File(tmpDir, site.getName() + "-"
					+ new SimpleDateFormat("yyMMdd-HHmmss").format(new Date()));
			exportSiteToDirectory(site, tmpFile, props, listener);
			// transfert temp file to archive
			int len = tmpFile.getAbsolutePath().lastIndexOf(File.separator);
			String baseName = tmpFile.getAbsolutePath().substring(0, len + 1);
			addFolderToZip(tmpFile, os, baseName);
		} catch (Exception e) {
			String message = "unable to export site " + site.getName() + " to zip archive: " + e.toString();
			// Any failure is rethrown as a plain Exception whose message holds the site name and
			// the original exception text.
			throw new Exception(message);
		}
	}

	/**
	 * Exports the site to a zip file.
	 * 
	 * @param site
	 *          the site to export.
	 * @param props
	 *          the properties to pass to the marshaller.
	 * @param listener
	 *          the listener to pass to the marshaller.
	 * @return the zip file.
	 * @exception all
	 *              the exceptions thrown during the export.
	 */
	public File exportSiteToZipArchive(SiteImpl site, Properties props, MessageListener listener) throws Exception {
		File exportFile = null;
		try {
			// One name serves both the temporary directory and the zip file, so the zip sits next
			// to the directory it was built from.
			String exportName = site.getName() + "-" + new SimpleDateFormat("yyMMdd-HHmmss").format(new Date());
			// export to a temp directory
			initTmpDir();
			File tmpFile = new File(tmpDir, exportName);
			exportSiteToDirectory(site, tmpFile, props, listener);
			// zip the temp directory
			int len = tmpFile.getAbsolutePath().lastIndexOf(File.separator);
			String baseName = tmpFile.getAbsolutePath().substring(0, len + 1);
			// return the zip file
			FileOutputStream fos = null;
			ZipOutputStream zos = null;
			try {
				initTmpDir();
				exportFile = new File(tmpDir, exportName + ".zip");
				fos = new FileOutputStream(exportFile);
				zos = new ZipOutputStream(fos);
				addFolderToZip(tmpFile, zos, baseName);
			} finally {
				// The zip stream is closed first so that it writes its trailing data before the
				// underlying file stream closes.
				if (null != zos)
					zos.close();
				if (fos != null)
					fos.close();
			}
			return exportFile;
		} catch (Exception e) {
			String message = "unable to export site " + site.getName() + " to zip archive: " + e.toString();
			throw new Exception(message);
		}
	}

	/**
	 * Finds in the content block the resources uris and replace them by their
	 * scheme respectively their particle.
	 * 
	 * @param block
	 *          the block whose uris must be replaced.
	 * @param uris
	 *          the map containing the uris and their respective scheme / particle.
	 * @param scheme
	 *          the uris scheme.
	 * @param listener
	 *          the message listener.
	 * @param isExporting
	 *          true if the content is being exported, false otherwise.
	 * @param exportAdditionalDocuments
	 *          true if additional documents must be exported.
	 * @exception all
	 *              the exceptions thrown during the process.
	 */
	public void findAndReplaceUris(ContentImpl content, BlockImpl block, Map uris, String scheme,
			MessageListener listener, boolean isExporting, boolean exportAdditionalDocuments, PersistenceManager pm,
			Counter counter, Properties props) throws DataAccessException {
		// replace inherits
		if (null != block.getInherits()) {
			// Only values that are keys in the map are replaced. exportSiteContent adds each
			// template's id as a key, so an inherits value holding a template id becomes that
			// template's structure URI.
			String schemeUri, value = block.getInherits();
			if (null != (schemeUri = (String) uris.get(value)))
				block.setInherits(schemeUri);// replace by its mapped uri
		}
		// get contents
		List nodeList = block.getNodeList();
		// Properties of every node are rewritten, and block nodes are descended into, so the whole
		// block tree is covered at any depth.
		for (int i = 0; i < nodeList.size(); i++) {
			ContentNodeImpl contentNode = (ContentNodeImpl) nodeList.get(i);
			findAndReplaceUris(content, contentNode, uris, scheme, listener, isExporting, exportAdditionalDocuments, pm,
					counter, props);
			if (contentNode instanceof BlockImpl)
				findAndReplaceUris(content, (BlockImpl) contentNode, uris, scheme, listener, isExporting,
						exportAdditionalDocuments, pm, counter, props);
		}
		// Additional and replacement nodes are walked the same way as the regular node list, so
		// URIs inside them are rewritten too.
		List additionalNodeList = block.getAdditionalNodeList();
		for (int i = 0; i < additionalNodeList.size(); i++) {
			AdditionalNode additionalNode = (AdditionalNode) additionalNodeList.get(i);
			ContentNodeImpl contentNode = additionalNode.getContentNode();
			findAndReplaceUris(content, contentNode, uris, scheme, listener, isExporting, exportAdditionalDocuments, pm,
					counter, props);
			if (contentNode instanceof BlockImpl)
				findAndReplaceUris(content, (BlockImpl) contentNode, uris, scheme, listener, isExporting,
						exportAdditionalDocuments, pm, counter, props);
		}
		List replacementNodeList = block.getReplacementNodeList();
		for (int i = 0; i < replacementNodeList.size(); i++) {
			ReplacementNode replacementNode = (ReplacementNode) replacementNodeList.get(i);
			ContentNodeImpl contentNode = replacementNode.getContentNode();
			findAndReplaceUris(content, contentNode, uris, scheme, listener, isExporting, exportAdditionalDocuments, pm,
					counter, props);
			if (contentNode instanceof BlockImpl)
				findAndReplaceUris(content, (BlockImpl) contentNode, uris, scheme, listener, isExporting,
						exportAdditionalDocuments, pm, counter, props);
		}
	}

	/**
	 * Rewrites every value of every property on the node in place.
	 */
	public void findAndReplaceUris(NodeImpl node, PropertiesSupport contentNode, Map uris, String scheme,
			MessageListener listener, boolean isExporting, boolean exportAdditionalDocuments, PersistenceManager pm,
			Counter counter, Properties props) throws DataAccessException {

		for (Iterator iter = contentNode.getProperties().iterator(); iter.hasNext();) {
			PropertyImpl property = (PropertyImpl) iter.next();
			List newValues = new ArrayList();
			for (Iterator it = property.getValues().iterator(); it.hasNext();) {
				// get current value
				String value = (String) it.next();
				// get internal resource
				if (isExporting && null != value && (value.startsWith(ProtocolURIHelper.SCHEME) || value.startsWith(ProtocolURIHelper.SCHEME_LABEL))) {
					try {
						Object resource = ResourcesServiceAccess.getResource(value);
						if (null != resource) {
							value = ResourcesServiceAccess.getResourceUri(resource, true);
						}
					} catch (Exception e) {
					}
				}
				// replace resource
				String replacementUri = getReplacementResourceUri(node, value, uris, scheme, listener, isExporting,
						exportAdditionalDocuments, pm, counter, props);
				// A null result keeps the original value, so values that cannot be resolved stay
				// as they were.
				if (replacementUri != null)
					value = replacementUri;
				newValues.add(value);
			}
			// A single-valued property takes the first rewritten value, or null when the property
			// had no values.
			if (property.isMultiple()) {
				property.setValues(newValues);
			} else {
				if (!newValues.isEmpty())
					property.setValue((String) newValues.get(0));
				else
					property.setValue(null);
			}
		}
	}

	/**
	 * Returns the input unchanged when it does not start with the scheme. When it does, the result
	 * is the mapped URI, the resolved URI, or null when neither is found. Resolution errors are
	 * swallowed, so they also give null.
	 */
	protected String getReplacementResourceUri(NodeImpl node, String resourceUriToReplace, Map uris, String scheme,
			MessageListener listener, boolean isExporting, boolean exportAdditionalDocuments, PersistenceManager pm,
			Counter counter, Properties props) {

		String schemeUri = null;
		String value = resourceUriToReplace;
		if (null != value
				&& (value.startsWith(scheme) || (ProtocolURIHelper.SCHEME.equals(scheme) && value
						.startsWith(ProtocolURIHelper.SCHEME_LABEL)))) {// replace resource by it's uri
			schemeUri = (String) uris.get(value);
			// When importing, a mapping that leads to a label URI is resolved again below instead
			// of being used directly.
			if (!isExporting && schemeUri != null && schemeUri.startsWith(ProtocolURIHelper.SCHEME_LABEL)) {
				value = schemeUri;
				schemeUri = null;
			}
			if (schemeUri == null) {

				try {
					Object resource = ResourcesServiceAccess.getResource(value);
					// When exporting with additional documents, drive folders and documents are
					// not resolved, so the result for them is null.
					if (isExporting && exportAdditionalDocuments
							&& (resource instanceof FolderNode || resource instanceof DocumentNode)) {

					} else {
						schemeUri = ResourcesServiceAccess.getResourceUri(resource, isExporting);
					}
				} catch (Exception e) {
				}
			}
			value = schemeUri;
		}
		return value;
	}

	/**
	 * Exports a folder.
	 * 
	 * @param folder
	 *          folder to export.
	 * @param parentStructureFolder
	 *          the parent folder structure.
	 * @exception all
	 *              the exceptions thrown during the export.
	 */
	protected void exportSiteFolder(FolderImpl folder, Folder parentStructureFolder, File structureFoldersDir,
			List contentToMarshallList, List formsToMarshallList, Map uriMappings, Counter counter, Properties props,
			MessageListener listener) throws Exception {
		// create folder
		Folder structureFolder = new Folder();
		structureFolder.setName(folder.getName());
		structureFolder.setActive(folder.isActive());
		structureFolder.setParentFolder(parentStructureFolder);
		parentStructureFolder.getNodes().add(structureFolder);
		counter.increaseFoldersCount();
		// Folder files are numbered from 1 in export order, for example the third folder gets
		// 3.xml. Items use their own count in another directory, so the same number can appear in
		// both.
		String xmlDef = counter.getFoldersCount() + ".xml";
		FileOutputStream fos = new FileOutputStream(new File(structureFoldersDir, xmlDef));
		if (folder instanceof PluginImpl) {
			PluginImpl plugin = (PluginImpl) folder;
			structureFolder.setType("plugin");
			EasySiteServiceAccess.getXmlService().marshallPlugin(plugin, fos, props);
		} else {
			structureFolder.setType(null);
			EasySiteServiceAccess.getXmlService().marshallFolder(folder, fos, props);
		}
		fos.close();
		structureFolder.setDef(xmlDef);
		structureFolder.setCssClass(folder.getCssClass());
		structureFolder.setVisibility(EasySiteServiceAccess.getVisibility(folder.getVisibility()));
		// replace uri by scheme
		String resourceUri = ResourcesServiceAccess.getResourceUri(folder, true);
		String storageUri = STRUCTURE_FOLDER_URI_PREFIX.concat(structureFolder.getUri());
		uriMappings.put(resourceUri, storageUri);
		// Queued so that plugin folders get their scope URIs rewritten once the whole tree is
		// known.
		contentToMarshallList.add(new KeyValuePair(folder, xmlDef));
		// export child nodes
		exportChildNodes(folder, structureFolder, structureFoldersDir, contentToMarshallList, formsToMarshallList,
				uriMappings, counter, props, listener);
	}

	/**
	 * Exports the childs of the given folder.
	 * 
	 * @param folder
	 *          the parent folder node.
	 * @param structureFolder
	 *          the parent folder structure.
	 * @param contentToMarshallList
	 *          the contents ready to marshall.
	 * @param uriMappings
	 *          the map containing the uri / scheme mappings.
	 * @param counter
	 *          the counter to update.
	 * @param props
	 *          the properties to pass to the marshaller.
	 * @param listener
	 *          the listener to pass to the marshaller
	 * @exception all
	 *              the exceptions thrown during the export.
	 */
	protected void exportChildNodes(FolderImpl folder, Folder structureFolder, File structureFoldersDir,
			List contentToMarshallList, List formsToMarshallList, Map uriMappings, Counter counter, Properties props,
			MessageListener listener) throws Exception {
		// Children are loaded by position, so file numbering follows the order of the site.
		List nodes = EasySiteServiceAccess.getNodesByUri(folder.getUri(), -1, "", "position ascending");
		for (Iterator iter = nodes.iterator(); iter.hasNext();) {
			NodeImpl node = (NodeImpl) iter.next();
			// Plugins are checked before folders because a plugin is also a folder and would
			// otherwise be exported as a plain folder.
			if (node instanceof PluginImpl) {
				// Each node is reloaded by id through its typed getter. Node types not listed here
				// are skipped.
				PluginImpl pluginNode = EasySiteServiceAccess.getPlugin(node.getId());
				exportSiteFolder(pluginNode, structureFolder, structureFoldersDir, contentToMarshallList,
						formsToMarshallList, uriMappings, counter, props, listener);
				continue;
			}
			if (node instanceof FolderImpl) {
				FolderImpl folderNode = EasySiteServiceAccess.getFolder(node.getId());
				exportSiteFolder(folderNode, structureFolder, structureFoldersDir, contentToMarshallList,
						formsToMarshallList, uriMappings, counter, props, listener);
				continue;
			}
			if (node instanceof PageImpl) {
				PageImpl pageNode = EasySiteServiceAccess.getPage(node.getId());
				exportSiteContent(pageNode, structureFolder, contentToMarshallList, formsToMarshallList, uriMappings,
						counter, props, listener);
				continue;
			}
			if (node instanceof CommonBlockImpl) {
				CommonBlockImpl commonBlockNode = EasySiteServiceAccess.getCommonBlock(node.getId());
				exportSiteContent(commonBlockNode, structureFolder, contentToMarshallList, formsToMarshallList,
						uriMappings, counter, props, listener);
				continue;
			}
			if (node instanceof TemplateImpl) {
				TemplateImpl templateNode = EasySiteServiceAccess.getTemplate(node.getId());
				exportSiteContent(templateNode, structureFolder, contentToMarshallList, formsToMarshallList,
						uriMappings, counter, props, listener);
				continue;
			}
			if (node instanceof AliasImpl) {
				AliasImpl aliasNode = EasySiteServiceAccess.getAlias(node.getId());
				exportSiteAlias(aliasNode, structureFolder, contentToMarshallList, formsToMarshallList, uriMappings,
						counter, props, listener);
				continue;
			}
		}
	}

	/**
	 * Exports the pages and the templates of the folder.
	 * 
	 * @param content
	 *          the content to export.
	 * @param parentStructureFolder
	 *          the parent folder structure.
	 * @param contentToMarshallList
	 *          the contents ready to marshall.
	 * @param uriMappings
	 *          the map containing the uri / scheme mappings.
	 * @param counter
	 *          the counter to update.
	 * @param props
	 *          the properties to pass to the marshaller.
	 * @param listener
	 *          the listener to pass to the marshaller
	 * @exception all
	 *              the exceptions thrown during the export.
	 */
	protected void exportSiteContent(ContentImpl content, Folder parentStructureFolder, List contentToMarshallList,
			List formsToMarshallList, Map uriMappings, Counter counter, Properties props, MessageListener listener)
			throws Exception {
		// skip trashed contents
		if (content.getStatus() == 4)
			return;
		// get version: the published one if any, the edited one otherwise
		ContentVersionImpl contentVersion = null;
		// Version 3 is preferred when present, and version 0 is used otherwise. A content with
		// neither is skipped.
		if (EasySiteServiceAccess.hasContentVersion(content.getUri(), 3))
			contentVersion = EasySiteServiceAccess.getContentVersion(content, 3, true);
		else
			contentVersion = EasySiteServiceAccess.getContentVersion(content, 0, true);
		if (null == contentVersion)
			return;
		// The version is attached to this same content object, which is the one queued for
		// marshalling below.
		content.getVersionList().add(contentVersion); // add the version
		// create page or template
		Content structureContent = new Content();
		structureContent.setName(content.getName());
		structureContent.setActive(content.isActive());
		if (contentVersion.getStatus() == 3)
			structureContent.setStatus(EasySiteServiceAccess.getContentStatus(3));
		else
			structureContent.setStatus(EasySiteServiceAccess.getContentStatus(0));
		structureContent.setParentFolder(parentStructureFolder);
		parentStructureFolder.getNodes().add(structureContent);
		counter.increaseItemsCount();
		String filename = counter.getItemsCount() + ".xml";
		structureContent.setDef(filename);
		structureContent.setCssClass(content.getCssClass());
		structureContent.setVisibility(EasySiteServiceAccess.getVisibility(content.getVisibility()));
		structureContent.setNewWindow(content.isNewWindow());
		structureContent.setNoStats(content.isNoStats());
		structureContent.setUnindexed(content.isUnindexed());
		structureContent.setActivationDate(content.getActivationDate());
		structureContent.setExpirationDate(content.getExpirationDate());
		// replace uri by storage scheme
		String resourceUri = ResourcesServiceAccess.getResourceUri(content, true);
		String storageUri = structureContent.getUri();
		if (content instanceof PageImpl) {
			storageUri = STRUCTURE_PAGE_URI_PREFIX + storageUri;
			structureContent.setType("page");

			// The root block is rebuilt before searching, so forms that come from the block
			// structure are also found.
			BlockImpl rebuiltBlock = EasySiteServiceAccess.getRenderService().rebuild(content.getSiteName(),
					contentVersion.getRootBlock());
			List formBlockList = rebuiltBlock.findBlocksByTemplateName("sys.forms.form");
			for (int i = 0; i < formBlockList.size(); i++) {
				BlockImpl formBlock = (BlockImpl) formBlockList.get(i);
				StructureForm structureForm = new StructureForm();
				// only the form name is exported
				structureForm.setName(formBlock.getPropertyValue("name"));
				counter.increaseFormsCount();
				// The form count is shared across the whole export, so form files are form1.xml,
				// form2.xml and so on, never repeated between pages.
				String formFileName = "form" + counter.getFormsCount() + ".xml";
				structureForm.setDef(formFileName);
				// The page id is kept with each form because marshallIOForm needs it to write that
				// form.
				formsToMarshallList.add(new KeyValuePair(structureForm, content.getId().toString()));
				structureContent.addStructureForm(structureForm);
			}
		}
		if (content instanceof CommonBlockImpl) {
			storageUri = STRUCTURE_BLOCK_URI_PREFIX + storageUri;
			structureContent.setType("block");
		} else if (content instanceof TemplateImpl) {
			storageUri = STRUCTURE_TEMPLATE_URI_PREFIX + storageUri;
			structureContent.setType("template");
			// add uri / scheme mapping
			String inheritsUri = content.getId().toString();
			uriMappings.put(inheritsUri, storageUri);
		}
		uriMappings.put(resourceUri, storageUri);
		contentToMarshallList.add(new KeyValuePair(content, filename));
	}

	/**
	 * Exports an alias.
	 * 
	 * @param alias
	 *          the alias to export.
	 * @param parentStructureFolder
	 *          the parent folder structure.
	 * @param contentToMarshallList
	 *          the contents ready to marshall.
	 * @param uriMappings
	 *          the map containing the uri / scheme mappings.
	 * @param counter
	 *          the counter to update.
	 * @param props
	 *          the properties to pass to the marshaller.
	 * @param listener
	 *          the listener to pass to the marshaller
	 * @exception all
	 *              the exceptions thrown during the export.
	 */
	protected void exportSiteAlias(AliasImpl alias, Folder parentStructureFolder, List contentToMarshallList,
			List formsToMarshallList, Map uriMappings, Counter counter, Properties props, MessageListener listener)
			throws Exception {
		// skip trashed aliases
		if (alias.getStatus() == 4)
			return;
		// create alias
		Alias structureAlias = new Alias();
		structureAlias.setName(alias.getName());
		structureAlias.setActive(alias.isActive());
		structureAlias.setParentFolder(parentStructureFolder);
		parentStructureFolder.getNodes().add(structureAlias);
		counter.increaseItemsCount();
		String filename = counter.getItemsCount() + ".xml";
		structureAlias.setDef(filename);
		structureAlias.setCssClass(alias.getCssClass());
		structureAlias.setVisibility(EasySiteServiceAccess.getVisibility(alias.getVisibility()));
		structureAlias.setNewWindow(alias.isNewWindow());
		structureAlias.setActivationDate(alias.getActivationDate());
		structureAlias.setExpirationDate(alias.getExpirationDate());
		// A target that resolves is stored in label form; one that does not is kept as written.
		Object aliasResource = ResourcesServiceAccess.getResource(alias.getResourceUri());
		// use label instead of uri
		if (null != aliasResource) {
			String aliasResourceUriByLabel = ResourcesServiceAccess.getResourceUri(aliasResource, true);
			structureAlias.setResourceUri(aliasResourceUriByLabel);
		} else {
			structureAlias.setResourceUri(alias.getResourceUri());
		}

		// replace uri by storage scheme
		String resourceUri = ResourcesServiceAccess.getResourceUri(alias, true);
		String storageUri = structureAlias.getUri();
		// Only the alias itself is mapped; its target is rewritten later in the marshalling pass.
		uriMappings.put(resourceUri, STRUCTURE_ALIAS_URI_PREFIX + storageUri);
		contentToMarshallList.add(new KeyValuePair(alias, filename));
	}

	/**
	 * Adds a form count to the folder and item counts. One instance is made per export, so all
	 * numbering restarts at 1 for each export.
	 */
	class Counter extends ExportCounter {
		private int formsCount = 0;

		public Counter() {
			formsCount = 0;
		}

		public void increaseFormsCount() {
			formsCount++;
		}

		public int getFormsCount() {
			return formsCount;
		}
	}

	/**
	 * This service only exports; every import entry point throws UnsupportedOperationException.
	 */
	public void importSiteFromDirectory(SiteImpl site, File file, Properties properties, MessageListener messageListener)
			throws Exception {
		throw new UnsupportedOperationException();

	}

	public void importSiteFromZipArchive(SiteImpl site, InputStream inputStream, Properties properties,
			MessageListener messageListener) throws Exception {
		throw new UnsupportedOperationException();

	}

	public void updateSiteFromZipArchive(SiteImpl site, InputStream inputStream, Properties properties,
			MessageListener messageListener) throws Exception {
		throw new UnsupportedOperationException();

	}

	public boolean importDirectoryContainsSkin(File file) {
		throw new UnsupportedOperationException();
	}

	public boolean importArchiveContainsSkin(ZipInputStream zipInputStream) {
		throw new UnsupportedOperationException();
	}

	/**
	 * baseName must be a prefix of every file path under folder, since it is cut off by length.
	 * Only files get entries, so empty directories do not appear in the archive.
	 */
	public static void addFolderToZip(File folder, ZipOutputStream zip, String baseName) throws IOException {
		// get a listing of the directory content
		File[] files = folder.listFiles();
		// loop through dirContents, and add the files
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			// if the file is itself a directory, recursively call this method
			if (file.isDirectory()) {
				addFolderToZip(file, zip, baseName);
			}
			// not a directory; -> add the file
			else {
				// create a new Zip entry with the path cut to make it relative
				// to the source directory
				String name = file.getAbsolutePath().substring(baseName.length());
				ZipEntry zipEntry = new ZipEntry(name);
				zip.putNextEntry(zipEntry);
				// add the content of the file
				try (FileInputStream fis = new FileInputStream(file)) {
					IOUtils.copy(fis, zip);
				}
				// close this zip entry
				zip.closeEntry();
			}
		}
	}

	/**
	 * Domain objects are swapped for their persistent instance, so pm must not be null for them.
	 * Object types not listed here give null.
	 */
	public String getPermissionsObjectName(Object object, PersistenceManager pm) {
		String objectName = null;
		Object jdoObject = object;

		if (object instanceof AbstractDomainObject)
			jdoObject = pm.getObjectById(((AbstractDomainObject) object).getId(), false);

		if (jdoObject instanceof JdoSite) {
			// The names use the same structure prefixes as the export mappings, so permissions and
			// exported nodes share one naming.
			objectName = STRUCTURE_SITE_URI_PREFIX + "/";
		} else if (jdoObject instanceof JdoFolder) {
			JdoFolder folder = (JdoFolder) jdoObject;
			objectName = STRUCTURE_FOLDER_URI_PREFIX + folder.getUri();
		} else if (jdoObject instanceof JdoPage) {
			JdoPage page = (JdoPage) jdoObject;
			objectName = STRUCTURE_PAGE_URI_PREFIX + page.getUri();
		} else if (jdoObject instanceof JdoCommonBlock) {
			JdoCommonBlock block = (JdoCommonBlock) jdoObject;
			objectName = STRUCTURE_BLOCK_URI_PREFIX + block.getUri();
		} else if (jdoObject instanceof JdoTemplate) {
			JdoTemplate template = (JdoTemplate) jdoObject;
			objectName = STRUCTURE_TEMPLATE_URI_PREFIX + template.getUri();
		} else if (jdoObject instanceof JdoAlias) {
			JdoAlias alias = (JdoAlias) jdoObject;
			objectName = STRUCTURE_ALIAS_URI_PREFIX + alias.getUri();
		}
		return objectName;
	}

	/**
	 * Gets permissions for the specified securable object.
	 * 
	 * @param securable
	 *          the object whose permissions must be retrieved.
	 * @return the permissions.
	 * @exception all
	 *              the exceptions thrown during the process.
	 */
	public Permissions initPermissions(Securable securable, PersistenceManager pm) throws Exception {
		return SecurityServiceAccess.exportPermissions(getPermissionsObjectName(securable, pm), securable, pm);
	}
}
