package com.dordazo.tenant.analysis.beans;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports informations container.
 */
public class ReportsInformations {

    /*
     * Reports
     */

    private Integer countBirt = 0;

    /**
     * Both counts start at 0, so getCountTotal works before any setter is called.
     */
    private Integer countCrystal = 0;

    @Deprecated
    private Map<String, Date> planifications = new HashMap<>();

    /**
     * Null until set.
     */
    private Date lastImport;


    /**
     * Unboxed sum, e.g. 3 BIRT + 2 Crystal = 5. Throws NullPointerException if either count was
     * set to null.
     */
    public Integer getCountTotal(){return (countBirt+countCrystal);}

    /**
     * Gets the {@link #countBirt} value.
     *
     * @return the {@link #countBirt} value.
     */
    public Integer getCountBirt() {
        return countBirt;
    }

    /**
     * Sets the {@link #countBirt} value.
     *
     * @param countBirt the {@link #countBirt} value.
     */
    public void setCountBirt(Integer countBirt) {
        this.countBirt = countBirt;
    }

    /**
     * Gets the {@link #countCrystal} value.
     *
     * @return the {@link #countCrystal} value.
     */
    public Integer getCountCrystal() {
        return countCrystal;
    }

    /**
     * Sets the {@link #countCrystal} value.
     *
     * @param countCrystal the {@link #countCrystal} value.
     */
    public void setCountCrystal(Integer countCrystal) {
        this.countCrystal = countCrystal;
    }

    /**
     * Gets the {@link #planifications} value.
     *
     * @return the {@link #planifications} value.
     */
    @Deprecated
    public Map<String, Date> getPlanifications() {
        return planifications;
    }

    /**
     * Sets the {@link #planifications} value.
     *
     * @param planifications the {@link #planifications} value.
     */
    @Deprecated
    public void setPlanifications(Map<String, Date> planifications) {
        // Deprecated, but still kept and returned as given.
        this.planifications = planifications;
    }


    /**
     * Gets the {@link #lastImport} value.
     *
     * @return the {@link #lastImport} value.
     */
    public Date getLastImport() {
        return lastImport;
    }

    /**
     * Sets the {@link #lastImport} value.
     *
     * @param lastImport the {@link #lastImport} value.
     */
    public void setLastImport(Date lastImport) {
        this.lastImport = lastImport;
    }
}
