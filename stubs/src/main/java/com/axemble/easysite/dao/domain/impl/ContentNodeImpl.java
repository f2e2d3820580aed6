// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.dao.domain.impl;

import java.util.ArrayList;
import java.util.List;

import com.axemble.easysite.dao.domain.supports.PropertiesSupport;

/**
 * A node of a content's block tree, with its properties.
 */
public class ContentNodeImpl implements PropertiesSupport {

    public List<PropertyImpl> properties = new ArrayList<PropertyImpl>();

    public List<PropertyImpl> getProperties() { return properties; }

    /** The first value of the named property, or null. */
    public String getPropertyValue(String name) {
        return properties.stream().filter(property -> property.name.equals(name) && !property.values.isEmpty())
                .map(property -> property.values.get(0)).findFirst().orElse(null);
    }
}
