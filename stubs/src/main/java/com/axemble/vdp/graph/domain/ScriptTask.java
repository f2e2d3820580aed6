// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdp.graph.domain;

import com.axemble.vdp.workflow.domain.Task;

public class ScriptTask {

    public Task entity;

    public Task getEntity() { return entity; }
}
