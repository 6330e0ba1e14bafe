/*
 * Recomputes the payable amount each time the year field changes. It parses the years, multiplies
 * them by the app's unit price, and writes the formatted total into the activity's fields and
 * label, which pay() later reads.
 */
package com.nortatec.app.alipay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.nortatec.R;
import com.nortatec.app.utils.QkyCommonUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

class AmountTextWatcher implements TextWatcher{
    final AppPayActivity activity;
    AmountTextWatcher(AppPayActivity activity){
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    @Override
    public void afterTextChanged(Editable s) {
        String yearInput = s.toString();
        if(!TextUtils.isEmpty(yearInput)){
            try {
                activity.years = Integer.parseInt(yearInput);
                
                float appprice = Float.parseFloat(activity.appDetail.getAppprice());;
                activity.totalFee = appprice*activity.years;
                
                // The US locale forces a dot as the decimal separator. With grouping off and at
                // most two fraction digits, a price of "9.9" for 3 years gives 29.7f, which is
                // shown as "29.7".
                DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                df.setGroupingUsed(false);
                df.setMaximumFractionDigits(2);
                
                activity.needPayView.setText(activity.getString(R.string.pay_money_num,
                        QkyCommonUtils.formatMoneyWithDot(df.format(activity.totalFee).replaceAll(",", ""))));
            } catch (Exception e) {
                // Non-numeric or out-of-range input, or a price that does not parse, resets years
                // and total to 0, which makes pay() reject the order.
                activity.needPayView.setText(activity.getString(R.string.pay_money_num, "0"));
                activity.years = 0;
                activity.totalFee = 0;
            }
        }else{
            activity.needPayView.setText(activity.getString(R.string.pay_money_num, "0"));
            activity.years = 0;
            activity.totalFee = 0;
        }
        
    }
    
}
