/*
 * Filters the adapter's members by the first letter of their pinyin. performFiltering matches
 * against originalList, a one-time copy of adapter.members, and publishResults empties the
 * adapter's list and refills it from the result. A null or empty constraint restores the whole
 * originalList.
 */
package com.nortatec.app.modules.office.contacts.adapter;

import android.widget.Filter;

import com.ab.util.AbLogUtil;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.utils.http.PinyinHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/* 自定义过滤器 */
class MemberFilter extends Filter {
    ContactsMemberAdapter adapter;
    MemberFilter(ContactsMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        List<Member> contactList = new ArrayList<Member>();

        // originalList is copied only once, so members added to the adapter's list later are not
        // searched.
        if(adapter.originalList == null) {
            adapter.originalList = new ArrayList<Member>(adapter.members);
        }
        if (constraint == null || constraint.length() == 0) {
            filterResults.count = adapter.originalList.size();
            filterResults.values = adapter.originalList;
        } else {
            // The constraint is uppercased and tested with startsWith against one uppercased
            // letter, so "z" matches names whose getSelling result starts with z or Z, and a
            // constraint of two or more characters matches nothing. getSelling must return a
            // non-empty string for every name.
            constraint = constraint.toString().toUpperCase(Locale.US);
            for (int i = 0; i < adapter.originalList.size(); i++) {
                Member contact = adapter.originalList.get(i);
                if (PinyinHelper.getInstance()
                        .getSelling(contact.getUser_name())
                        .substring(0, 1).toUpperCase(Locale.US)
                        .startsWith(constraint.toString())) {
                    contactList.add(contact);
                    
                }
            }
            filterResults.count = contactList.size();
            filterResults.values = contactList;
            AbLogUtil.i(adapter.context, "filter的检索的结果内容,,,,,,,,,,,,"
                    + contactList.size());

        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint,
            FilterResults results) {
        // Refills the adapter's own list, the one its rows are read from. results.values is
        // originalList or a new list, never that list itself.
        adapter.clear();
        adapter.addAll((List<Member>) results.values);
        adapter.notifyDataSetChanged();
        // 输出检索结果
        AbLogUtil.i(adapter.context, "检索的结果数据---------"
                + adapter.members.toString());
    }
}
