// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.dao.domain.impl;

import org.w3c.dom.Element;

import com.axemble.easysite.plugins.mvc.PluginScope;

/**
 * A folder served by a plug-in, with its scope.
 */
public class PluginImpl extends FolderImpl {

    public PluginScope scope = new PluginScope();
    /** The scope as exported XML, once set. */
    public Element scopeElement;

    public PluginScope getScope() { return scope; }

    public void setScope(Element scope) { this.scopeElement = scope; }
}
