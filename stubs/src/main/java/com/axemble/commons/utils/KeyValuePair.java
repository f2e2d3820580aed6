// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.commons.utils;

public class KeyValuePair {

    private final Object key;
    private final Object value;

    public KeyValuePair(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getKey() { return key; }

    public Object getValue() { return value; }
}
