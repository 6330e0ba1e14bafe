/*
 * Handles a location fix for the address-search screen by matching the located province to one of
 * the activity's known names and showing it in the fixed-address text. A null fix starts locating
 * again; otherwise the location client is stopped once the text is set.
 */
package com.nortatec.app.modules.company.activity;

import android.text.TextUtils;

import com.ab.util.AbToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.nortatec.R;

/**
 * 定位结果刷新事件
 * 
 */
class AddressLocationListener implements BDLocationListener {

    final BySearchCompanyAddressActivity activity;

    AddressLocationListener(BySearchCompanyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // 异常捕捉
        try {
            // Any exception in this block is caught below, shows the not-located toast and stops
            // the client. This includes the one equals throws when getProvince returns null.
            if (location == null) {
                // A null fix leaves the client running and starts locating again, so this listener
                // is called once more.
                activity.startLocation();
            } else {
                // location.getProvince() 省
                activity.currentAddress = location.getProvince();
                // 判断省份是否有效
                if (!activity.currentAddress.equals("null") && !TextUtils.isEmpty(activity.currentAddress)) {
                    // 匹配地址列表中的省份名称
                    for (int i = 0; i < activity.addressList.size(); i++) {
                        // Takes the first list entry contained in the located name, so "广东省"
                        // becomes "广东" if that entry is listed; with no match the raw province
                        // text stays.
                        if (activity.currentAddress.contains(activity.addressList.get(i))) {
                            activity.currentAddress = activity.addressList.get(i);
                            break;
                        }
                    }
                    activity.fixedAddressText.setText(activity.currentAddress);
                } else {
                    activity.fixedAddressText.setText("");
                }
                activity.locationClient.stop();// 停止定位
            }
        } catch (Exception e) {
            // 停止定位
            if (activity.locationClient != null) {
                // 提示没有定位到
                AbToastUtil.showToast(activity.context, R.string.location_null_msg);
                // 停止定位
                activity.locationClient.stop();
            }
        }
    }

}
