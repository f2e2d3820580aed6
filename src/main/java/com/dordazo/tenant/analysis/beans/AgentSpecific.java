package com.dordazo.tenant.analysis.beans;

import java.util.Date;

/**
 * Informations about agents
 */
public class AgentSpecific {

    /**
     * The agent name.
     */
    private String agentName;


    /**
     * The agent label.
     */
    private String agentLabel;


    /**
     * The agent description.
     */
    private String agentDescription;

    /**
     * The agent class.
     */
    private String agentClass;


    /**
     * is scheduler activated ?
     */
    private boolean isScheduled;


    /**
     * is active ?
     */
    private boolean isActive;


    /**
     * Last execution date
     */
    private Date lasteExecution;

    /**
     * Gets the {@link #agentName} value.
     *
     * @return the {@link #agentName} value.
     */
    public String getAgentName() {
        // Null until set. No setter in this bean validates its value.
        return agentName;
    }

    /**
     * Sets the {@link #agentName} value.
     *
     * @param agentName the {@link #agentName} value.
     */
    public void setAgentName(String agentName) {
        // Stored as given. Null and empty strings are accepted.
        this.agentName = agentName;
    }

    /**
     * Gets the {@link #agentLabel} value.
     *
     * @return the {@link #agentLabel} value.
     */
    public String getAgentLabel() {
        return agentLabel;
    }

    /**
     * Sets the {@link #agentLabel} value.
     *
     * @param agentLabel the {@link #agentLabel} value.
     */
    public void setAgentLabel(String agentLabel) {
        this.agentLabel = agentLabel;
    }


    /**
     * Gets the {@link #agentDescription} value.
     *
     * @return the {@link #agentDescription} value.
     */
    public String getAgentDescription() {
        return agentDescription;
    }

    /**
     * Sets the {@link #agentDescription} value.
     *
     * @param agentDescription the {@link #agentDescription} value.
     */
    public void setAgentDescription(String agentDescription) {
        this.agentDescription = agentDescription;
    }

    /**
     * Gets the {@link #agentClass} value.
     *
     * @return the {@link #agentClass} value.
     */
    public String getAgentClass() {
        // Plain class name text. The bean does not load or check it.
        return agentClass;
    }

    /**
     * Sets the {@link #agentClass} value.
     *
     * @param agentClass the {@link #agentClass} value.
     */
    public void setAgentClass(String agentClass) {
        this.agentClass = agentClass;
    }

    /**
     * Gets the {@link #isScheduled} value.
     *
     * @return the {@link #isScheduled} value.
     */
    public boolean isScheduled() {
        // A primitive field, so it reads false when never set.
        return isScheduled;
    }

    /**
     * Sets the {@link #isScheduled} value.
     *
     * @param scheduled the {@link #isScheduled} value.
     */
    public void setScheduled(boolean scheduled) {
        isScheduled = scheduled;
    }

    /**
     * Gets the {@link #isActive} value.
     *
     * @return the {@link #isActive} value.
     */
    public boolean isActive() {
        // A primitive field, so it reads false when never set.
        return isActive;
    }

    /**
     * Sets the {@link #isActive} value.
     *
     * @param active the {@link #isActive} value.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Gets the {@link #lasteExecution} value.
     *
     * @return the {@link #lasteExecution} value.
     */
    public Date getLasteExecution() {
        // Returns the stored Date itself. Date is mutable, so a caller changing it changes this
        // bean.
        return lasteExecution;
    }

    /**
     * Sets the {@link #lasteExecution} value.
     *
     * @param lasteExecution the {@link #lasteExecution} value.
     */
    public void setLasteExecution(Date lasteExecution) {
        // Keeps the caller's Date instance, so later changes to it by the caller show here.
        this.lasteExecution = lasteExecution;
    }
}
