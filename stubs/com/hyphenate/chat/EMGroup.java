/*
 * Stand-in for the Hyphenate chat SDK: a group as the chat server gave it.
 */
package com.hyphenate.chat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private final String mGroupId;
    private final String mGroupName;
    private final String mOwner;
    private final List<String> mMembers = new ArrayList<String>();

    EMGroup(JSONObject json) {
        mGroupId = json.optString("group_id");
        mGroupName = json.optString("group_name");
        mOwner = json.optString("owner");
        mMembers.add(mOwner);
        JSONArray members = json.optJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            mMembers.add(members.optString(i));
        }
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    /** The owner first, then the other members (user_ids). */
    public List<String> getMembers() {
        return mMembers;
    }

    public String getOwner() {
        return mOwner;
    }
}
