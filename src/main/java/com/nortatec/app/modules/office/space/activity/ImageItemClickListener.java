/*
 * Starts DynamicImageViewActivity when an image item on DynamicDetailActivity is tapped, sending
 * the whole list as "eventsonlist" and the tapped index as "position" so the viewer opens at that
 * entry.
 */
package com.nortatec.app.modules.office.space.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ab.util.AbLogUtil;

import java.io.Serializable;
import java.util.List;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final DynamicDetailActivity activity;
    final List list;

    ImageItemClickListener(DynamicDetailActivity activity, List list)
    {
      this.activity = activity;
      this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      AbLogUtil.i(this.activity.context, "position = " + position);
      Intent intent = new Intent(this.activity.context, DynamicImageViewActivity.class);
      // The cast requires the list's runtime class to be Serializable, otherwise a
      // ClassCastException is thrown here.
      intent.putExtra("eventsonlist", (Serializable)this.list);
      intent.putExtra("position", position);
      this.activity.startActivity(intent);
    }
  }
