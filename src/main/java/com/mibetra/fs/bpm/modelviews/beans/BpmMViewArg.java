/*
 * Read-only view over a BpmBaseData map filled elsewhere. It exposes a total count and two lists
 * stored under literal keys rather than Common constants.
 */
package com.mibetra.fs.bpm.modelviews.beans;

import com.mibetra.fs.bpm.beans.ObjectUnCompletedTask;
import com.mibetra.fs.bpm.beans.WorkflowInstanceVO;

import java.util.List;

public class BpmMViewArg extends BpmBaseData implements BpmComDataKey.RelatedComponent, BpmComDataKey.TodoTaskComponent {

    public int getTotalCount() {
        // Any stored object whose toString is a decimal integer works here, so Integer 12 and
        // String "12" both give 12. The key must be present.
        return Integer.parseInt(get("total_number").toString());
    }

    public List<ObjectUnCompletedTask> getUnCompleteTaskList() {
        return (List<ObjectUnCompletedTask>) get("un_complete_task_list");
    }

    public List<WorkflowInstanceVO> getWorkFlowInstanceList() {
        return (List<WorkflowInstanceVO>) get("workflow_instance_list");
    }
}
