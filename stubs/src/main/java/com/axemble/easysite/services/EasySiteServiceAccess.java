// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.services;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.jdo.PersistenceManager;
import javax.security.auth.Subject;

import com.axemble.easysite.dao.domain.impl.AliasImpl;
import com.axemble.easysite.dao.domain.impl.BlockImpl;
import com.axemble.easysite.dao.domain.impl.CommonBlockImpl;
import com.axemble.easysite.dao.domain.impl.ContentImpl;
import com.axemble.easysite.dao.domain.impl.ContentVersionImpl;
import com.axemble.easysite.dao.domain.impl.FolderImpl;
import com.axemble.easysite.dao.domain.impl.NodeImpl;
import com.axemble.easysite.dao.domain.impl.PageImpl;
import com.axemble.easysite.dao.domain.impl.PluginImpl;
import com.axemble.easysite.dao.domain.impl.SiteImpl;
import com.axemble.easysite.dao.domain.impl.TemplateImpl;
import com.axemble.easysite.services.jdo.beans.JdoAlias;
import com.axemble.easysite.services.jdo.beans.JdoCommonBlock;
import com.axemble.easysite.services.jdo.beans.JdoFolder;
import com.axemble.easysite.services.jdo.beans.JdoPage;
import com.axemble.easysite.services.jdo.beans.JdoSite;
import com.axemble.easysite.services.jdo.beans.JdoTemplate;

/**
 * The host's web sites, in memory: the sites, the nodes of their trees and the contents' versions.
 */
public class EasySiteServiceAccess {

    public static final List<SiteImpl> SITES = new ArrayList<SiteImpl>();
    public static final List<NodeImpl> NODES = new ArrayList<NodeImpl>();
    public static final List<ContentVersionImpl> VERSIONS = new ArrayList<ContentVersionImpl>();

    public static DaoManager getDaoManager() { return new DaoManager(); }

    public static RenderService getRenderService() { return new RenderService(); }

    public static XmlService getXmlService() { return new XmlService(); }

    public static List<SiteImpl> getSites(String name, String filter) { return SITES; }

    public static NodeImpl getNode(Long id) {
        return NODES.stream().filter(node -> node.getId().equals(id)).findFirst().orElse(null);
    }

    public static FolderImpl getFolder(Long id) { return (FolderImpl) getNode(id); }

    public static PluginImpl getPlugin(Long id) { return (PluginImpl) getNode(id); }

    public static PageImpl getPage(Long id) { return (PageImpl) getNode(id); }

    public static CommonBlockImpl getCommonBlock(Long id) { return (CommonBlockImpl) getNode(id); }

    public static TemplateImpl getTemplate(Long id) { return (TemplateImpl) getNode(id); }

    public static AliasImpl getAlias(Long id) { return (AliasImpl) getNode(id); }

    /** The direct children of the node at that uri, by position. */
    public static List<NodeImpl> getNodesByUri(String uri, int depth, String filter, String order) {
        return NODES.stream().filter(node -> node.parent != null && node.parent.getUri().equals(uri))
                .sorted(Comparator.comparingInt(node -> node.position)).collect(Collectors.toList());
    }

    public static boolean hasContentVersion(String uri, int status) {
        return VERSIONS.stream().anyMatch(version -> version.status == status && version.content.getUri().equals(uri));
    }

    public static ContentVersionImpl getContentVersion(ContentImpl content, int status, boolean load) {
        return VERSIONS.stream().filter(version -> version.status == status && version.content == content).findFirst().orElse(null);
    }

    public static String getContentStatus(int status) {
        return status == 3 ? "published" : status == 4 ? "trashed" : "edited";
    }

    public static String getVisibility(int visibility) {
        return visibility == 0 ? "visible" : "hidden";
    }

    /** The persistence manager the host hands out: each site object by id, as its stored bean. */
    public static PersistenceManager getPersistenceManager() {
        // A JDK dynamic proxy stands in for the JDO PersistenceManager interface: only close,
        // which does nothing here, and getObjectById answer, and every other method throws
        // UnsupportedOperationException, whereas a JDO implementation backs the whole interface.
        return (PersistenceManager) Proxy.newProxyInstance(PersistenceManager.class.getClassLoader(), new Class<?>[] { PersistenceManager.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("close")) {
                        return null;
                    }
                    if (!method.getName().equals("getObjectById")) {
                        throw new UnsupportedOperationException(method.getName());
                    }
                    // getObjectById here returns a new bean holding only a uri for each call, "/"
                    // for a site, rather than a persistent instance managed by the
                    // PersistenceManager as in JDO; the bean's class follows the node's class, and
                    // any other node becomes an alias bean.
                    for (SiteImpl site : SITES) {
                        if (site.getId().equals(args[0])) {
                            return new JdoSite("/");
                        }
                    }
                    NodeImpl node = getNode((Long) args[0]);
                    String uri = node.getUri();
                    return node instanceof FolderImpl ? new JdoFolder(uri) : node instanceof PageImpl ? new JdoPage(uri)
                            : node instanceof CommonBlockImpl ? new JdoCommonBlock(uri) : node instanceof TemplateImpl ? new JdoTemplate(uri)
                            : new JdoAlias(uri);
                });
    }

    public static class DaoManager {

        public void beginSecureMode(Subject subject) {
        }

        public void endSecureMode() {
        }
    }

    public static class RenderService {

        /** Rebuilds a content's block for rendering: the stand-in renders the block as it stands. */
        public BlockImpl rebuild(String siteName, BlockImpl block) {
            return block;
        }
    }
}
