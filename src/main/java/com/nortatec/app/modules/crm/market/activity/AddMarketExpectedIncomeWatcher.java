/*
 * Applies the same thousands-separator formatting and clear-icon and label toggling to the
 * expected-income field of CrmAddMarketActivity. beforeTextChanged and afterTextChanged cooperate
 * through the two length fields, and the formatting runs only when an edit changes the length.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.nortatec.app.utils.QkyCommonUtils;

class AddMarketExpectedIncomeWatcher implements TextWatcher {
    final CrmAddMarketActivity activity;

    /**
     * Set by beforeTextChanged to the text length before the edit.
     */
    int previousLength;
    int currentLength;

    AddMarketExpectedIncomeWatcher(CrmAddMarketActivity crmAddMarketActivity) {
        activity = crmAddMarketActivity;
        previousLength = 0;
        currentLength = 0;
    }
    @Override
    public void afterTextChanged(Editable text) {
        currentLength = text.toString().length();
        // Skipping equal lengths stops the recursion that setText causes. For example, 12345
        // becomes 12,345, and the re-entered pass then reformats to the same 6-character text and
        // returns.
        if(currentLength == previousLength || currentLength == 0){
            return;
        }
        // Reformat the number with thousands separators
        long inputnum = Long.parseLong(text.toString().replaceAll(",", ""));
        String result = QkyCommonUtils.customFormat(",###", inputnum);
        activity.expectedIncome.setText(result);
        // Keeps the cursor at the end of the reformatted text.
        activity.expectedIncome.setSelection(activity.expectedIncome.getText().length());
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,  int after) {
        previousLength = text.length();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // With empty text, the clear icon is removed from layout and the label stays invisible but
        // keeps its space.
        if(TextUtils.isEmpty(text.toString())){
            activity.expectedIncomeClear.setVisibility(View.GONE);
            activity.expectedIncome.getText().clear();
            activity.expectedIncomeLabel.setVisibility(View.INVISIBLE);
        }else{
            activity.expectedIncomeClear.setVisibility(View.VISIBLE);
            activity.expectedIncomeLabel.setVisibility(View.VISIBLE);
        }
    }
}
