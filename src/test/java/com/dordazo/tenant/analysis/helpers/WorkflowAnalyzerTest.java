/*
 * Checks static helpers of WorkflowAnalyzer on hand-built forms and resource definitions.
 * getClasses keeps only forms with extension classes, keyed by form name or, for task forms, by
 * task name. getScripts and getSubscriptions pull fragments out of stored XML and return them
 * Base64-encoded, which decode reverses.
 */
package com.dordazo.tenant.analysis.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.axemble.vdoc.core.domain.QueryResult;
import com.axemble.vdp.form.domain.Form;
import com.axemble.vdp.form.domain.TaskForm;
import com.axemble.vdp.resource.domain.ResourceDefinition;
import com.axemble.vdp.workflow.domain.Task;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class WorkflowAnalyzerTest {

    @Test
    public void keepsOnlyFormsWithExtensionClassesKeyingTaskFormsByTask() {
        Form plain = new Form();
        plain.name = "Plain";
        Form document = new Form();
        document.name = "Document";
        document.extensionClassesNames.add("com.acme.DocumentExtension");

        // Plain has no extension class and is dropped. The task form is keyed by its task name,
        // Validation, not by its form name, ValidationForm.
        assertEquals(Map.of("Document", List.of("com.acme.DocumentExtension"), "Validation", List.of("com.acme.TaskExtension")),
                WorkflowAnalyzer.getClasses(new QueryResult<Form>(List.of(plain, document, taskForm("<form/>")))));
    }

    @Test
    public void readsScriptsFromStringAndScriptElements() throws Exception {
        // Only the string element named script is expected in the result, not the one named label.
        // The text of the script element is expected as well.
        TaskForm form = taskForm("<form><string name=\"script\" value=\"one();\"/><string name=\"label\" value=\"Label\"/>"
                + "<script>two();</script></form>");

        // The scripts are keyed by task name, in document order.
        assertEquals(List.of("one();", "two();"), decode(WorkflowAnalyzer.getScripts(form).get("Validation")));
    }

    @Test
    public void readsSubscriptionsAndTheirScripts() throws Exception {
        ResourceDefinition resourceDefinition = new ResourceDefinition();
        // A resource definition with no subscriptions gives an empty result.
        assertTrue(WorkflowAnalyzer.getSubscriptions(resourceDefinition).isEmpty());

        resourceDefinition.subscriptions = "<subscriptions><subscription event=\"onSave\"/><script>notify();</script></subscriptions>"
                .getBytes(StandardCharsets.UTF_8);
        List<String> subscriptions = decode(WorkflowAnalyzer.getSubscriptions(resourceDefinition));
        assertEquals(2, subscriptions.size());
        // The subscription element is trimmed because its serialized form may carry surrounding
        // whitespace. The script element is compared whole, tags included.
        assertEquals("<subscription event=\"onSave\"/>", subscriptions.get(0).trim());
        assertEquals("<script>notify();</script>", subscriptions.get(1));
    }

    /**
     * Builds a task form with one extension class whose entity points to a task named Validation.
     * Two of the tests use it.
     */
    private static TaskForm taskForm(String xml) {
        TaskForm form = new TaskForm();
        form.name = "ValidationForm";
        form.extensionClassesNames.add("com.acme.TaskExtension");
        form.currentXml = xml.getBytes(StandardCharsets.UTF_8);
        form.entity.task = new Task();
        form.entity.task.name = "Validation";
        return form;
    }

    private static List<String> decode(Collection<String> encoded) {
        List<String> decoded = new ArrayList<String>();
        for (String value : encoded) {
            decoded.add(new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8));
        }
        return decoded;
    }
}
