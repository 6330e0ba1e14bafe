/*
 * Shows the honor entries for the month before the current one in a list, with close and refresh
 * buttons, and opens HonorWallActivity when any row is tapped. onCreate works out the month,
 * prepares the request parameters and the adapter, then calls startRefreshing. startRefreshing
 * posts HonorDialogRefreshTask, which turns the spinner on and, 200 ms later through handler and
 * HonorDialogHandler, calls onRefresh to send the request with HonorDialogCallback. That callback
 * writes straight into honors, loadedHonors, adapter, refreshLayout and noDataText, so those
 * members have to stay non-private.
 */
package com.nortatec.app.modules.statistics.honorwall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.statistics.HonorWall;
import com.nortatec.app.modules.common.view.recycleview.FooterAdapter;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.nortatec.core.widget.image.RoundAngleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 荣誉墙对话框
 *
 */
public class HonorDialogActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * @Fields logTag : 日志tag
     */
    private static final String logTag = BaseActivity.class.getSimpleName();

    // 页面变量
    Context context;

    /**
     * These views are bound by ViewUtils.inject in onCreate and are null until that call, so no
     * code may touch them earlier.
     */
    @ViewInject(R.id.list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.title_two)
    private TextView titleText;
    @ViewInject(R.id.text_no_data)
    TextView noDataText;

    // handler
    Handler handler = new Handler(new HonorDialogHandler(this));

    // data
    ArrayList<HonorWall> honors;
    /**
     * honors is the list the adapter shows and loadedHonors holds the latest server result.
     * HonorDialogCallback clears and refills both in place, so neither may be reassigned after
     * onCreate hands honors to the adapter.
     */
    List<HonorWall> loadedHonors;

    // adapter
    HonorDialogAdapter adapter;

    // common
    private Calendar calendar;
    /**
     * Both are set in initialize for the same month; monthStr becomes the title and the "month"
     * request parameter.
     */
    private String dateStr;
    private String monthStr;

    /**
     * @Title: initialize
     * @Description: 初始化对象
     */
    private void initialize() {
        // Starts from now and steps back one month. Calendar.add carries into the year, so running
        // in January gives December of the previous year.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        dateStr = DateUtils.format("yyyy-MM-dd", calendar.getTime());
        monthStr = DateUtils.getMonthStr(calendar);
    }

    /**
     * @Title: startRefreshing
     * @Description: 开始刷新
     */
    private void startRefreshing() {
        // Posting through refreshLayout queues the task on the UI thread instead of running it
        // now, so a call from onCreate switches the spinner on only once the layout is attached.
        refreshLayout.post(new HonorDialogRefreshTask(this));
    }

    /**
     * @Title: initLists
     * @Description: 初始化数据列表
     */
    private void initLists() {
        // Must run before the adapter is built in onCreate, because the adapter keeps this exact
        // honors instance.
        honors = new ArrayList<HonorWall>();
        loadedHonors = new ArrayList<HonorWall>();
    }

    /**
     * @Title: initParams
     * @Description: 初始化参数
     */
    private void initParams() {
        // Fills abRequestParams with the shared request parameters once; each later load only adds
        // the month on top.
        QkyCommonUtils.initCommonParams(context, abRequestParams);
    }

    /**
     * @Title: loadHonorWall
     * @Description: 加载荣誉墙
     */
    private void loadHonorWall() {
        // Runs on every refresh, so each request carries whatever monthStr holds at that moment.
        abRequestParams.put("month", monthStr);

        // A new callback is made for each request and holds this activity, so the response can
        // update the list and views when it arrives.
        qkyApplication.httpConfig.qkyGetHonorWall(abRequestParams, new HonorDialogCallback(this, context));
    }

    @OnClick(R.id.honor_close)
    public void clickClose(View v) {
        // Closes the screen; nothing is kept or saved.
        finish();
    }

    @OnClick(R.id.refresh_button)
    public void clickRefresh(View v) {
        // Hides the empty-state text before reloading; the callback shows it again if the list is
        // still empty afterwards.
        noDataText.setVisibility(View.GONE);
        startRefreshing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor_dialog);
        // Binds the @ViewInject fields and @OnClick methods; every view access below depends on
        // this running right after setContentView.
        ViewUtils.inject(this);

        context = this;
        // The order matters. The lists must exist before the adapter, initialize must set monthStr
        // before the title uses it, and initParams needs context assigned just above.
        initLists();
        initialize();
        initParams();

        // 设置标题
        titleText.setText(monthStr);
        // A pull-down gesture calls onRefresh directly and skips the 200 ms delay that
        // startRefreshing adds.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same honors list the callback refills, so notifyDataSetChanged is
        // enough to show new data.
        adapter = new HonorDialogAdapter(honors);
        adapter.setCanLoadMore(true);
        recyclerView.setAdapter(adapter);
        // Starts the first load as soon as the screen opens.
        startRefreshing();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onPageStart and onResume calls in onResume, so each visible period of the
        // page is reported.
        MobclickAgent.onPageEnd(logTag);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh() {
        // Reached both from the pull-down gesture and from HonorDialogHandler after the delayed
        // message.
        loadHonorWall();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(logTag);
        MobclickAgent.onResume(this);
    }

//————————————————————————————————————————————内部类————————————————————————————————————————————————————————————————

    /**
     * 荣誉墙列表数据适配器
     */
    class HonorDialogAdapter extends FooterAdapter {
        /**
         * Same list object as the activity's honors; the adapter only reads from it.
         */
        private ArrayList<HonorWall> honors;
        /**
         * Stays false unless setIsShowFooter is called, so by default useFooter reports no footer
         * row.
         */
        private boolean showFooter = false;

        public HonorDialogAdapter(ArrayList<HonorWall> honors) {
            this.honors = honors;
        }

        @Override
        public int getContentItemCount() {
            // Counts only the honors; a footer row is not included in this number.
            return honors.size();
        }

        @Override
        public int getContentItemType(int position) {
            // Every content row shares one view type, and so one layout, item_honor_wall.
            return 0;
        }

        @Override
        public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {

            // Holders of any other class are left unbound.
            if (holder instanceof HonorDialogViewHolder) {
                HonorWall honor = honors.get(position);

                // A null entry is skipped, so a recycled row keeps whatever an earlier binding put
                // in it.
                if (honor != null) {

                    int type = honor.getType();
                    int data = honor.getTypedata();

                    // The type selects the icon, the label and how typedata is written. Types 11
                    // and 13 pass it through customFormatDouble with the ",###" pattern into the
                    // price string. Types 12, 14 and 15 put the raw number into
                    // record_times_value. Any other type reuses the type 11 icon and label but
                    // shows the bare number.
                    switch (type) {
                        case 11:
                            ((HonorDialogViewHolder) holder).icon.setImageResource(R.drawable.rank_total);
                            ((HonorDialogViewHolder) holder).typeText.setText(R.string.honor_most_total_agreement_money);
                            ((HonorDialogViewHolder) holder).detailText.setText(getString(R.string.price, QkyCommonUtils.customFormatDouble(",###", data)));
                            break;
                        case 12:
                            ((HonorDialogViewHolder) holder).icon.setImageResource(R.drawable.rank_sign);
                            ((HonorDialogViewHolder) holder).typeText.setText(R.string.honor_top_number_of_sign);
                            ((HonorDialogViewHolder) holder).detailText.setText(getString(R.string.record_times_value, honor.getTypedata()));
                            break;
                        case 13:
                            ((HonorDialogViewHolder) holder).icon.setImageResource(R.drawable.rank_signmoney);
                            ((HonorDialogViewHolder) holder).typeText.setText(R.string.honor_top_agreement_money);
                            ((HonorDialogViewHolder) holder).detailText.setText(getString(R.string.price, QkyCommonUtils.customFormatDouble(",###", data)));
                            break;
                        case 14:
                            ((HonorDialogViewHolder) holder).icon.setImageResource(R.drawable.rank_visit);
                            ((HonorDialogViewHolder) holder).typeText.setText(R.string.honor_top_visit_customer);
                            ((HonorDialogViewHolder) holder).detailText.setText(getString(R.string.record_times_value, honor.getTypedata()));
                            break;
                        case 15:
                            ((HonorDialogViewHolder) holder).icon.setImageResource(R.drawable.rank_record);
                            ((HonorDialogViewHolder) holder).typeText.setText(R.string.honor_top_customer_record);
                            ((HonorDialogViewHolder) holder).detailText.setText(getString(R.string.record_times_value, honor.getTypedata()));
                            break;
                        default:
                            ((HonorDialogViewHolder) holder).icon.setImageResource(R.drawable.rank_total);
                            ((HonorDialogViewHolder) holder).typeText.setText(R.string.honor_most_total_agreement_money);
                            ((HonorDialogViewHolder) holder).detailText.setText(String.valueOf(honor.getTypedata()));
                            break;
                    }

                    // 点击勋章打开荣誉墙
                    ((HonorDialogViewHolder) holder).rootLayout.setOnClickListener(new View.OnClickListener() {
                        // Every row opens HonorWallActivity, whichever honor it shows.
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context, HonorWallActivity.class));
                        }
                    });

                    // Each branch below sets both the name and the header image, so a recycled row
                    // never keeps the previous row's user.
                    Member user = honor.getUser();

                    if (user != null) {
                        // 用户姓名
                        if (user.getUser_name() != null) {
                            ((HonorDialogViewHolder) holder).userName.setText(user.getUser_name());
                        } else {
                            ((HonorDialogViewHolder) holder).userName.setText("");
                        }

                        // Only a non-empty head URL is loaded through imageLoader; otherwise the
                        // default header drawable is set.
                        if (!TextUtils.isEmpty(user.getUserhead_160())) {
                            imageLoader.display(((HonorDialogViewHolder) holder).headerImage, user.getUserhead_160());
                        } else {
                            ((HonorDialogViewHolder) holder).headerImage.setImageResource(R.drawable.icon_header_default);
                        }
                    } else {
                        ((HonorDialogViewHolder) holder).userName.setText("");
                        ((HonorDialogViewHolder) holder).headerImage.setImageResource(R.drawable.icon_header_default);
                    }

                }
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, so the RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_honor_wall, parent, false);
            HonorDialogViewHolder vh = new HonorDialogViewHolder(view);
            return vh;
        }

        public void setIsShowFooter(boolean isShow) {
            // Only stores the flag for useFooter; the adapter is not told to redraw here.
            showFooter = isShow;
        }

        // 是否在底部显示一项View
        @Override
        public boolean useFooter() {
            return showFooter;
        }
    }

    /**
     * 荣誉墙   列表视图持有者
     */
    private static class HonorDialogViewHolder extends RecyclerView.ViewHolder {
        /**
         * Caches the item_honor_wall child views once per created row, so binding does not look
         * them up again.
         */
        public TextView typeText;
        public TextView detailText;
        public ImageView icon;
        public LinearLayout rootLayout;
        public RoundAngleImageView headerImage;
        public TextView userName;

        public HonorDialogViewHolder(View itemView) {
            super(itemView);

            typeText = (TextView) itemView.findViewById(R.id.tv_honor_type);
            detailText = (TextView) itemView.findViewById(R.id.tv_honor_detail);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
            headerImage = (RoundAngleImageView) itemView.findViewById(R.id.header_image);
            userName = (TextView) itemView.findViewById(R.id.user_name);
        }
    }

}
