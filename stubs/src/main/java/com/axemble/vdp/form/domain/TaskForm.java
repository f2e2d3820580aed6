// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdp.form.domain;

import com.axemble.vdp.workflow.domain.Task;

/**
 * The form of a workflow task.
 */
public class TaskForm extends Form {

    public Entity entity = new Entity();

    public Entity getEntity() { return entity; }

    public static class Entity {

        public Task task;

        public Task getTask() { return task; }
    }
}
