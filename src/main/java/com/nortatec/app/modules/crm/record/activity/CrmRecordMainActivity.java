package com.nortatec.app.modules.crm.record.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.common.adapter.TitlePopwindowAdapter;
import com.nortatec.app.modules.crm.record.adapter.CrmRecordAdapter;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Follow-up records of every kind, newest first, paged; the title opens a filter by the kind of
 * thing a record is about (customer, contact, chance, contract, market activity).
 */
public class CrmRecordMainActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Sent as pageSize. A page shorter than this is still added, and only an empty page ends
     * paging.
     */
    private static final int PAGE_SIZE = 10;

    @ViewInject(R.id.ll_title)
    private LinearLayout titleLayout;
    @ViewInject(R.id.title)
    TextView titleText;
    @ViewInject(R.id.iv_title_label)
    ImageView titleArrow;
    @ViewInject(R.id.list)
    private ListView recordList;
    @ViewInject(R.id.tv_no_data)
    private TextView noDataText;
    @ViewInject(R.id.mPullRefreshView)
    AbPullToRefreshView pullRefreshView;

    Context context;
    TitlePopwindowAdapter titleAdapter;
    CrmRecordAdapter adapter;
    /**
     * The index in filters that the popup highlights.
     */
    int selectedIndex = 0;
    private List<CrmRecord> records;
    private List<String> filters;
    private PopupWindow popupWindow;
    private Dialog progressDialog;
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_record_main);
        ViewUtils.inject(this);
        context = this;
        // The filter names come from the array resource, and the first one is the title at start.
        filters = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.crm1_record_filters)));
        titleText.setText(filters.get(0));
        records = new ArrayList<CrmRecord>();
        adapter = new CrmRecordAdapter(context, R.layout.crm_item_record_list, records);
        recordList.setAdapter(adapter);
        recordList.setOnItemClickListener(new RecordItemClickListener(this));
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterLoadListener(this);
        if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
            abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
        }
        if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
            abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
        }
        // The first load asks for type "0".
        abRequestParams.put("type", "0");
        abRequestParams.put("pageSize", "" + PAGE_SIZE);
        initialize();
    }

    /** Loads the first page again for the current filter. */
    void initialize() {
        // The filter popup is closed before the list reloads.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Page 1 tells RecordListListener to clear the list and show the progress dialog.
        pageNo = 1;
        load();
    }

    private void load() {
        // The listener keeps its own page number, so an answer is matched to the page it asked for
        // even if pageNo has moved since.
        abRequestParams.put("pageNo", "" + pageNo);
        qkyApplication.httpConfig.qkyGetRecordList(abRequestParams, new RecordListListener(context, pageNo));
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        initialize();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // pageNo moves ahead before the answer arrives. An empty page moves it back: asking for
        // page 3 and getting nothing leaves pageNo at 2, so the next pull asks for 3 again.
        pageNo++;
        load();
    }

    @OnClick(R.id.ll_title)
    private void clickTitle(View v) {
        titleArrow.setImageResource(R.drawable.icon_popwindo_show_label);
        View view = View.inflate(context, R.layout.popwindow_tilte, null);
        ListView list = (ListView) view.findViewById(R.id.list);
        // The popup and its adapter are built anew on every tap on the title.
        titleAdapter = new TitlePopwindowAdapter(context, R.layout.item_title_popwindow, filters);
        list.setAdapter(titleAdapter);
        titleAdapter.setSelectItem(selectedIndex);
        list.setOnItemClickListener(new FilterItemClickListener(this));
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable, with focusable and outside-touchable, lets a tap outside or
        // back close the popup.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        popupWindow.showAsDropDown(titleLayout);
    }

    @OnClick(R.id.title_left)
    private void clickBack(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101: a comment was written from a row.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            initialize();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A record deleted or liked on the detail screen shows here on return.
        initialize();
    }

    private class RecordListListener extends NetworkErrorListener {
        private final int page;

        RecordListListener(Context context, int page) {
            super(context);
            this.page = page;
        }

        @Override
        public void onStart() {
            // The dialog shows only for page 1 and only if none exists; later pages rely on the
            // pull view's footer.
            if (page == 1 && progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.loading));
                progressDialog.show();
            }
        }

        @Override
        public void onFinish() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Set to null so the next page-1 load makes a new dialog.
            progressDialog = null;
            // Both are ended, whichever gesture started the load.
            pullRefreshView.onHeaderRefreshFinish();
            pullRefreshView.onFooterLoadFinish();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject json = JSON.parseObject(content);
            if (json == null) {
                return;
            }
            if (!"1".equals(json.getString("code"))) {
                AbToastUtil.showToast(context, json.getString("msg"));
                return;
            }
            JSONArray list = json.getJSONArray("list");
            // A missing list is treated as an empty page.
            List<CrmRecord> page = list == null ? new ArrayList<CrmRecord>() : JSON.parseArray(list.toString(), CrmRecord.class);
            if (this.page == 1) {
                records.clear();
            } else if (page.isEmpty()) {
                AbToastUtil.showToast(context, R.string.msg_all_data_loaded);
                pageNo--;
            }
            records.addAll(page);
            adapter.notifyDataSetChanged();
            // "No data" shows whenever the list is empty after this answer.
            noDataText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
