/*
 * Lets the user pick one of three approval types: it receives the current type label, highlights
 * the matching row and, on a tap, returns that row's type id and finishes. The incoming label is
 * read and the outgoing id is written under the same EXTRA_SELECT_LIST key, with the ids "1", "2"
 * and "99".
 */
package com.nortatec.app.modules.office.backstage.activity.office;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.view.titlebar.AbTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.company.adapter.CompanyNumberAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 审批流程类型选择Activity
 */
public class ApprovalSelectTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /** 需要返回的参数key */
    public static String EXTRA_SELECT_LIST = "selectnumberlist";

    /** 当前选中的类型 */
    private String currentType;

    private Context context;

    /**
     * Taken from the base activity's getTitleBar in initTitleBar.
     */
    private AbTitleBar titleBar;

    /** 类型数据 */
    private ArrayList<String> typeNames;

    /**
     * Reused as a plain single-selection list of the type labels.
     */
    private CompanyNumberAdapter adapter;

    @ViewInject(R.id.company_select_bynumber)
    private ListView typeListView;

    /** 选中项 */
    private int selectedIndex = -1;

    /**
     * Builds the labels in the fixed order leave, travel, other and finds the row whose label
     * equals currentType. A label equal to the travel text gives selectedIndex 1; null or no match
     * leaves -1, and nothing is highlighted.
     */
    private void initialize() {
        typeNames = new ArrayList<>();
        typeNames.add(getString(R.string.approval_apply_tpye_leave));
        typeNames.add(getString(R.string.approval_apply_tpye_travel));
        typeNames.add(getString(R.string.approval_apply_tpye_other));

        if (currentType != null) {
            for (int i = 0; i < typeNames.size(); i++) {
                String type = typeNames.get(i);
                if (currentType.equals(type)) {
                    selectedIndex = i;
                }
            }
        }
    }

    /**
     * Uses context to build the right-hand image, so it has to run after onCreate has assigned
     * context.
     */
    private void initTitleBar() {
        // 设置头部标题栏
        titleBar = getTitleBar();
        titleBar.setTitleText(R.string.approval_process_type);
        titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
        titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
        titleBar.setLogo(R.drawable.button_selector_back);
        ImageView rvImageView = new ImageView(context);
        rvImageView.setImageResource(R.drawable.title_bar_reight_bg);
        titleBar.addRightView(rvImageView);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_search_company_number);
        ViewUtils.inject(this);

        context = this;

        // The caller sends an empty label when no type is set yet, and that matches no row.
        currentType = getIntent().getStringExtra(EXTRA_SELECT_LIST);

        initialize();
        initTitleBar();

        adapter = new CompanyNumberAdapter(context, typeNames);

        // -1 means no row matched, so the adapter's default selection is kept.
        if (selectedIndex != -1) {
            adapter.setSelectItem(selectedIndex);
        }

        typeListView.setAdapter(adapter);
        typeListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Tapping the already-selected row clears the highlight, yet a result for that position is
        // still returned below.
        if (position == selectedIndex) {
            adapter.setSelectItem(-1);
        } else {
            adapter.setSelectItem(position);
        }
        adapter.notifyDataSetInvalidated();
        Intent intent = new Intent();
        // The position becomes a type id: 0 gives "1", 1 gives "2" and 2 gives "99".
        if (position == 2) {
            intent.putExtra(EXTRA_SELECT_LIST, "99");
        } else {
            intent.putExtra(EXTRA_SELECT_LIST, "" + (position + 1));
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ApprovalSelectTypeActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ApprovalSelectTypeActivity");
    }
}
