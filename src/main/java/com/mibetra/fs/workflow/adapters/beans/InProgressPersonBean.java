/*
 * Opinion entry naming the people a node still waits on, under a title; its time is 0, so it sorts
 * before any later-timestamped entry.
 */
package com.mibetra.fs.workflow.adapters.beans;

import com.mibetra.fs.workflow.enums.OpinionNodeType;

import java.util.ArrayList;
import java.util.List;

public class InProgressPersonBean extends BaseAOpinion {
    public String title;
    private List<NodeUserInfo> persons;

    public InProgressPersonBean() {
        super(OpinionNodeType.InProgressPerson, 0);
    }

    /**
     * The list is created on the first add, so getPersons returns null until then.
     */
    public void addPerson(NodeUserInfo user) {
        if (persons == null) {
            persons = new ArrayList<>();
        }

        persons.add(user);
    }

    public List<NodeUserInfo> getPersons() {
        return persons;
    }
}
