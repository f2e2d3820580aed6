// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdp.form.domain;

import java.util.ArrayList;
import java.util.Collection;

public class Form {

    public String name;
    public Collection<String> extensionClassesNames = new ArrayList<String>();
    public byte[] currentXml;

    public String getName() { return name; }

    public Collection<String> getExtensionClassesNames() { return extensionClassesNames; }

    public byte[] getCurrentXml() { return currentXml; }

    public Object getNativeObject() { return this; }
}
