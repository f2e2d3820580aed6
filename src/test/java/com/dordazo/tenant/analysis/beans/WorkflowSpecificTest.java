/*
 * Checks WorkflowSpecific.convertToV2. Each v1 project, catalog and container value fills both the
 * name and the label of the result. The workflow name, label and version carry over, the single
 * extension class becomes a one-element list, and the result is marked converted but not the last
 * version.
 */
package com.dordazo.tenant.analysis.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class WorkflowSpecificTest {

    @Test
    public void convertsToV2() {
        WorkflowSpecific v1 = new WorkflowSpecific();
        v1.project = "Purchasing";
        v1.catalog = "Processes";
        v1.container = "Request";
        v1.name = "Request_1.0";
        v1.label = "Request 1.0";
        v1.version = "1.0";
        v1.extensionClass = "com.acme.RequestExtension";

        WorkflowSpecific2 v2 = WorkflowSpecific.convertToV2(v1);

        assertEquals(List.of("Purchasing", "Purchasing", "Processes", "Processes", "Request", "Request", "Request_1.0", "Request 1.0", "1.0"),
                List.of(v2.getProjectName(), v2.getProjectLabel(), v2.getCatalogName(), v2.getCatalogLabel(), v2.getContainerName(),
                        v2.getContainerLabel(), v2.getWorkflowName(), v2.getWorkflowLabel(), v2.getWorkflowVersion()));
        assertEquals(List.of("com.acme.RequestExtension"), v2.getExtensionClasses());
        assertTrue(v2.isConverted());
        // isLastVersion stays false, since the v1 record holds no such flag.
        assertFalse(v2.isLastVersion());
    }
}
