/*
 * Formats the expected-cost field of CrmMarketEditActivity with thousands separators and shows its
 * clear icon only while it has text. The length comparison between the before and after callbacks
 * prevents endless re-entry from setText.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.nortatec.app.utils.QkyCommonUtils;

class EditMarketAmountWatcher implements TextWatcher{

    final CrmMarketEditActivity activity;

    /**
     * Length before the edit, set in beforeTextChanged.
     */
    int previousLength;
    int currentLength;

    EditMarketAmountWatcher(CrmMarketEditActivity crmMarketEditActivity) {
        activity = crmMarketEditActivity;
        previousLength = 0;
        currentLength = 0;
    }
    @Override
    public void afterTextChanged(Editable text) {
        currentLength = text.toString().length();
        // Equal lengths mean the text was already formatted by the previous pass. For example,
        // after 1,234 is set, the next pass sees 5 against 5 and stops.
        if(currentLength == previousLength || currentLength == 0){
            return;
        }
        // Reformat the number with thousands separators
        long inputnum = Long.parseLong(text.toString().replaceAll(",", ""));
        String result = QkyCommonUtils.customFormat(",###", inputnum);
        activity.expectCostEdit.setText(result);
        // Keeps the cursor at the end after the text is replaced.
        activity.expectCostEdit.setSelection(activity.expectCostEdit.getText().length());
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,  int after) {
        previousLength = text.length();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Unlike the add-screen watchers, only the clear icon is toggled here.
        if(TextUtils.isEmpty(text.toString())){
            activity.expectCostClearIcon.setVisibility(View.GONE);
            activity.expectCostEdit.getText().clear();
        }else{
            activity.expectCostClearIcon.setVisibility(View.VISIBLE);
        }
    }
}
