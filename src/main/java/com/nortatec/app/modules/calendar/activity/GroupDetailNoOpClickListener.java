/*
 * Does nothing on click, so attaching it makes a view take clicks without any effect.
 */
package com.nortatec.app.modules.calendar.activity;

import android.view.View;

class GroupDetailNoOpClickListener implements View.OnClickListener {
    final CalendarGroupDetailActivity activity;

    GroupDetailNoOpClickListener(CalendarGroupDetailActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {}
}
