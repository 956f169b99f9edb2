/*
 * Holds one group chat row for display: its name, member count as text, member user ids, group id
 * and an attached source object, all kept exactly as set with no checks, so any field stays null
 * until its setter runs.
 */
package com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.model;

import java.util.List;

/**
 * A group chat row (the bind model is the EMGroup).
 */
public class GroupEntity {

    private String groupName;
    private String groupCount;
    private List<String> users;
    private String groupId;
    /**
     * Typed as Object, so it accepts any source model; nothing in this class checks or exposes its
     * class.
     */
    private Object bindModel;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(String groupCount) {
        this.groupCount = groupCount;
    }

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setBindModel(Object bindModel) {
        this.bindModel = bindModel;
    }
}
