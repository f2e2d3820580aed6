/*
 * Checks that getDbType maps the database product name stored in BaseInformations to a short type.
 * A DB2 name with a platform suffix still gives DB2, and an unlisted product such as PostgreSQL
 * gives UNKNOWN.
 */
package com.dordazo.tenant.analysis.core;

import static org.junit.Assert.assertEquals;

import com.dordazo.tenant.analysis.beans.BaseInformations;

import org.junit.Test;

public class AnalyzerModuleTest {

    @Test
    public void namesTheDatabaseType() {
        String[][] cases = { { "MySQL", "MYSQL" }, { "Microsoft SQL Server", "MSSQL" }, { "Oracle", "ORACLE" },
                { "DB2/LINUXX8664", "DB2" }, { "Apache Derby", "DERBY" }, { "PostgreSQL", "UNKNOWN" } };
        for (String[] productAndType : cases) {
            // A fresh bean is made for each case, so no value carries over from the previous pair.
            BaseInformations baseInformations = new BaseInformations();
            baseInformations.setDatabaseServerType(productAndType[0]);
            assertEquals(productAndType[1], AnalyzerModule.getDbType(baseInformations));
        }
    }
}
