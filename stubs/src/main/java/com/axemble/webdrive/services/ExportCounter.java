// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.webdrive.services;

/**
 * Counts the folders and the items of an export.
 */
public class ExportCounter {

    private int foldersCount;
    private int itemsCount;

    public void increaseFoldersCount() { foldersCount++; }

    public int getFoldersCount() { return foldersCount; }

    public void increaseItemsCount() { itemsCount++; }

    public int getItemsCount() { return itemsCount; }
}
