/*
 * Answers the chat SDK's requests for a user's name and avatar by finding the local member whose
 * sysid equals the user id. The application's member map is searched when it has entries;
 * otherwise the full contact list is loaded through MemberUtils. Only one of the two sources is
 * searched on each call.
 */
package com.nortatec.app.modules.chat.rongyun;

import android.net.Uri;
import android.text.TextUtils;

import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.utils.MemberUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Map;

class RongUserInfoProvider implements RongIM.UserInfoProvider {
    final RongYunManager manager;

    RongUserInfoProvider(RongYunManager manager) {
        this.manager = manager;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        Map<String,Member>  memberMap = QKYApplication.getInstance().getmMemberMap();

        // A non-empty map that lacks the user returns null, with no fallback to the contact list.
        if(memberMap != null && !memberMap.isEmpty()){

            Member member;
            for (Map.Entry<String, Member> entry : memberMap.entrySet()) {
                // The item_groups entry is skipped, so only member entries are compared.
                if(!entry.getKey().equals("item_groups") ){
                    member = entry.getValue();
                    // userId is the receiver, so a null user id throws; members with a null sysid
                    // just fail to match.
                    if(userId.equals(member.getSysid())){
                        // With no avatar url the portrait Uri is null; otherwise the url is parsed
                        // into one.
                        return  TextUtils.isEmpty(member.getUserhead_160()) ? manager.createUserInfo(member.getSysid(), member.getUser_name(), null) : manager.createUserInfo(member.getSysid(), member.getUser_name(), Uri.parse(member.getUserhead_160()));
                    }
                }

            }

        }else{
            List<Member> members = MemberUtils.getAllContact(manager.context);
            int length = members.size();
            Member member;
            for (int i = 0; i < length; i++) {
                member = members.get(i);
                if(userId.equals(member.getSysid())){
                    return TextUtils.isEmpty(member.getUserhead_160()) ? manager.createUserInfo(member.getSysid(), member.getUser_name(), null) : manager.createUserInfo(member.getSysid(), member.getUser_name(), Uri.parse(member.getUserhead_160()));
                }
            }
        }

        // No match in whichever source was searched gives null.
        return null;
    }
}
