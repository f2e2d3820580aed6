// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.sdk.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public interface ZipListener {

        void onFileReady(String path, InputStream inputStream);

        void onDirectoryReady(String path);
    }

    /**
     * Walks the entries of a zip stream; each file is handed on as the stream positioned on its bytes.
     * The stream is left open: a caller may read a nested archive from an entry.
     */
    public static void unzipFile(InputStream inputStream, ZipListener listener) throws IOException {
        ZipInputStream zip = new ZipInputStream(inputStream);
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            if (entry.isDirectory()) {
                listener.onDirectoryReady(entry.getName());
            } else {
                listener.onFileReady(entry.getName(), zip);
            }
        }
    }
}
