package com.dordazo.tenant.analysis.beans;

/**
 * Informations about connectors
 */
public class Connector {

    /**
     * Kinds of connectors: service connectors and treatment connectors.
     */
    public enum ConnectorType {
        /**
         * These constant names are what the inventory carries as a connector's type, as the agent
         * test expects, so renaming one changes the written output.
         */
        SERVICE,
        TREATMENT
    }

    /**
     * The connector name.
     */
    private String name;

    /**
     * The connector parent type.
     */
    private String parentType;

    /**
     * The connector alternate parent type.
     */
    private String alternateParentType;

    /**
     * is enabled ?
     */
    private boolean enabled;

    /**
     * How many times the connector is used.
     */
    private int usageCount;

    /**
     * The connector type.
     */
    private ConnectorType type;

    /**
     * Gets the {@link #name} value.
     *
     * @return the {@link #name} value.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the {@link #name} value.
     *
     * @param name the {@link #name} value.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the {@link #parentType} value.
     *
     * @return the {@link #parentType} value.
     */
    public String getParentType() {
        return parentType;
    }

    /**
     * Sets the {@link #parentType} value.
     *
     * @param parentType the {@link #parentType} value.
     */
    public void setParentType(String parentType) {
        // May stay null. The agent test's TREATMENT connector has none, and its inventory entry
        // then has no parentType key.
        this.parentType = parentType;
    }

    /**
     * Gets the {@link #alternateParentType} value.
     *
     * @return the {@link #alternateParentType} value.
     */
    public String getAlternateParentType() {
        return alternateParentType;
    }

    /**
     * Sets the {@link #alternateParentType} value.
     *
     * @param alternateParentType the {@link #alternateParentType} value.
     */
    public void setAlternateParentType(String alternateParentType) {
        // In the agent test this is set only next to a parent type (workflow with task). When left
        // null, it is absent from the inventory.
        this.alternateParentType = alternateParentType;
    }

    /**
     * Gets the {@link #enabled} value.
     *
     * @return the {@link #enabled} value.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the {@link #enabled} value.
     *
     * @param enabled the {@link #enabled} value.
     */
    public void setEnabled(boolean enabled) {
        // When never set, a connector reads as disabled, since a boolean field starts false.
        this.enabled = enabled;
    }

    /**
     * Gets the {@link #usageCount} value.
     *
     * @return the {@link #usageCount} value.
     */
    public int getUsageCount() {
        return usageCount;
    }

    /**
     * Sets the {@link #usageCount} value.
     *
     * @param usageCount the {@link #usageCount} value.
     */
    public void setUsageCount(int usageCount) {
        // No range check is made, so any int is stored. When never set, the count is 0.
        this.usageCount = usageCount;
    }

    /**
     * Gets the {@link #type} value.
     *
     * @return the {@link #type} value.
     */
    public ConnectorType getType() {
        return type;
    }

    /**
     * Sets the {@link #type} value.
     *
     * @param type the {@link #type} value.
     */
    public void setType(ConnectorType type) {
        // Null is accepted. Nothing in this class requires a type to be set.
        this.type = type;
    }
}
