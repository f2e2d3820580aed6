package com.dordazo.tenant.analysis.beans;

/**
 * Directory informations container.
 */
public class DirectoryInformations {

    /*
     * Directory
     */

    private Integer countUsers;

    /**
     * Enabled counts are kept apart from the totals. Nothing here enforces enabled <= total.
     */
    private Integer countUsersEnabled;

    private Integer countGroups;

    private Integer countOrganizations;

    private Integer countOrganizationsEnabled;

    /**
     * All counts are Integer: null means never set, which is distinct from 0.
     */
    private Integer countLocalizations;

    /*
     * GETTERS & SETTERS
     */


    /**
     * Gets the {@link #countUsers} value.
     *
     * @return the {@link #countUsers} value.
     */
    public Integer getCountUsers() {
        // Null until set. Unboxing it to int before it is set throws NullPointerException.
        return countUsers;
    }

    /**
     * Sets the {@link #countUsers} value.
     *
     * @param countUsers the {@link #countUsers} value.
     */
    public void setCountUsers(Integer countUsers) {
        this.countUsers = countUsers;
    }

    /**
     * Gets the {@link #countUsersEnabled} value.
     *
     * @return the {@link #countUsersEnabled} value.
     */
    public Integer getCountUsersEnabled() {
        return countUsersEnabled;
    }

    /**
     * Sets the {@link #countUsersEnabled} value.
     *
     * @param countUsersActives the {@link #countUsersEnabled} value.
     */
    public void setCountUsersEnabled(Integer countUsersActives) {
        // The parameter name differs from the field, but it sets countUsersEnabled.
        this.countUsersEnabled = countUsersActives;
    }

    /**
     * Gets the {@link #countGroups} value.
     *
     * @return the {@link #countGroups} value.
     */
    public Integer getCountGroups() {
        return countGroups;
    }

    /**
     * Sets the {@link #countGroups} value.
     *
     * @param countGroups the {@link #countGroups} value.
     */
    public void setCountGroups(Integer countGroups) {
        this.countGroups = countGroups;
    }

    /**
     * Gets the {@link #countOrganizations} value.
     *
     * @return the {@link #countOrganizations} value.
     */
    public Integer getCountOrganizations() {
        return countOrganizations;
    }

    /**
     * Sets the {@link #countOrganizations} value.
     *
     * @param countOrganizations the {@link #countOrganizations} value.
     */
    public void setCountOrganizations(Integer countOrganizations) {
        this.countOrganizations = countOrganizations;
    }

    /**
     * Gets the {@link #countOrganizationsEnabled} value.
     *
     * @return the {@link #countOrganizationsEnabled} value.
     */
    public Integer getCountOrganizationsEnabled() {
        return countOrganizationsEnabled;
    }

    /**
     * Sets the {@link #countOrganizationsEnabled} value.
     *
     * @param countOrganizationsActives the {@link #countOrganizationsEnabled} value.
     */
    public void setCountOrganizationsEnabled(Integer countOrganizationsActives) {
        // The parameter name differs from the field, but it sets countOrganizationsEnabled.
        this.countOrganizationsEnabled = countOrganizationsActives;
    }

    /**
     * Gets the {@link #countLocalizations} value.
     *
     * @return the {@link #countLocalizations} value.
     */
    public Integer getCountLocalizations() {
        return countLocalizations;
    }

    /**
     * Sets the {@link #countLocalizations} value.
     *
     * @param countLocalizations the {@link #countLocalizations} value.
     */
    public void setCountLocalizations(Integer countLocalizations) {
        this.countLocalizations = countLocalizations;
    }
}
