/*
 * Reformats the expected-cost field of CrmAddMarketActivity with thousands separators as the user
 * types. It also shows that field's clear icon and label only while the field holds text.
 * beforeTextChanged records the old length, and afterTextChanged compares it with the new length
 * to decide whether to reformat.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.nortatec.app.utils.QkyCommonUtils;

class AddMarketExpectedCostWatcher implements TextWatcher {

    final CrmAddMarketActivity activity;

    /**
     * Text length captured in beforeTextChanged, just before each edit.
     */
    int previousLength;
    int currentLength;

    AddMarketExpectedCostWatcher(CrmAddMarketActivity crmAddMarketActivity) {
        activity = crmAddMarketActivity;
        previousLength = 0;
        currentLength = 0;
    }
    @Override
    public void afterTextChanged(Editable text) {
        currentLength = text.toString().length();
        // setText below runs this watcher again, and equal lengths end that loop. Typing 4 after
        // 123 gives length 4 against 3, so it formats to 1,234. That nested pass sees 5 against 4
        // and formats again, and the next pass sees 5 against 5 and returns.
        if(currentLength == previousLength || currentLength == 0){
            return;
        }

        // Reformat the number with thousands separators
        try {
            // A value Long.parseLong rejects, such as digits beyond the long range, lands in the
            // empty catch and the text stays as typed.
            long inputnum = Long.parseLong(text.toString().replaceAll(",", ""));
            String result = QkyCommonUtils.customFormat(",###", inputnum);
            activity.expectedCost.setText(result);
            // setText puts the cursor at the start, so it is moved back to the end to keep typing
            // natural.
            activity.expectedCost.setSelection(activity.expectedCost.getText().length());
        } catch (Exception e) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,  int after) {
        previousLength = text.length();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Empty text hides the clear icon and makes the label invisible; any text shows both.
        if(TextUtils.isEmpty(text.toString())){
            activity.expectedCostClear.setVisibility(View.GONE);
            activity.expectedCost.getText().clear();
            activity.expectedCostLabel.setVisibility(View.INVISIBLE);
        }else{
            activity.expectedCostClear.setVisibility(View.VISIBLE);
            activity.expectedCostLabel.setVisibility(View.VISIBLE);
        }
    }
}
