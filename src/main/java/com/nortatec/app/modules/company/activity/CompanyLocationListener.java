/*
 * On a location fix for the company screen, closes the progress dialog and puts the province and
 * city into the shared request parameters. It then loads the recommended companies and stops
 * locating.
 */
package com.nortatec.app.modules.company.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class CompanyLocationListener implements BDLocationListener {

    final CompanyActivity activity;

    CompanyLocationListener(CompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // 关闭进度条
        try {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();// 关闭进度条
            }
        } catch (Exception e) {
        }

        // 设置参数
        if (location != null) {
            if (location.getProvince() != null) {
                // Strips every 省 and 市 character, so "广东省" is sent as "广东"; the city loses only 市,
                // so "深圳市" becomes "深圳".
                activity.abRequestParams.put("province",
                        location.getProvince().replaceAll("[省市]", ""));
            }
            if (location.getCity() != null) {
                activity.abRequestParams.put("city", location.getCity().replaceAll("市", ""));
            }
        }
        // Runs even when the fix is null, in which case the province and city parameters are left
        // as they were.
        activity.loadRecommendCompanies();// 加载推荐列表

        // 停止定位
        activity.locationClient.stop();
    }

}
