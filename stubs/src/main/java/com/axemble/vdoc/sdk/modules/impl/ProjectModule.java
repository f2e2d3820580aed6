// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.sdk.modules.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.axemble.vdoc.sdk.interfaces.IContext;
import com.axemble.vdoc.sdk.modules.IProjectModule;
import com.axemble.vdp.project.domain.Project;

public class ProjectModule implements IProjectModule {

    /** The host's projects: the roots of the process model. */
    public static final List<Project> PROJECTS = new ArrayList<Project>();

    public Collection<Project> getProjects(IContext context) {
        return PROJECTS;
    }
}
