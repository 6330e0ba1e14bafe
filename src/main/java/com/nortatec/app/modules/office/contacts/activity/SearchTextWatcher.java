/*
 * Filters the member list as the search text changes, and only onTextChanged does any work. It
 * rebuilds activity.displayMembers in place from activity.allMembers and then notifies the
 * adapter. The clear button is shown only while there is text.
 */
package com.nortatec.app.modules.office.contacts.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.nortatec.app.model.contacts.Member;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class SearchTextWatcher implements TextWatcher {
    MemberActivity activity;
    
    SearchTextWatcher(MemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String key = s.toString();
        // 过滤
        List<Member> members = new ArrayList<Member>();
        if(TextUtils.isEmpty(key)) {
            // 没有文本，显示所有的值
            activity.searchClearButton.setVisibility(View.INVISIBLE);
            activity.displayMembers.clear();
            activity.displayMembers.addAll(activity.allMembers);
        } else {
            activity.searchClearButton.setVisibility(View.VISIBLE);
            // 有文本，只显示那些有的值
            members.clear();
            // A member matches when its user name contains the key exactly as typed, or when
            // PinyinHelper.getSelling of the name contains the key with both lowercased in
            // Locale.US; for example, key "Li" matches a name whose getSelling result is "lisi".
            // Matches keep the alphabet-name order of allMembers.
            for(Member member : activity.allMembers) {
                String name = member.getUser_name();
                if(name.indexOf(key.toString()) != -1 || activity.pinyinHelper.getSelling(name).toLowerCase(Locale.US).indexOf(key.toString().toLowerCase(Locale.US)) != -1) {
                    members.add(member);
                }
            }
            activity.displayMembers.clear();
            activity.displayMembers.addAll(members);
        }
        activity.adapter.notifyDataSetChanged();
    }

}
