// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.resources.services;

import com.axemble.easysite.dao.domain.impl.NodeImpl;
import com.axemble.easysite.services.EasySiteServiceAccess;
import com.axemble.vdoc.core.helpers.ProtocolURIHelper;

/**
 * Resolves resource uris, by id ({@code vdoc://easysite/<id>}) and by label ({@code vdoclabel://easysite/<uri>}), and back.
 */
public class ResourcesServiceAccess {

    private static final String EASYSITE = "easysite";

    public static Object getResource(String uri) {
        if (uri.startsWith(ProtocolURIHelper.SCHEME_LABEL + EASYSITE)) {
            String path = uri.substring((ProtocolURIHelper.SCHEME_LABEL + EASYSITE).length());
            return EasySiteServiceAccess.NODES.stream().filter(node -> node.getUri().equals(path)).findFirst().orElse(null);
        }
        if (uri.startsWith(ProtocolURIHelper.SCHEME + EASYSITE + "/")) {
            return EasySiteServiceAccess.getNode(Long.valueOf(uri.substring((ProtocolURIHelper.SCHEME + EASYSITE + "/").length())));
        }
        return null;
    }

    public static String getResourceUri(Object resource, boolean byLabel) {
        NodeImpl node = (NodeImpl) resource;
        return byLabel ? ProtocolURIHelper.SCHEME_LABEL + EASYSITE + node.getUri() : ProtocolURIHelper.SCHEME + EASYSITE + "/" + node.getId();
    }
}
