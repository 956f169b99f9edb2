/*
 * Stand-in for the Hyphenate chat SDK: the groups. The *FromServer calls and the changes ask the
 * chat server and block (call them on a worker thread); getGroup gives the group held here.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMGroupManager {
    private final Map<String, EMGroup> mGroups = new ConcurrentHashMap<String, EMGroup>();

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        JSONArray array = (JSONArray) EMClient.getInstance().call("joined_groups");
        List<EMGroup> groups = new ArrayList<EMGroup>();
        mGroups.clear();
        for (int i = 0; i < array.length(); i++) {
            groups.add(keep(array.optJSONObject(i)));
        }
        return groups;
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        return keep((JSONObject) EMClient.getInstance().call("group", "group_id", groupId));
    }

    /** The group as last loaded from the server, or null. */
    public EMGroup getGroup(String groupId) {
        return mGroups.get(groupId);
    }

    /** Owner only. */
    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        keep((JSONObject) EMClient.getInstance().call("change_group_name", "group_id", groupId, "group_name", changedGroupName));
    }

    /** Owner only. */
    public void destroyGroup(String groupId) throws HyphenateException {
        EMClient.getInstance().call("destroy_group", "group_id", groupId);
        mGroups.remove(groupId);
    }

    /** Not for the owner. */
    public void leaveGroup(String groupId) throws HyphenateException {
        EMClient.getInstance().call("leave_group", "group_id", groupId);
        mGroups.remove(groupId);
    }

    private EMGroup keep(JSONObject json) {
        EMGroup group = new EMGroup(json);
        mGroups.put(group.getGroupId(), group);
        return group;
    }

    void clear() {
        mGroups.clear();
    }
}
