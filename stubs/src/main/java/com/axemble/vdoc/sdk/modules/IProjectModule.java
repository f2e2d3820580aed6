// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.sdk.modules;

import java.util.Collection;

import com.axemble.vdoc.sdk.interfaces.IContext;
import com.axemble.vdoc.sdk.interfaces.IProject;

public interface IProjectModule {

    Collection<? extends IProject> getProjects(IContext context);
}
