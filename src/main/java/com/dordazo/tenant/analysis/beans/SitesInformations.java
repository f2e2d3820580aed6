package com.dordazo.tenant.analysis.beans;

import java.util.HashMap;
import java.util.Map;

/**
 * Sites informations container.
 */
public class SitesInformations {

    /*
     * Sites
     */

    private Map<String, byte[]> sites = new HashMap<>();


    /**
     * Gets the {@link #sites} value.
     *
     * @return the {@link #sites} value.
     */
    public Map<String, byte[]> getSites() {
        // Returns the live map. The byte arrays are not copied on put or get.
        return sites;
    }

    /**
     * Sets the {@link #sites} value.
     *
     * @param sites the {@link #sites} value.
     */
    public void setSites(Map<String, byte[]> sites) {
        this.sites = sites;
    }
}
