// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdp.utils;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {

    /** Closes the stream, if any, ignoring a failure. */
    public static void CloseSafe(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // nothing to do
        }
    }
}
