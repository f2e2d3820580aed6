// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdp.workflow.domain;

/**
 * A task of a workflow's graph.
 */
public class Task {

    public String name;
    public byte[] script;

    public String getName() { return name; }

    public byte[] getScript() { return script; }
}
