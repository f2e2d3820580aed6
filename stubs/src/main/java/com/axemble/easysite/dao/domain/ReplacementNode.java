// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.dao.domain;

import com.axemble.easysite.dao.domain.impl.ContentNodeImpl;

public class ReplacementNode {

    public ContentNodeImpl contentNode;

    public ContentNodeImpl getContentNode() { return contentNode; }
}
