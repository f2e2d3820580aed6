// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdp;

import java.util.Collection;

import com.axemble.vdoc.core.domain.QueryResult;
import com.axemble.vdp.form.domain.Form;
import com.axemble.vdp.graph.domain.ScriptTask;
import com.axemble.vdp.resource.domain.ResourceDefinition;
import com.axemble.vdp.workflow.domain.Workflow;

public class VDPManagers {

    public static FormManager getFormManager() { return new FormManager(); }

    public static GraphManager getGraphManager() { return new GraphManager(); }

    /** The forms each object holds. */
    public static class FormManager {

        public QueryResult<Form> getWorkflowForms(Workflow workflow) { return new QueryResult<Form>(workflow.workflowForms); }

        public QueryResult<Form> getTaskForms(Workflow workflow) { return new QueryResult<Form>(workflow.taskForms); }

        public QueryResult<Form> getTransitionInletForms(Workflow workflow) { return new QueryResult<Form>(workflow.transitionInletForms); }

        public QueryResult<Form> getWorkflowSubForms(Workflow workflow) { return new QueryResult<Form>(workflow.subForms); }

        public QueryResult<Form> getTaskMailFormsByWorkflow(Workflow workflow) { return new QueryResult<Form>(workflow.taskMailForms); }

        public QueryResult<Form> getTransitionOutletMailFormsByWorkflow(Workflow workflow) { return new QueryResult<Form>(workflow.transitionOutletMailForms); }

        public QueryResult<Form> getComplementaryInfoMailForms(Workflow workflow) { return new QueryResult<Form>(workflow.complementaryInfoMailForms); }

        public QueryResult<Form> getResourceDefinitionForms(ResourceDefinition resourceDefinition) { return new QueryResult<Form>(resourceDefinition.forms); }
    }

    public static class GraphManager {

        public Collection<ScriptTask> getScriptTasks(Workflow workflow) { return workflow.scriptTasks; }
    }
}
