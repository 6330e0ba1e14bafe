/*
 * Base screen with a header, a search bar that starts hidden, a pull-to-refresh list and a
 * tappable "no data" text. onCreate finds all the views and sends their clicks to onClick, which
 * calls the matching hook for subclasses to override. A pull-to-refresh gesture calls onRefresh
 * directly. startRefreshing posts RefreshRunnable, which shows the spinner and sends message 1
 * through handler 200 ms later. RefreshHandlerCallback turns that message into onRefresh, so both
 * paths end in refreshData. Views are only assigned in onCreate, so the hooks and the
 * enable/disable methods must not run before it.
 */
package com.nortatec.app.modules.common.view.recycleview;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;

public class RecyclerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Handler(Callback) binds to the Looper of the thread that creates the activity, so message 1
     * is handled on that thread by RefreshHandlerCallback.
     */
    protected Handler handler=new Handler(new RefreshHandlerCallback(this));
    protected RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public TextView noDataText;
    protected LinearLayout titleNameLayout;
    protected EditText queryEdit;
    public ImageView searchClearImage;
    protected ImageView searchCustomerImage;
    protected LinearLayout titleLeftLayout;
    protected LinearLayout titleRightLayout;

    protected LinearLayout rootLayout;
    protected ImageView rightImage;
    protected LinearLayout searchLayout;
    public ImageView titleLabelImage;

    public TextView titleText;

    /**
     * Hook run when the search-customer image is tapped; the base does nothing.
     */
    protected void initialize() {
    }

    protected void onSearchClear() {

    }

    /**
     * Enables the image and swaps its background and icon; requires onCreate to have found
     * searchCustomerImage.
     */
    public void enableSearchCustomer() {
        searchCustomerImage.setEnabled(true);
        searchCustomerImage.setBackgroundColor(getResources().getColor(R.color.company_text));
        searchCustomerImage.setImageResource(R.drawable.seearch_customer_icon_white);
    }
    protected void clickRight() {

    }

    protected void clickTitleName() {

    }

    public void disableSearchCustomer() {
        searchCustomerImage.setEnabled(false);
        searchCustomerImage.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
        searchCustomerImage.setImageResource(R.drawable.seearch_customer_icon);
    }

    /**
     * Hides the no-data text before the refresh, so a new empty result has to show it again.
     */
    protected void onNoDataRetry() {
        noDataText.setVisibility(View.GONE);
        startRefreshing();
    }

    /**
     * Goes through post so the spinner is switched on from the UI queue, and refreshData runs
     * about 200 ms later through handler.
     */
    protected void startRefreshing() {
        swipeRefresh.post(new RefreshRunnable(this));
    }

    @Override
    public void onClick(View v) {
        // The left title area closes the screen. The other ids go to overridable hooks, and the
        // no-data text starts a refresh.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                clickRight();
                break;
            case R.id.ll_title_name:
                clickTitleName();
                break;
            case R.id.search_clear: {
                onSearchClear();
            }
            break;
            case R.id.search_customer_image: {
                    initialize();
            }
            break;
            case R.id.text_no_data: {
                onNoDataRetry();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recycler);

        recyclerView = (RecyclerView)findViewById(R.id.list);
        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_widget);
        noDataText = (TextView)findViewById(R.id.text_no_data);
        // Header views are searched inside head_layout and search views inside search_layout, so
        // ids used in both included layouts do not clash.
        titleLeftLayout = (LinearLayout)findViewById(R.id.head_layout).findViewById(R.id.title_left);
        titleText = (TextView)findViewById(R.id.head_layout).findViewById(R.id.title);
        titleRightLayout = (LinearLayout)findViewById(R.id.head_layout).findViewById(R.id.title_right);
        rootLayout = (LinearLayout)findViewById(R.id.head_layout).findViewById(R.id.root_layout);
        rightImage = (ImageView)findViewById(R.id.head_layout).findViewById(R.id.iv_image_right);
        titleNameLayout= (LinearLayout)findViewById(R.id.head_layout).findViewById(R.id.ll_title_name);
        titleLabelImage = (ImageView)findViewById(R.id.head_layout).findViewById(R.id.iv_title_label);
        searchLayout = (LinearLayout)findViewById(R.id.search_layout).findViewById(R.id.ll_search);
        queryEdit = (EditText)findViewById(R.id.search_layout).findViewById(R.id.query);
        searchClearImage = (ImageView)findViewById(R.id.search_layout).findViewById(R.id.search_clear);
        searchCustomerImage = (ImageView)findViewById(R.id.search_layout).findViewById(R.id.search_customer_image);

        // Subclasses that need searching must make the search bar visible themselves.
        searchLayout.setVisibility(View.GONE);
        titleLeftLayout.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);
        noDataText.setOnClickListener(this);
        titleNameLayout.setOnClickListener(this);
        searchClearImage.setOnClickListener(this);
        searchCustomerImage.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(this);

        // The refresh spinner cycles through these four colours.
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * Hook reached both by the pull gesture and by startRefreshing; subclasses load data here and
     * stop swipeRefresh themselves.
     */
    protected void refreshData() {
    }

    @Override
    public void onRefresh() {
        refreshData();
    }
}
