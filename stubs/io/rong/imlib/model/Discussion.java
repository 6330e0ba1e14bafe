/* Stand-in for RongCloud's Discussion: an ad-hoc group chat with a name, a creator and members. */
package io.rong.imlib.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class Discussion {
    private final String id;
    private final String name;
    private final String creatorId;
    private final List<String> memberIdList;

    public Discussion(String id, String name, String creatorId, List<String> memberIdList) {
        this.id = id;
        this.name = name;
        this.creatorId = creatorId;
        this.memberIdList = memberIdList;
    }

    public static Discussion fromJson(JSONObject o) {
        return new Discussion(o.getString("id"), o.getString("name"), o.getString("creatorId"),
                o.getJSONArray("memberIdList").toJavaList(String.class));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public List<String> getMemberIdList() {
        return memberIdList;
    }
}
