// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdp.storage.tool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import com.axemble.vdoc.core.helpers.ConfigurationHelper;

public class SQL {

    /**
     * Opens a connection to the host's database at {@code vdoc.jdbc.url}.
     */
    public static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(ConfigurationHelper.getString("vdoc.jdbc.url"));
    }
}
