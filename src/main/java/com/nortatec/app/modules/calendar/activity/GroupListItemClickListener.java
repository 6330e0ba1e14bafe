/*
 * Opens group detail for the tapped group. It passes the whole CalendarGroup object, not an id,
 * under the "groupid" key, so that type must be Serializable or Parcelable. The screen is started
 * through the activity's context.
 */
package com.nortatec.app.modules.calendar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.calendar.CalendarGroup;

class GroupListItemClickListener implements AdapterView.OnItemClickListener {
    final CalendarGroupListActivity activity;

    GroupListItemClickListener(CalendarGroupListActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalendarGroup group = activity.adapter.getItem(position);
        Intent intent = new Intent(activity.context, CalendarGroupDetailActivity.class);
        intent.putExtra("groupid", group);
        activity.context.startActivity(intent);
    }
}
