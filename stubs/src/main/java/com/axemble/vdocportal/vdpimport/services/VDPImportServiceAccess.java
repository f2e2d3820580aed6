// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdocportal.vdpimport.services;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.axemble.report.beans.ImportLog;

public class VDPImportServiceAccess {

    /** The import events the host has logged. */
    public static final List<ImportLog> IMPORT_LOGS = new ArrayList<ImportLog>();

    public static Collection<ImportLog> getImportEventsFromDb() {
        return IMPORT_LOGS;
    }
}
