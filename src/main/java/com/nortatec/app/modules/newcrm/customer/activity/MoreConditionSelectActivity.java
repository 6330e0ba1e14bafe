/*
 * Shows one list of filter choices, picked by the "type" extra: 0, 1 or 2, each with its own
 * string array and title. It highlights the entry equal to the "defaultCondition" extra. A missing
 * type closes the screen at once. Row taps go to MoreConditionItemClickListener, which returns the
 * choice, and the back area goes to MoreConditionBackClickListener. conditionAdapter is
 * package-visible so the item listener can read it.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.newcrm.customer.adapter.ConditionSelectAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 统一条件筛选界面
 */
public class MoreConditionSelectActivity extends BaseActivity {

    /**
     * Set to this in onCreate and passed to the adapter.
     */
    private Context context;

    /**
     * 条件表格
     */
    @ViewInject(R.id.list)
    private ListView conditionList;

    /**
     * 条件表格适配器
     */
    ConditionSelectAdapter conditionAdapter;

    /**
     * 条件
     */
    private List<String> conditionItems;

    /**
     * 当前选中的条目
     */
    private int selectedPosition = -1;

    /**
     * 界面显示类型
     */
    private int conditionType = -1;

    /**
     * 上一页默认选中的条件
     */
    private String defaultCondition = "";

    /**
     * 大标题
     */
    private TextView titleView;

    /**
     * 根据上一个activity传回的值，查找默认选中的条件所在条目
     *
     * @return 默认选中的条目index
     */
    private int initialize() {
        // The result is -1 when defaultCondition is null, empty or unmatched; otherwise it is the
        // first index whose text equals it. With items "A", "B", "C" and default "B", the result
        // is 1.
        int defaultPosition = -1;
        for (int i = 0, size = conditionItems.size(); i < size; i++) {
            // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats
            // null as empty, so a missing default matches nothing.
            if (!TextUtils.isEmpty(defaultCondition) && defaultCondition.equals(conditionItems.get(i))) {
                defaultPosition = i;
                break;
            }
        }
        return defaultPosition;
    }

    /**
     * 根据参数，装载条目
     */
    private void loadConditionItems() {
        // A fresh list is built on each call; for a type outside 0 to 2 it stays empty and the
        // title is left unchanged.
        conditionItems = new ArrayList<String>();
        switch (conditionType) {
            case 0: //未跟进天数
                String[] notFollow = resources.getStringArray(R.array.array_condition_not_follow);
                Collections.addAll(conditionItems, notFollow);
                titleView.setText(R.string.not_follow_day);
                break;
            case 1: //排序类型
                String[] sortType = resources.getStringArray(R.array.array_condition_sort_type);
                Collections.addAll(conditionItems, sortType);
                titleView.setText(R.string.sort_type);
                break;
            case 2: //签约次数
                String[] operation = resources.getStringArray(R.array.array_condition_sign_times);
                Collections.addAll(conditionItems, operation);
                titleView.setText(R.string.sign_times);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_condition_select);
        // Injection runs after setContentView so that conditionList is bound to the inflated view
        // before setAdapter below.
        ViewUtils.inject(this);
        context = this;
        // The title bar views are looked up inside head_layout; the right one is made INVISIBLE,
        // so it keeps its space but cannot be seen.
        LinearLayout back = (LinearLayout) findViewById(R.id.head_layout).findViewById(R.id.title_left);
        titleView = (TextView) findViewById(R.id.head_layout).findViewById(R.id.title);
        TextView backBtn = (TextView) findViewById(R.id.head_layout).findViewById(R.id.title_right);
        backBtn.setVisibility(View.INVISIBLE);
        back.setOnClickListener(new MoreConditionBackClickListener(this));
        Intent intent = getIntent();
        conditionType = intent.getIntExtra("type", -1);
        // A missing defaultCondition extra arrives as null; initialize handles that case.
        defaultCondition = intent.getStringExtra("defaultCondition");
        // -1 is the fallback when no "type" extra was sent; the screen finishes and no adapter is
        // set.
        if (conditionType == -1) {
            finish();
        } else {
            // Items must be loaded before the adapter is built and before initialize, because both
            // read conditionItems.
            loadConditionItems();
            conditionAdapter = new ConditionSelectAdapter(context, R.layout.item_add_notice, conditionItems);
            selectedPosition = initialize();
            // A row starts highlighted only if the default was found; otherwise no row is
            // selected.
            if (selectedPosition != -1) {
                conditionAdapter.setSelectItem(selectedPosition);
            }
            conditionList.setAdapter(conditionAdapter);
            // The listener reads conditionAdapter through this activity, so the adapter must be
            // set before any tap.
            conditionList.setOnItemClickListener(new MoreConditionItemClickListener(this));
        }
    }

}
