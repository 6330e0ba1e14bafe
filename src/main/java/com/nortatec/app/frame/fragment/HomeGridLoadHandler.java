/*
 * Receives the response to the app-list request for HomeGridFragment and rebuilds the grid from
 * it. When the code is "1", it replaces allAppList with the server list and rebuilds appList from
 * the fragment's default entries plus the server apps. It then refreshes the adapter and caches
 * appList under "appmodel" in ProjectDataCache. On a network failure or any other code, the old
 * list is kept and an enabled no-data view appears only when the grid is empty. onFinish stops the
 * pull-to-refresh spinner.
 */
package com.nortatec.app.frame.fragment;

import android.content.Context;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.application.MyApp;
import com.nortatec.app.modules.office.project.utils.ProjectDataCache;

import java.util.List;

/**
 * 加载我的应用列表后回调
 */
class HomeGridLoadHandler extends NetworkErrorListener {

    final HomeGridFragment fragment;

    HomeGridLoadHandler(HomeGridFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
        super.onFailure(statusCode, content, error);

        // Items already shown are kept on failure; the no-data text appears only if nothing was
        // loaded before.
        if (fragment.appList.size() == 0) {
            fragment.noDataView.setText(R.string.list_no_data);
            fragment.noDataView.setEnabled(true);
            fragment.noDataView.setVisibility(View.VISIBLE);
        } else {
            fragment.noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The refresh spinner is stopped here for both success and failure.
        fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);

        JSONObject jsonObject = JSON.parseObject(content);

        // If the body does not parse to an object, neither the lists nor the no-data view are
        // changed.
        if (jsonObject != null) {
            if ("1".equals(jsonObject.getString("code"))) {
                JSONArray dateJson = jsonObject.getJSONArray("list");

                List<MyApp> applist = null;
                // A missing "list" is treated as an empty one, so allAppList still ends up
                // cleared.
                if (dateJson != null) {
                    applist = JSON.parseArray(dateJson.toString(), MyApp.class);
                }

                fragment.allAppList.clear();

                if (applist != null) {
                    fragment.allAppList.addAll(applist);
                }

                // The default apps are added first; the server's apps go between the header and the
                // store tile, which stays last.
                fragment.appList.clear();

                // 添加默认的应用
                fragment.addDefaultApps();

                int size = fragment.allAppList.size();
                // Each server app is inserted at size - 1, just before the last default entry,
                // which keeps the server's order. Example: with defaults [A, B] and server apps X
                // then Y, X goes to index 1, giving [A, X, B], and Y goes to index 2, giving [A,
                // X, Y, B].
                for (int i = 0; i < size; i++) {

                    MyApp item = fragment.allAppList.get(i);
                    // Entries without an app object are skipped entirely.
                    if (item.getApp() != null) {
                        // 排除 sysid 为 35 的应用
                        if (!"35".equals(item.getApp().getSysid()))
                            fragment.appList.add(fragment.appList.size() - 1, item);
                    }
                }

                fragment.appAdapter.notifyDataSetChanged();

                if (fragment.appList.size() == 0) {
                    fragment.noDataView.setText(R.string.chart_no_data);
                    // The no-data view is disabled here, whereas on failure it is enabled.
                    fragment.noDataView.setEnabled(false);
                    fragment.noDataView.setVisibility(View.VISIBLE);
                } else {
                    fragment.noDataView.setVisibility(View.GONE);
                }

                // The cache stores the final grid list, including the default entries.
                ProjectDataCache.get(fragment.context).put("appmodel", fragment.appList);
            } else {
                AbToastUtil.showToast(fragment.context, jsonObject.getString("msg"));

                if (fragment.appList.size() == 0) {
                    fragment.noDataView.setText(R.string.list_no_data);
                    fragment.noDataView.setEnabled(true);
                    fragment.noDataView.setVisibility(View.VISIBLE);
                } else {
                    fragment.noDataView.setVisibility(View.GONE);
                }
            }
        }
    }
}
