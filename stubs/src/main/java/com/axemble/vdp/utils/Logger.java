// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdp.utils;

/**
 * The process module's logger: the same as the SDK's.
 */
public class Logger extends com.axemble.vdoc.sdk.utils.Logger {

    public static Logger getLogger(Class<?> type) {
        return new Logger();
    }
}
