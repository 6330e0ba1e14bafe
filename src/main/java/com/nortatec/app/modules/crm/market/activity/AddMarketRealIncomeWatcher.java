/*
 * Keeps the actual-income field of CrmAddMarketActivity grouped by thousands while typing and
 * shows its clear icon and label when it has content. The before and after callbacks share the
 * length fields, so the formatting runs only when an edit changes the length.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.nortatec.app.utils.QkyCommonUtils;

class AddMarketRealIncomeWatcher implements TextWatcher {
    final CrmAddMarketActivity activity;

    /**
     * Captured by beforeTextChanged for comparison in afterTextChanged.
     */
    int previousLength;
    int currentLength;

    AddMarketRealIncomeWatcher(CrmAddMarketActivity crmAddMarketActivity) {
        activity = crmAddMarketActivity;
        previousLength = 0;
        currentLength = 0;
    }
    @Override
    public void afterTextChanged(Editable text) {
        currentLength = text.toString().length();
        // setText re-enters this method, so a change of length is required before formatting. A
        // zero length also skips parsing.
        if(currentLength == previousLength || currentLength == 0){
            return;
        }
        // Reformat the number with thousands separators
        long inputnum = Long.parseLong(text.toString().replaceAll(",", ""));
        String result = QkyCommonUtils.customFormat(",###", inputnum);
        activity.reallyIncome.setText(result);
        // Restores the cursor to the end after replacing the text.
        activity.reallyIncome.setSelection(activity.reallyIncome.getText().length());
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,  int after) {
        previousLength = text.length();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // An empty field hides the clear icon and the label.
        if(TextUtils.isEmpty(text.toString())){
            activity.reallyIncomeClear.setVisibility(View.GONE);
            activity.reallyIncome.getText().clear();
            activity.reallyIncomeLabel.setVisibility(View.INVISIBLE);
        }else{
            activity.reallyIncomeClear.setVisibility(View.VISIBLE);
            activity.reallyIncomeLabel.setVisibility(View.VISIBLE);
        }
    }
}
