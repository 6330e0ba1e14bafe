/*
 * Lets the user reorder their apps in a three-column grid by dragging. onCreate first fills apps
 * from the ProjectDataCache entry "appmodeledit", which onFinishDrag writes after each drag. It
 * then attaches AppAdapter and an ItemTouchHelper to the grid and requests the user's app list
 * through AppListResponseHandler. clickSave sends apps in their current order, each with a 1-based
 * ordernum, through qkyOperateMyAppList and SaveAppResponseHandler.
 */
package com.nortatec.app.modules.appstore.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.application.MyApp;
import com.nortatec.app.modules.appstore.adapter.AppAdapter;
import com.nortatec.app.modules.office.project.utils.ProjectDataCache;
import com.nortatec.app.modules.office.project.decoration.ItemSpacingDecoration;
import com.nortatec.app.modules.office.project.touch.DragSwipeCallback;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**应用编辑activity，主要实现应用的拖动排序操作
 * 
 */
public class EditAppActivity extends BaseActivity implements DragSwipeCallback.DragListener {
    Context context;
    Dialog dialog;

    @ViewInject(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.text_no_data)
    protected TextView emptyView;
    ItemTouchHelper touchHelper;
    /**
     * The list handed to AppAdapter; its order when save is clicked becomes the ordernum values
     * that clickSave sends.
     */
    ArrayList<MyApp> apps;
    List<MyApp> appCache;
    AppAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_app);
        ViewUtils.inject(this);
        context = this;
        apps = new ArrayList<MyApp>();
        appCache = new ArrayList<MyApp>();
        initParams();
        // 设置刷新控件的样式
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pull-to-refresh is disabled; the colour scheme above applies only if refreshing is shown
        // some other way.
        refreshLayout.setEnabled(false);
        /**
         * 从缓存里找数据，如果缓存中有数据就把得到的集合赋值给apps，如果没有，则
         * 没有任何操作
         */
        ArrayList<MyApp> tempApps = null;
        // A failed read, or a stored value that is not an ArrayList, is logged and treated as an
        // empty cache.
        try {
            tempApps = (ArrayList<MyApp>) ProjectDataCache.get(context).getAsObject("appmodeledit");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no cached entry, apps stays empty until the network reply arrives.
        if (tempApps != null) {
            apps.addAll(tempApps);
        }
        adapter = new AppAdapter(context, R.layout.item_app_model, apps);
        adapter.setOnModelClickListener(new EditAppItemListener(this));
        recyclerView.setHasFixedSize(true);
        // Three equal columns per row.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        recyclerView.setAdapter(adapter);
        // setOnDragListener returns the callback itself, so this activity receives onFinishDrag
        // and the other drag events.
        touchHelper = new ItemTouchHelper(new DragSwipeCallback(adapter).setOnDragListener(this));
        touchHelper.attachToRecyclerView(recyclerView);

        // The network request starts only after the adapter is attached, so the reply has a list
        // to update.
        initialize();
    }

    private void initialize() {
        qkyApplication.httpConfig.qkyGetMyAppList(abRequestParams, new AppListResponseHandler(this, context));
    }

    private void initParams() {
        QkyCommonUtils.initCommonParams(context, abRequestParams);
    }

    @OnClick(R.id.btn_back)
    private void clickBack(View v) {
        finish();
    }

    @OnClick(R.id.btn_title_save)
    public void clickSave(View v) {
        // Each entry carries the user's list identifiers plus the app's id, whether it is a system
        // app, and its position.
        JSONArray arr = new JSONArray();
        int size = apps.size();
        for (int i = 0; i < size; i++) {
            MyApp app = apps.get(i);
            JSONObject obj = new JSONObject();
            obj.put("ids", QkyCommonUtils.getUserListId(this.context));
            obj.put("listid", QkyCommonUtils.getListId(this.context));
            obj.put("appid", app.getAppid());
            obj.put("systemapp", app.getSystemapp());
            // Positions are 1-based strings: apps at indexes 0, 1 and 2 get "1", "2" and "3".
            obj.put("ordernum", "" + (i + 1));
            arr.add(obj);
        }
        // With no apps, no "appinfo" is added, and the request still goes out with whatever
        // abRequestParams already holds.
        if (arr.size() > 0) {
            abRequestParams.put("appinfo", arr.toString());
        }
        qkyApplication.httpConfig.qkyOperateMyAppList(abRequestParams, new SaveAppResponseHandler(this, this.context));
    }

    @Override
    public void onFinishDrag() {
        // After each drag the whole current list is stored under "appmodeledit", which onCreate
        // reads back the next time it runs.
        ProjectDataCache.get(context).put("appmodeledit", apps);
    }

    /**
     * Moves and selection changes need no handling here; the list is saved only when a drag
     * finishes.
     */
    @Override
    public void onFinishMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder selected, int actionState) {

    }

}
