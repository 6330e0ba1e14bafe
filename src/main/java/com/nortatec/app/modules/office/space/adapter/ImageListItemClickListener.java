package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ab.util.AbLogUtil;
import com.nortatec.app.modules.office.space.activity.DynamicImageViewActivity;

import java.io.Serializable;
import java.util.List;

/**
 * Opens the image viewer on the full list, starting at the tapped list position.
 */
class ImageListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final NewEventAdapter adapter;
  final List items;

  ImageListItemClickListener(NewEventAdapter paramNewEventAdapter, List paramList)
  {
    this.adapter = paramNewEventAdapter;
    this.items = paramList;
  }
  
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    AbLogUtil.i(this.adapter.context, "position = " + paramInt);
    Intent localIntent = new Intent(this.adapter.context, DynamicImageViewActivity.class);
    // The list must itself be Serializable; any other List implementation fails here with a
    // ClassCastException.
    localIntent.putExtra("eventsonlist", (Serializable)this.items);
    localIntent.putExtra("position", paramInt);
    this.adapter.context.startActivity(localIntent);
  }
}
