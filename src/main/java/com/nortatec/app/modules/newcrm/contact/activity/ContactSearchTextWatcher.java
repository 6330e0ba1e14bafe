/*
 * Filters the import screen's list as the search text changes. searchResults holds the full loaded
 * list and workers holds what the adapter shows, so each change rebuilds workers from
 * searchResults. Empty text hides the clear button and restores the full list. Other text keeps
 * only members whose name contains it, or whose getSelling form contains it regardless of case.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.nortatec.app.model.contacts.SuperMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * the search text watcher to filter contacts by name or its spelling
 */
class ContactSearchTextWatcher implements TextWatcher {
    final CrmImportContactActivity activity;

    ContactSearchTextWatcher(CrmImportContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = s.toString();
        List<SuperMember> temp = new ArrayList<SuperMember>();
        // With empty text the clear button is hidden and every loaded member is shown again.
        if (TextUtils.isEmpty(content)) {
            activity.clearSearchButton.setVisibility(View.INVISIBLE);
            activity.workers.clear();
            activity.workers.addAll(activity.searchResults);
        } else {
            activity.clearSearchButton.setVisibility(View.VISIBLE);
            temp.clear();
            for (SuperMember workerItem : activity.searchResults) {
                String workerName = workerItem.getMember().getUser_name();
                // The name test is case-sensitive. The getSelling test lowercases both sides under
                // Locale.US, so the text "AB" matches a getSelling value of "xabc" through the
                // second test.
                if (workerName.indexOf(content) != -1
                        || activity.sharedInstance.getSelling(workerName).toLowerCase(Locale.US)
                        .indexOf(content.toLowerCase(Locale.US)) != -1) {
                    temp.add(workerItem);
                }
            }
            activity.workers.clear();
            activity.workers.addAll(temp);
        }
        // Runs on both paths so the adapter redraws from the rebuilt workers list.
        activity.workerAdapter.notifyDataSetChanged();
    }
}
