// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.dao.domain.impl;

import java.util.ArrayList;
import java.util.List;

import com.axemble.easysite.dao.domain.AdditionalNode;
import com.axemble.easysite.dao.domain.ReplacementNode;

/**
 * A block of a content version: made from a template, holding child nodes.
 */
public class BlockImpl extends ContentNodeImpl {

    public String templateName;
    public String inherits;
    public List<ContentNodeImpl> nodeList = new ArrayList<ContentNodeImpl>();
    public List<AdditionalNode> additionalNodeList = new ArrayList<AdditionalNode>();
    public List<ReplacementNode> replacementNodeList = new ArrayList<ReplacementNode>();

    public String getInherits() { return inherits; }

    public void setInherits(String inherits) { this.inherits = inherits; }

    public List<ContentNodeImpl> getNodeList() { return nodeList; }

    public List<AdditionalNode> getAdditionalNodeList() { return additionalNodeList; }

    public List<ReplacementNode> getReplacementNodeList() { return replacementNodeList; }

    /** The blocks below this one, at any depth, made from that template. */
    public List<BlockImpl> findBlocksByTemplateName(String name) {
        List<BlockImpl> blocks = new ArrayList<BlockImpl>();
        for (ContentNodeImpl node : nodeList) {
            if (node instanceof BlockImpl) {
                BlockImpl block = (BlockImpl) node;
                if (name.equals(block.templateName)) {
                    blocks.add(block);
                }
                blocks.addAll(block.findBlocksByTemplateName(name));
            }
        }
        return blocks;
    }
}
