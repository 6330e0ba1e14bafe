/*
 * Lists app-store apps in a RecyclerView and lets the user open or add each one. onCreate sets up
 * a disk-cached image loader, the title, the shared request params and an AppStoreAdapter over
 * myApps, then starts a refresh and registers a broadcast receiver. A refresh ends in refreshData,
 * which requests the full app list with an AppListCallback. An app-update or payment-success
 * broadcast starts the same refresh again. Each row shows a logo, a name, a description and an add
 * button whose state follows the app's iscontain code.
 */
package com.nortatec.app.modules.appstore.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nortatec.R;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.model.application.App;
import com.nortatec.app.modules.common.view.recycleview.FooterAdapter;
import com.nortatec.app.modules.common.view.recycleview.RecyclerActivity;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中心
 *
 */
public class AppStoreActivity extends RecyclerActivity {
    private static final String TAG = AppStoreActivity.class.getSimpleName();

    Context context;

    List<App> allApps;
    /**
     * The adapter keeps a reference to this list, so it must not be replaced after onCreate.
     */
    ArrayList<App> myApps;

    AppStoreAdapter adapter;
    Dialog loadingDialog;

    private MessageReceiver messageReceiver;

    private BitmapUtils bitmapUtils;

    /**
     * This must run before the adapter is built, or the adapter would hold null and
     * getContentItemCount would throw.
     */
    private void initData() {
        myApps = new ArrayList<App>();
        allApps = new ArrayList<App>();
    }

    private void initCommonParams() {
        // This fills the inherited abRequestParams that loadAppList sends, so it has to run before
        // startRefreshing.
        QkyCommonUtils.initCommonParams(context, abRequestParams);
    }

    private void loadAppList() {
        qkyApplication.httpConfig.qkyGetAllAppList(abRequestParams, new AppListCallback(this, context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        initData();

        // Images are cached on external storage. With the RGB_565 config (2 bytes per pixel) and
        // the 160×160 cap below, one decoded logo takes at most 51,200 bytes.
        bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(context, Environment.getExternalStorageDirectory() + "/NortaTec/ImageCache");
        bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading); // 设置默认加载图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);  //设置加载失败图片
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);  //设置位图的颜色配置
        bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160)); //设置位图的最大尺寸为160*160

        titleText.setText(R.string.app_store);
        titleRightLayout.setVisibility(View.INVISIBLE);

        initCommonParams();

        // swipeRefresh is switched off. Loads start from the startRefreshing calls in onCreate and
        // in the receiver.
        swipeRefresh.setEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 将布局管理器关联到RecyclerView上面。
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AppStoreAdapter(myApps);
        // canLoadMore is true, so useFooter reports true and a footer row is shown.
        adapter.setCanLoadMore(true);

        recyclerView.setAdapter(adapter);

        startRefreshing();
        registerMessageReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is null if onCreate did not reach registerMessageReceiver.
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // 统计应用 结束

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // 统计应用 开始

    }

    // 下拉刷新处理
    @Override
    public void refreshData() {
        loadAppList();
    }

    // 代码中注册广播接收器
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        // The two action strings differ in letter case. onReceive compares them with a
        // case-sensitive equals, so both places must match exactly.
        filter.addAction("com.nortatec.HOMEFRAGMENT_UPDATE_APP_ACTION");
        filter.addAction("com.NortaTec.Action.pay_success");
        registerReceiver(messageReceiver, filter);
    }

    // 应用更新或支付成功时重新加载
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions trigger the same full reload.
            if ("com.nortatec.HOMEFRAGMENT_UPDATE_APP_ACTION".equals(intent.getAction())) {
                startRefreshing();
            } else if ("com.NortaTec.Action.pay_success".equals(intent.getAction())) {
                // 订购发生变化
                startRefreshing();
            }
        }

    }

    class AppStoreAdapter extends FooterAdapter {
        final AppStoreActivity activity = AppStoreActivity.this;
        private boolean canLoadMore = false;
        private ArrayList<App> apps;

        public AppStoreAdapter(ArrayList<App> list) {
            apps = list;
        }

        @Override
        public int getContentItemCount() {
            return apps.size();
        }

        @Override
        public int getContentItemType(int position) {
            // There is only one content type, so every content row uses item_app_store.
            return 0;
        }

        @Override
        public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {
            // Holders of any other type are left untouched here.
            if (holder instanceof StoreViewHolder) {
                StoreViewHolder vh = (StoreViewHolder) holder;
                App app = apps.get(position);
                // A null entry leaves the recycled row showing whatever it was last bound to.
                if (app != null) {
                    String logo = app.getLogo();
                    if (!TextUtils.isEmpty(logo)) {
                        bitmapUtils.display(vh.imageView, logo, new FadeBitmapLoadCallBack(false));
                    } else {
                        // The default icon is set explicitly so that a recycled row does not keep
                        // the previous app's logo. The empty texts below are set for the same
                        // reason.
                        vh.imageView.setImageResource(R.drawable.icon_header_default);
                    }

                    String appname = app.getAppname();
                    if (!TextUtils.isEmpty(appname)) {
                        vh.nameView.setText(appname);
                    } else {
                        vh.nameView.setText("");
                    }

                    String appdescription = app.getAppdescription();
                    if (!TextUtils.isEmpty(appdescription)) {
                        vh.descView.setText(appdescription);
                    } else {
                        vh.descView.setText("");
                    }

                    // 1为添加到我的应用,2已添加,3已过期
                    String iscontain = app.getIscontain();
                    // Codes "3" and "2" show a gray, disabled button and "1" shows an enabled
                    // black one. Any other value, including null, hides the button with INVISIBLE,
                    // which keeps its space in the layout.
                    if ("3".equals(iscontain)) {
                        vh.addButton.setText(R.string.app_over_time);
                        vh.addButton.setTextColor(resources.getColor(R.color.text_color_apply_gray));
                        vh.addButton.setEnabled(false);
                        vh.addButton.setVisibility(View.VISIBLE);
                    } else if ("1".equals(iscontain)) {
                        vh.addButton.setText(R.string.app_add);
                        vh.addButton.setTextColor(resources.getColor(R.color.text_color_home_black));
                        vh.addButton.setEnabled(true);
                        vh.addButton.setVisibility(View.VISIBLE);

                    } else if ("2".equals(iscontain)) {
                        vh.addButton.setText(R.string.app_added);
                        vh.addButton.setTextColor(resources.getColor(R.color.text_color_apply_gray));
                        vh.addButton.setEnabled(false);
                        vh.addButton.setVisibility(View.VISIBLE);
                    } else {
                        vh.addButton.setVisibility(View.INVISIBLE);
                    }

                    // New listeners are made on every bind, so a recycled row always acts on the
                    // app now shown in it.
                    vh.rootLayout.setOnClickListener(new AppItemClickListener(this, app));

                    // 添加到我的应用
                    vh.addButton.setOnClickListener(new AppAddClickListener(this, app));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_store, parent, false);
            return new StoreViewHolder(v);
        }

        public boolean useFooter() {
            return canLoadMore;
        }
    }

    /**
     * Static, so the holder keeps no reference to the activity. It only caches the row's views.
     */
    private static class StoreViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView descView;
        public ImageView imageView;
        public LinearLayout rootLayout;
        public Button addButton;

        public StoreViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.app_name);
            descView = (TextView) v.findViewById(R.id.app_desc);
            imageView = (ImageView) v.findViewById(R.id.app_image);
            rootLayout = (LinearLayout) v.findViewById(R.id.root_layout);
            addButton = (Button) v.findViewById(R.id.add);
        }
    }

}
