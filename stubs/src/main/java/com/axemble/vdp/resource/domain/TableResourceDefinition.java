// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdp.resource.domain;

import com.axemble.vdp.form.domain.Form;
import com.axemble.vdp.view.domain.ResourceDefinitionView;

public class TableResourceDefinition extends ResourceDefinition {

    public ResourceDefinitionView defaultView;
    public Form form;

    public ResourceDefinitionView getDefaultView() { return defaultView; }

    public Form getForm() { return form; }
}
