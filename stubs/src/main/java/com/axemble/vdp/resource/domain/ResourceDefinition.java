// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdp.resource.domain;

import java.util.ArrayList;
import java.util.List;

import com.axemble.vdoc.sdk.interfaces.IResourceDefinition;
import com.axemble.vdp.form.domain.Form;
import com.axemble.vdp.view.domain.ResourceDefinitionView;

public class ResourceDefinition implements IResourceDefinition {

    public String name;
    public String label;
    /** Class names, one a line. */
    public String extensionClass;
    /** Subscriptions XML, may be empty. */
    public byte[] subscriptions = new byte[0];
    public List<ResourceDefinitionView> views = new ArrayList<ResourceDefinitionView>();
    public List<Form> forms = new ArrayList<Form>();

    public String getName() { return name; }

    public String getLabel() { return label; }

    public Object getNativeObject() { return this; }

    public String getExtensionClass() { return extensionClass; }

    public byte[] getSubscriptions() { return subscriptions; }
}
