/*
 * Opens the detail screen for a tapped row of the member list. The row's CEOMember is taken from
 * the activity's adapter at the tapped position and passed to CEOMemberDetailActivity as the
 * "ceomember" extra.
 */
package com.nortatec.app.modules.ceo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.ceo.CEOMember;

/**
 * 所有成员列表点击监听器，打开成员详情
 */
class CEOAllMemberItemClickListener implements AdapterView.OnItemClickListener {
    final CEOAllMemberActivity activity;

    CEOAllMemberItemClickListener(CEOAllMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CEOMember nextItem = activity.adapter.getItem(position);
        Intent intent = new Intent(activity.context, CEOMemberDetailActivity.class);
        intent.putExtra("ceomember", nextItem);
        activity.context.startActivity(intent);
    }

}
