package com.nortatec.app.modules.newcrm.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.back.CustomType;
import com.nortatec.app.model.newcrm.ChanceStage;
import com.nortatec.app.modules.newcrm.chance.activity.CrmChanceStateSelectAcitivty;

/**
 * More filters of the customer list: sort order, days without follow-up, signed contracts,
 * industry and sales stage. Each row opens its picker; the save button hands all of them back.
 */
public class MoreConditionActivity extends BaseActivity {

    /** Days without follow-up for each row of array_condition_not_follow; -1 is no limit. */
    private static final int[] NOT_FOLLOW_DAYS = {-1, 7, 15, 30, 60, 90};
    /** Signed contracts for each row of array_condition_sign_times; 0 is no limit. */
    private static final int[] SIGN_TIMES = {0, 1, 3, 5};

    @ViewInject(R.id.tv_sort_type)
    private TextView sortTypeText;
    @ViewInject(R.id.tv_not_follow)
    private TextView notFollowText;
    @ViewInject(R.id.tv_sign_times)
    private TextView signTimesText;
    @ViewInject(R.id.tv_industry)
    private TextView industryText;
    @ViewInject(R.id.tv_chance_stage)
    private TextView chanceStageText;

    private int sortType;
    private int notFollow;
    private int signTimes;
    private String industry;
    private String chanceStage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_condition);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        sortType = intent.getIntExtra("sortType", 0);
        // These defaults match the no-limit rows of the tables: -1 for days without follow-up and
        // 0 for signed contracts.
        notFollow = intent.getIntExtra("notFollow", -1);
        signTimes = intent.getIntExtra("signTimes", 0);
        industry = intent.getStringExtra("industry");
        chanceStage = intent.getStringExtra("chanceStage");
        String[] sorts = getResources().getStringArray(R.array.array_condition_sort_type);
        // A sortType outside the array falls back to the first row instead of throwing.
        sortTypeText.setText(sorts[sortType >= 0 && sortType < sorts.length ? sortType : 0]);
        // A value not in the table shows row 0, the no-limit row. For example, notFollow 45 shows
        // the same label as -1.
        notFollowText.setText(getResources().getStringArray(R.array.array_condition_not_follow)[indexOf(NOT_FOLLOW_DAYS, notFollow)]);
        signTimesText.setText(getResources().getStringArray(R.array.array_condition_sign_times)[indexOf(SIGN_TIMES, signTimes)]);
        industryText.setText(TextUtils.isEmpty(industry) ? getString(R.string.no_limit) : industry);
        // Only the stage sysid comes in, so the label shows the generic sale_stage text rather
        // than the stage's name.
        chanceStageText.setText(TextUtils.isEmpty(chanceStage) ? getString(R.string.no_limit) : getString(R.string.sale_stage));
    }

    /**
     * Returns the first matching position, or 0 when the value is absent.
     */
    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The current label goes along as defaultCondition. Each row's type equals its request code,
     * so onActivityResult can tell the lists apart.
     */
    private void pick(int type, TextView current, int requestCode) {
        Intent intent = new Intent(this, MoreConditionSelectActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("defaultCondition", current.getText().toString());
        startActivityForResult(intent, requestCode);
    }

    @OnClick(R.id.ll_not_follow)
    private void clickNotFollow(View v) {
        pick(0, notFollowText, 0);
    }

    @OnClick(R.id.ll_sort_type)
    private void clickSortType(View v) {
        pick(1, sortTypeText, 1);
    }

    @OnClick(R.id.ll_sign_times)
    private void clickSignTimes(View v) {
        pick(2, signTimesText, 2);
    }

    @OnClick(R.id.ll_industry)
    private void clickIndustry(View v) {
        Intent intent = new Intent(this, CrmCustomActivity.class);
        intent.putExtra("sontype", "HANGYE");
        // The current industry may be "", which is how no limit is kept.
        intent.putExtra("customname", industry);
        startActivityForResult(intent, 3);
    }

    @OnClick(R.id.ll_chance_stage)
    private void clickChanceStage(View v) {
        startActivityForResult(new Intent(this, CrmChanceStateSelectAcitivty.class), 4);
    }

    @OnClick(R.id.title_left)
    private void clickBack(View v) {
        // Leaves without setResult, so none of the picks made here are handed back.
        finish();
    }

    @OnClick(R.id.title_right)
    private void clickSave(View v) {
        // All five are returned, including untouched ones, so values that came in unchanged pass
        // straight back out.
        Intent data = new Intent();
        data.putExtra("sortType", sortType);
        data.putExtra("notFollow", notFollow);
        data.putExtra("signTimes", signTimes);
        data.putExtra("industry", industry);
        data.putExtra("chanceStage", chanceStage);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The position must lie within the picked list's table; it defaults to 0 when absent.
        int position = data.getIntExtra("position", 0);
        switch (requestCode) {
            case 0:
                notFollow = NOT_FOLLOW_DAYS[position];
                notFollowText.setText(data.getStringExtra("condition"));
                break;
            case 1:
                // The sort type is the row position itself; there is no table to map it through.
                sortType = position;
                sortTypeText.setText(data.getStringExtra("condition"));
                break;
            case 2:
                signTimes = SIGN_TIMES[position];
                signTimesText.setText(data.getStringExtra("condition"));
                break;
            case 3:
                CustomType type = data.getExtras() == null ? null : (CustomType) data.getExtras().get("customtype");
                if (type != null) {
                    // "全部" comes back for no limit.
                    industry = getString(R.string.all).equals(type.getDic_show()) ? "" : type.getDic_show();
                    // The label keeps the picked text even when the stored filter is "".
                    industryText.setText(type.getDic_show());
                }
                break;
            case 4:
                ChanceStage stage = data.getExtras() == null ? null : (ChanceStage) data.getExtras().get("dic");
                if (stage != null) {
                    // The sysid is what the save hands back; the name only labels the row.
                    chanceStage = stage.getSysid();
                    chanceStageText.setText(stage.getChancestate());
                }
                break;
            default:
                break;
        }
    }
}
