// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.plugins.mvc;

import java.util.ArrayList;
import java.util.List;

import com.axemble.easysite.dao.domain.impl.PropertyImpl;
import com.axemble.easysite.dao.domain.supports.PropertiesSupport;

public class PluginScope implements PropertiesSupport {

    public List<PropertyImpl> properties = new ArrayList<PropertyImpl>();

    public List<PropertyImpl> getProperties() { return properties; }
}
