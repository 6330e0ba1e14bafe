/*
 * Opens DynamicImageViewActivity when an image in an event's image grid is tapped. It passes the
 * whole image list and the tapped index, and starts from the adapter's context without waiting for
 * a result.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ab.util.AbLogUtil;
import com.nortatec.app.modules.office.space.activity.DynamicImageViewActivity;

import java.io.Serializable;
import java.util.List;

class ImageGridItemClickListener
  implements AdapterView.OnItemClickListener
{
  final NewEventAdapter adapter;
  final List items;

  ImageGridItemClickListener(NewEventAdapter adapter, List items)
  {
    this.adapter = adapter;
    this.items = items;
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    AbLogUtil.i(this.adapter.context, "position = " + position);
    Intent intent = new Intent(this.adapter.context, DynamicImageViewActivity.class);
    // The list travels as a Serializable extra, so its runtime class must implement Serializable
    // or this cast throws ClassCastException. position is the tapped item's index in the
    // AdapterView.
    intent.putExtra("eventsonlist", (Serializable)this.items);
    intent.putExtra("position", position);
    this.adapter.context.startActivity(intent);
  }
}
