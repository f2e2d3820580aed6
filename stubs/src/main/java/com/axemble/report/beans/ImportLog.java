// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.report.beans;

import java.util.Date;

public class ImportLog {

    public char logType;
    public Date logDate;

    public char getLogType() { return logType; }

    public Date getLogDate() { return logDate; }
}
