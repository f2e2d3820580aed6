// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.dao.domain.impl;

import java.util.ArrayList;
import java.util.List;

public class PropertyImpl {

    public String name;
    public boolean multiple;
    public List<String> values = new ArrayList<String>();

    public List<String> getValues() { return values; }

    public boolean isMultiple() { return multiple; }

    public void setValues(List<String> values) { this.values = values; }

    public void setValue(String value) {
        values = new ArrayList<String>();
        if (value != null) {
            values.add(value);
        }
    }
}
