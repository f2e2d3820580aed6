// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.dao.domain.impl;

/**
 * A version of a content: 0 edited, 3 published.
 */
public class ContentVersionImpl {

    public ContentImpl content;
    public int status;
    public BlockImpl rootBlock = new BlockImpl();

    public int getStatus() { return status; }

    public BlockImpl getRootBlock() { return rootBlock; }
}
