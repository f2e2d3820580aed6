// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdp.view.domain;

import com.axemble.vdoc.sdk.interfaces.IView;

public class ResourceDefinitionView implements IView {

    public String name;
    public byte[] xmlDefinition = new byte[0];

    public String getName() { return name; }

    public byte[] getXmlDefinition() { return xmlDefinition; }
}
