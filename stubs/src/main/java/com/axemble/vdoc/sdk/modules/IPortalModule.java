// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.sdk.modules;

import com.axemble.vdoc.core.helpers.ConfigurationHelper;
import com.axemble.vdoc.sdk.interfaces.IConfiguration;

public interface IPortalModule {

    /** The host's configuration: system properties. */
    default IConfiguration getConfiguration() {
        return ConfigurationHelper::getString;
    }
}
