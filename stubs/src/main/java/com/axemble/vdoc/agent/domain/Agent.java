// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.agent.domain;

import java.util.Date;

public class Agent {

    public String name;
    public String label;
    public String description;
    public String className;
    public boolean active;
    public boolean scheduled;
    public Date lastExecutionDate;

    public String getName() { return name; }

    public String getLabel() { return label; }

    public String getDescription() { return description; }

    public String getClassName() { return className; }

    public boolean isActive() { return active; }

    public boolean isScheduled() { return scheduled; }

    public Date getLastExecutionDate() { return lastExecutionDate; }
}
