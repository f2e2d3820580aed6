// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.dao.domain.supports;

import java.util.List;

import com.axemble.easysite.dao.domain.impl.PropertyImpl;

public interface PropertiesSupport {

    List<PropertyImpl> getProperties();
}
