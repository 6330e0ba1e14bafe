/*
 * Shows one app's details in a single-row RecyclerView. onCreate reads the appid extra and sets up
 * two image loaders: a disk-cached logo loader capped at 160x160 and a thumbnail loader capped by
 * dimension resources. It then copies the common params plus appid into abRequestParams and binds
 * DetailAdapter to details. refreshData sends the detail request, and AppDetailCallback refills
 * details from the reply. The row's iscontain value picks which add or pay controls appear, and a
 * nested horizontal list shows the screenshots. A pay-success broadcast starts a refresh so the
 * row is rebound from fresh data.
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
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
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
import com.nortatec.app.model.application.AppDetail;
import com.nortatec.app.model.multimedia.ImageUpload;
import com.nortatec.app.modules.common.view.recycleview.FooterAdapter;
import com.nortatec.app.modules.common.view.recycleview.RecyclerActivity;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用详情页
 */
public class ApplicationDetailActivity extends RecyclerActivity
{

    /**
     * Used as the page name for MobclickAgent page start and end tracking.
     */
    private static final String TAG = ApplicationDetailActivity.class.getSimpleName();
    /**
     * Created and registered at the end of onCreate and unregistered in onDestroy; the null check
     * covers a destroy that happens before registration.
     */
    private MessageReceiver messageReceiver;
    Context context;
    Dialog progressDialog;
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (messageReceiver != null)
            unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The page end is recorded before the session pause, the reverse of the order used in
        // onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    private String appId;
    /**
     * The same instance is handed to DetailAdapter and refilled in place by AppDetailCallback, so
     * reassigning it after onCreate would detach the adapter from the data.
     */
    ArrayList<AppDetail> details;
    /**
     * Staging list that AppDetailCallback clears and fills before copying into details.
     */
    List<AppDetail> detailCache;

    DetailAdapter adapter;
    
    private BitmapUtils logoLoader;
    private BitmapUtils thumbLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // context is set before the loaders and initParams, which are given it.
        context = this;
        // The lists must exist before DetailAdapter is built and before any callback can run.
        initLists();
        Intent intent = getIntent();
        if (intent != null)
        {
            // appId stays null when the extra is missing or the intent is null.
            appId = intent.getStringExtra("appid");
        }
        
        // Logos are cached on disk under the external storage directory. RGB_565 uses 2 bytes per
        // pixel instead of 4, and decoding is capped at 160x160.
        logoLoader = BitmapUtilsCache.getDiskBitmapUtils(context, Environment.getExternalStorageDirectory() + "/NortaTec/ImageCache");
        logoLoader.configDefaultLoadingImage(R.drawable.image_loading);
        logoLoader.configDefaultLoadFailedImage(R.drawable.image_error);
        logoLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        logoLoader.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
        
        
        // Screenshot thumbnails use the loader without an explicit cache path, with a size cap
        // read from dimension resources.
        thumbLoader = BitmapUtilsCache.getBitmapUtils(context);
        thumbLoader.configDefaultLoadingImage(R.drawable.image_default_large);
        thumbLoader.configDefaultLoadFailedImage(R.drawable.image_default_large);
        thumbLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // getDimension returns pixels as a float, and the cast truncates any fraction.
        int maxWidth = (int) resources.getDimension(R.dimen.app_image_max_width);
        int maxHeight = (int) resources.getDimension(R.dimen.app_image_max_height);
        thumbLoader.configDefaultBitmapMaxSize(new BitmapSize(maxWidth, maxHeight));
        
        titleText.setText(R.string.app_detail);
        titleRightLayout.setVisibility(View.INVISIBLE);
        // Must run after appId is read so the appid param is set, and before startRefreshing so
        // the first request carries it.
        initParams();
        // Pull-to-refresh is off; reloads come only from startRefreshing here and from the
        // pay-success receiver.
        swipeRefresh.setEnabled(false);
        
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new DetailAdapter(details);
        // footerEnabled is never set true, so useFooter always returns false whatever this flag
        // is.
        adapter.setCanLoadMore(true);
        recyclerView.setAdapter(adapter);
        
        startRefreshing();
        
        registerMessageReceiver();
    }
    
    
    public void registerMessageReceiver()
    {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only affects ordering when the broadcast is sent as an ordered broadcast.
        filter.setPriority(1000);
        filter.addAction("com.NortaTec.Action.pay_success");
        registerReceiver(messageReceiver, filter);
    }

    @Override
    public void refreshData()
    {
        // Each call sends one detail request with the current abRequestParams.
        loadDetail();
    }
    
    private void initLists()
    {
        details = new ArrayList<AppDetail>();
        detailCache = new ArrayList<AppDetail>();
    }

    private void loadDetail()
    {
        // The shared params already hold the common fields and appid from initParams.
        qkyApplication.httpConfig.qkyGetAppDetail(abRequestParams, new AppDetailCallback(this, context));
    }
    
    private void initParams() {
        QkyCommonUtils.initCommonParams(context, abRequestParams);
        abRequestParams.put("appid", appId);
    }

    /**
     * Holds the view lookups for one item_app_detail row, so binding needs no findViewById calls.
     */
    private static class DetailHolder extends RecyclerView.ViewHolder
    {
        public ImageView image;
        public TextView name;
        public TextView desc;
        public RecyclerView list;
        public Button addButton;
        public Button payButton;
        public TextView descView;
        public LinearLayout payLayout;
        public LinearLayout rootLayout;
        public TextView priceView;
        public TextView expiredView;
        public DetailHolder(View itemView)
        {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.app_name);
            desc = (TextView) itemView.findViewById(R.id.app_desc);
            image = (ImageView) itemView.findViewById(R.id.app_image);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
            addButton = (Button) itemView.findViewById(R.id.add);
            descView = (TextView) itemView.findViewById(R.id.tv_app_desc);
            list = (RecyclerView) itemView.findViewById(R.id.list);
            payLayout = (LinearLayout) itemView.findViewById(R.id.pay_layout);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            payButton = (Button) itemView.findViewById(R.id.pay);
            expiredView = (TextView) itemView.findViewById(R.id.tv_expired);
        }
    }

    /**
     * One row per AppDetail, and every row has content type 0, so only DetailHolder is created.
     */
    class DetailAdapter extends FooterAdapter
    {
        /**
         * Keeps the enclosing activity reachable by code that holds only the adapter.
         */
        final ApplicationDetailActivity activity = ApplicationDetailActivity.this;
        private boolean footerEnabled = false;
        /**
         * The same list object as the activity's details field.
         */
        private ArrayList<AppDetail> details;
        public DetailAdapter(ArrayList<AppDetail> details)
        {
            this.details = details;
        }

        @Override
        public int getContentItemCount()
        {
            return details.size();
        }

        @Override
        public int getContentItemType(int position)
        {
            return 0;
        }

        @Override
        public void onBindContentItemView(RecyclerView.ViewHolder holder, int position)
        {
            if (holder instanceof DetailHolder)
            {
                final DetailHolder item = (DetailHolder) holder;
                AppDetail detail = details.get(position);
                // A null entry leaves the holder's views as they were last bound.
                if (detail != null)
                {
                    String logo = detail.getLogo();
                    if (!TextUtils.isEmpty(logo)) {
                        logoLoader.display(item.image, logo, new FadeBitmapLoadCallBack(false));
                    } else {
                        item.image.setImageResource(R.drawable.icon_header_default);
                    }

                    String appname = detail.getAppname();
                    if (!TextUtils.isEmpty(appname)) {
                        item.name.setText(appname);
                    } else {
                        item.name.setText("");
                    }
                    
                    String appdescription = detail.getAppdescription();
                    if (!TextUtils.isEmpty(appdescription)) {
                        item.desc.setText(appdescription);
                    } else {
                        item.desc.setText("");
                    }
                    
                    String appdesc = detail.getAppdesc();
                    if (!TextUtils.isEmpty(appdesc)) {
                        // The movement method lets descView scroll its own text, and Html.fromHtml
                        // renders the HTML markup in appdesc.
                        item.descView.setMovementMethod(ScrollingMovementMethod.getInstance());    
                        item.descView.setText(Html.fromHtml(appdesc));
                    } else {
                        item.descView.setText("");
                    }
                    
                    // iscontain chooses the controls: "3" shows the pay layout with the renew text
                    // and the expired label; "1" an enabled add button; "2" a disabled added
                    // button; "0" the pay layout with the pay text; any other value a disabled
                    // no-permission button. For example, "0" with an empty appprice shows
                    // app_price formatted with "-".
                    String iscontain = detail.getIscontain();
                    if ("3".equals(iscontain)) {
                        item.payLayout.setVisibility(View.VISIBLE);
                        item.addButton.setText(R.string.app_over_time);
                        item.addButton.setTextColor(resources.getColor(R.color.text_color_apply_gray));
                        // The text and colour are set, but the button is then made invisible,
                        // which keeps its space in the layout.
                        item.addButton.setEnabled(false);
                        item.addButton.setVisibility(View.INVISIBLE);
                        item.payButton.setText(R.string.app_renew);
                        String appprice = detail.getAppprice();
                        if (!TextUtils.isEmpty(appprice)) {
                            item.priceView.setText(getString(R.string.app_price, appprice));
                        } else {
                            item.priceView.setText(getString(R.string.app_price, "-"));
                        }
                        item.expiredView.setVisibility(View.VISIBLE);
                    } else if ("1".equals(iscontain)) {
                        item.payLayout.setVisibility(View.INVISIBLE);
                        item.addButton.setText(R.string.app_add);
                        item.addButton.setTextColor(resources.getColor(R.color.text_color_home_black));
                        item.addButton.setEnabled(true);
                        item.addButton.setVisibility(View.VISIBLE);
                        item.expiredView.setVisibility(View.GONE);
                    } else if ("2".equals(iscontain)) {
                        item.payLayout.setVisibility(View.INVISIBLE);
                        item.addButton.setText(R.string.app_added);
                        item.addButton.setTextColor(resources.getColor(R.color.text_color_apply_gray));
                        item.addButton.setEnabled(false);
                        item.addButton.setVisibility(View.VISIBLE);
                        item.expiredView.setVisibility(View.GONE);
                    } else if ("0".equals(iscontain)) {
                        // Only visibility is changed on addButton here, so its text, colour and
                        // enabled state stay as last bound.
                        item.addButton.setVisibility(View.INVISIBLE);
                        item.payLayout.setVisibility(View.VISIBLE);
                        item.payButton.setText(R.string.app_pay);
                        item.expiredView.setVisibility(View.GONE);
                        String appprice = detail.getAppprice();
                        if (!TextUtils.isEmpty(appprice)) {
                            item.priceView.setText(getString(R.string.app_price, appprice));
                        } else {
                            item.priceView.setText(getString(R.string.app_price, "-"));
                        }
                    } else {
                        // This branch does not touch expiredView, payButton text or the add button
                        // colour, so a reused holder keeps their earlier state.
                        item.addButton.setVisibility(View.VISIBLE);
                        item.addButton.setText(R.string.app_no_pemission);
                        item.addButton.setEnabled(false);
                        item.payLayout.setVisibility(View.INVISIBLE);
                    }
                    
                    // A null list hides the strip, while an empty list shows an empty strip. Each
                    // bind builds a new horizontal layout manager and ImageAdapter2 from the file
                    // paths.
                    List<ImageUpload> imagefile = detail.getImagefile();
                    if (imagefile != null) {
                        item.list.setVisibility(View.VISIBLE);
                        ArrayList<String> urls = new ArrayList<>();
                        int size = imagefile.size();
                        for (int i = 0; i < size; i++) {
                            urls.add(imagefile.get(i).getFilepath());
                        }
                        LinearLayoutManager manager = new LinearLayoutManager(context);
                        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        item.list.setLayoutManager(manager);
                        ImageAdapter2 adapter = new ImageAdapter2(urls);
                        adapter.setCanLoadMore(true);
                        item.list.setAdapter(adapter);
                    } else {
                        item.list.setVisibility(View.GONE);
                    }
                    
                    // New listeners are made on every bind so they carry the detail currently
                    // bound to this holder.
                    item.payButton.setOnClickListener(new PayClickListener(this, detail));
                    item.addButton.setOnClickListener(new AddAppClickListener(this, detail));
                }
            }
                
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType)
        {
            // attachToRoot is false because RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_detail, parent, false);
            return new DetailHolder(view);
        }

        @Override
        public boolean useFooter()
        {
            return footerEnabled;
        }
    }
    
    /**
     * Caches the single image view of an item_app_detail_image row.
     */
    private static class ImageHolder extends RecyclerView.ViewHolder
    {
        public ImageView image;
        public ImageHolder(View itemView)
        {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.app_image);
        }
    }
    
    /**
     * Displays a list of screenshot URLs through thumbLoader, one ImageHolder per URL, with no
     * footer.
     */
    private class ImageAdapter2 extends FooterAdapter
    {
        private boolean footerEnabled = false;
        private ArrayList<String> urls;
        public ImageAdapter2(ArrayList<String> urls)
        {
            this.urls = urls;
        }
        
        @Override
        public int getContentItemCount()
        {
            return urls.size();
        }
        
        @Override
        public int getContentItemType(int position)
        {
            return 0;
        }
        
        @Override
        public void onBindContentItemView(RecyclerView.ViewHolder holder,
                final int position)
        {
            if (holder instanceof ImageHolder) {
                final ImageHolder item = (ImageHolder) holder;
                final String url = urls.get(position);
                // A null or empty URL gets the ceo_demand_logo placeholder instead of a load.
                if (!TextUtils.isEmpty(url)) {
                    thumbLoader.display(item.image, url, new FadeBitmapLoadCallBack(false));
                } else {
                    item.image.setImageResource(R.drawable.ceo_demand_logo);
                }
            }
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateContentItemViewHolder(
                ViewGroup parent, int type)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_detail_image, parent, false);
            return new ImageHolder(view);
        }
        
        @Override
        public boolean useFooter()
        {
            return footerEnabled;
        }
    }
    
    /**
     * Starts a refresh when a pay-success broadcast arrives, so the detail row is fetched and
     * rebound.
     */
    public class MessageReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The filter registers only this action, but the check keeps other intents delivered
            // here from triggering a reload.
            if ("com.NortaTec.Action.pay_success".equals(intent.getAction())) {
                startRefreshing();
            }
        }
    }
    
}
