/*
 * Keeps the header's process name in items[0] in step with the EditText and shows processNameText
 * only while the field has text.
 */
package com.nortatec.app.modules.office.backstage.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ProcessNameWatcher implements TextWatcher {

    final ApprovalProcessAdapter.ProcessHeaderViewHolder holder;

    final ApprovalProcessAdapter adapter;

    ProcessNameWatcher(ApprovalProcessAdapter.ProcessHeaderViewHolder holder, ApprovalProcessAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs on every edit, including setText during bind, so rebinding writes the same name
        // back into element 0.
        adapter.items.get(0).setProcessName(editable.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Empty text hides processNameText and clears the editable; non-empty text shows it.
        if (TextUtils.isEmpty(charSequence.toString())){
            holder.processNameText.setVisibility(View.INVISIBLE);
            holder.processNameEdit.getText().clear();
        }else{
            holder.processNameText.setVisibility(View.VISIBLE);
        }
    }
}
