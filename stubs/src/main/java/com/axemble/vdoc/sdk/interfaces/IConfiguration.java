// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.sdk.interfaces;

public interface IConfiguration {

    String getStringProperty(String key);
}
