// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.update;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import com.axemble.vdoc.core.helpers.ConfigurationHelper;

/**
 * The host's installation and database description: the server from the connection's metadata, the rest from the configuration.
 */
public class DatabaseDesc {

    private final String databaseServerName;
    private final String databaseServerVersion;

    public DatabaseDesc(DatabaseMetaData metaData) throws SQLException {
        databaseServerName = metaData.getDatabaseProductName();
        databaseServerVersion = metaData.getDatabaseProductVersion();
    }

    public String getDatabaseServerName() { return databaseServerName; }

    public String getDatabaseServerVersion() { return databaseServerVersion; }

    public String getInstallationRootFolder() { return ConfigurationHelper.getString("vdoc.installation.root"); }

    public String getProductVersion() { return ConfigurationHelper.getString("vdoc.product.version"); }

    public String getDatabaseCreatedDate() { return ConfigurationHelper.getString("vdoc.database.created"); }

    public String getDatabaseLastUpdateddate() { return ConfigurationHelper.getString("vdoc.database.updated"); }

    public String getDatabaseServerUsername() { return ConfigurationHelper.getString("vdoc.database.username"); }
}
