/*
 * Filters ContactFragment's list as the query changes by rebuilding members from membersCopy, the
 * full set, and then notifying the adapter. An empty query restores every member and hides
 * clearButton. Any other query shows clearButton and keeps only members whose joined fields
 * contain the query, either as typed or in pinyin form.
 */
package com.nortatec.app.frame.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

class ContactFragmentSearchWatcher implements TextWatcher {
    final ContactFragment contactFragment;

    ContactFragmentSearchWatcher(ContactFragment fragment) {
        super();
        contactFragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        List<Member> newlist = new ArrayList<Member>();
        if (TextUtils.isEmpty(str)) {
            contactFragment.clearButton.setVisibility(View.INVISIBLE);
            contactFragment.members.clear();
            contactFragment.members.addAll(contactFragment.membersCopy);
        } else {
            contactFragment.clearButton.setVisibility(View.VISIBLE);
            newlist.clear();
            String qString = s.toString();
            String search = "";
            search = qString.toLowerCase(Locale.US);
            for (Member member : contactFragment.membersCopy) {
                boolean flag = false;
                // The five fields are joined with no separator, so a match can span two of them.
                // For example, name "Wang" followed by mobile "138…" matches the query "g13". A
                // null field is joined as the text "null".
                String info = member.getUser_name() + member.getMobile() + member.getDepart_rolename()
                        + member.getDepartname() + member.getTelphone();
                try {
                    // The raw check is case-sensitive. Only the PinyinUtils check compares
                    // lower-cased text, and it runs only when the raw check fails.
                    if ((info.indexOf(qString) != -1)) {
                        flag = true;
                    } else if (PinyinUtils.formatToPinYin(info).toLowerCase(Locale.US).indexOf(search) != -1) {
                        flag = true;
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // If pinyin conversion throws, flag stays false and the member is left out of
                    // the results.
                    e.printStackTrace();
                }
                if (flag) {
                    newlist.add(member);
                }

            }
            // Emptied and refilled in place, so any holder of this same list reference sees the
            // filtered contents.
            contactFragment.members.clear();
            contactFragment.members.addAll(newlist);
        }
        contactFragment.adapter.notifyDataSetChanged();
    }
}
