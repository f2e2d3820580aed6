// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.sdk.utils;

/**
 * The host's logger: errors go to the standard error stream.
 */
public class Logger {

    public static Logger getLogger(Class<?> type) {
        return new Logger();
    }

    public void error(Object message) {
        if (message instanceof Throwable) {
            ((Throwable) message).printStackTrace();
        } else {
            System.err.println(message);
        }
    }
}
