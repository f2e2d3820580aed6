// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.axemble.vdoc.agent.domain.Agent;
import com.axemble.vdoc.connector.domain.ConnectionDefinition;
import com.axemble.vdoc.core.domain.QueryResult;
import com.axemble.vdoc.update.DatabaseDesc;
import com.axemble.vdp.storage.tool.SQL;

public class VDocManagers {

    /** The agents the host has registered. */
    public static final List<Agent> AGENTS = new ArrayList<Agent>();

    /** The connection definitions to external data. */
    public static final List<ConnectionDefinition> CONNECTION_DEFINITIONS = new ArrayList<ConnectionDefinition>();

    public static DatabaseManager getDatabaseManager() { return new DatabaseManager(); }

    public static ConnectorManager getConnectorManager() { return new ConnectorManager(); }

    public static AgentManager getAgentManager() { return new AgentManager(); }

    public static class DatabaseManager {

        public DatabaseDesc getDatabaseDesc() throws SQLException {
            try (Connection connection = SQL.getConnection()) {
                return new DatabaseDesc(connection.getMetaData());
            }
        }
    }

    public static class ConnectorManager {

        public Collection<ConnectionDefinition> getConnectionDefinitions() { return CONNECTION_DEFINITIONS; }
    }

    public static class AgentManager {

        public QueryResult<Agent> getAgents() { return new QueryResult<Agent>(AGENTS); }
    }
}
