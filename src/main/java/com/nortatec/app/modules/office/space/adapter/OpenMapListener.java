package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.company.activity.CompanyMapActivity;

/**
 * Opens the map for an event when it carries coordinates or a location text.
 */
class OpenMapListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final Event event;

  OpenMapListener(NewEventAdapter paramNewEventAdapter, Event paramEvent)
  {
    this.adapter = paramNewEventAdapter;
    this.event = paramEvent;
  }
  
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.adapter.context, CompanyMapActivity.class);
    double d2 = 0.0D;
    double d1 = 0.0D;
    String str = "";
    try
    {
      // A null or non-numeric longitude throws before the location is read, so the address then
      // stays empty as well.
      d1 = Double.parseDouble(this.event.getLongitude());
      d2 = Double.parseDouble(this.event.getLatitude());
      str = this.event.getLocation();
    }
    catch (Exception localException)
    {
      // unparseable coordinates fall back to no location
      d2 = 0.0D;
      d1 = 0.0D;
    }
    // For example, lat 0 and lon 0 with no location text does nothing, while one nonzero
    // coordinate alone is enough to open the map.
    if ((d2 != 0.0D) || (d1 != 0.0D) || (!TextUtils.isEmpty(str)))
    {
      localIntent.putExtra("lat", d2);
      localIntent.putExtra("lon", d1);
      localIntent.putExtra("mAddress", str);
      this.adapter.context.startActivity(localIntent);
    }
  }
}
