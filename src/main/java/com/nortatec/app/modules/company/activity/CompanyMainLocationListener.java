/*
 * On a location fix for the main company screen, closes the progress dialog and copies the
 * province and city into the shared request parameters. It then requests recommendations and stops
 * locating.
 */
package com.nortatec.app.modules.company.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class CompanyMainLocationListener implements BDLocationListener {

    final CompanyMainActivity activity;

    CompanyMainLocationListener(CompanyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // 关闭进度条
        try {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }

        // 设置参数
        if (location != null) {
            if (location.getProvince() != null) {
                // Removes every 省 or 市 character, so "浙江省" becomes "浙江"; the city only loses 市, so
                // "杭州市" becomes "杭州".
                activity.abRequestParams.put("province",
                        location.getProvince().replaceAll("[省市]", ""));// 省
            }
            if (location.getCity() != null) {
                activity.abRequestParams.put("city", location.getCity().replaceAll("市", ""));// 市
            }
        }
        // Called whether or not a fix arrived; for a null location the province and city
        // parameters are left unchanged before this request.
        activity.requestRecommends();
        // 停止定位
        activity.locationClient.stop();
    }

}
