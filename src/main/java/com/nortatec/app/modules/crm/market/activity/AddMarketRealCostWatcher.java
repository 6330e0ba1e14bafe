/*
 * Formats the actual-cost field of CrmAddMarketActivity with thousands separators and toggles its
 * clear icon and label. Reformatting is triggered only when afterTextChanged sees a length that
 * differs from the one beforeTextChanged stored.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.nortatec.app.utils.QkyCommonUtils;

class AddMarketRealCostWatcher implements TextWatcher{
    final CrmAddMarketActivity activity;

    /**
     * Length of the text before the current edit.
     */
    int previousLength;
    int currentLength;


    AddMarketRealCostWatcher(CrmAddMarketActivity crmAddMarketActivity) {
        activity = crmAddMarketActivity;
        previousLength = 0;
        currentLength = 0;
    }
    @Override
    public void afterTextChanged(Editable text) {
        currentLength = text.toString().length();
        // Empty text is skipped so there is nothing to parse. Unchanged length is skipped so that
        // the setText call below does not loop forever.
        if(currentLength == previousLength || currentLength == 0){
            return;
        }
        // Reformat the number with thousands separators
        long inputnum = Long.parseLong(text.toString().replaceAll(",", ""));
        String result = QkyCommonUtils.customFormat(",###", inputnum);
        activity.reallyCost.setText(result);
        // Moves the cursor after the last character, since setText resets it.
        activity.reallyCost.setSelection(activity.reallyCost.getText().length());
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,  int after) {
        previousLength = text.length();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Clear icon and label follow whether the field is empty.
        if(TextUtils.isEmpty(text.toString())){
            activity.reallyCostClear.setVisibility(View.GONE);
            activity.reallyCost.getText().clear();
            activity.reallyCostLabel.setVisibility(View.INVISIBLE);
        }else{
            activity.reallyCostClear.setVisibility(View.VISIBLE);
            activity.reallyCostLabel.setVisibility(View.VISIBLE);
        }
    }
}
