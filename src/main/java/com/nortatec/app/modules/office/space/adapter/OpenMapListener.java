/*
 * Opens CompanyMapActivity at an event's location. It parses the event's longitude and latitude
 * strings and passes them with the location text, but only when there is something to show.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.company.activity.CompanyMapActivity;

class OpenMapListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final Event event;

  OpenMapListener(NewEventAdapter adapter, Event event)
  {
    this.adapter = adapter;
    this.event = event;
  }
  
  public void onClick(View view)
  {
    Intent intent = new Intent(this.adapter.context, CompanyMapActivity.class);
    double lat = 0.0D;
    double lon = 0.0D;
    String address = "";
    try
    {
      lon = Double.parseDouble(this.event.getLongitude());
      lat = Double.parseDouble(this.event.getLatitude());
      // The address is taken only after both coordinates parse. A parse failure therefore leaves
      // it empty as well as zeroing both numbers.
      address = this.event.getLocation();
    }
    catch (Exception e)
    {
      // unparseable coordinates fall back to no location
      lat = 0.0D;
      lon = 0.0D;
    }
    // Example: longitude "120.5" and latitude "abc" throws on the latitude. Both coordinates are
    // reset to 0 and the address stays empty, so no map opens. A point at exactly 0,0 with an
    // empty address is also treated as having no location.
    if ((lat != 0.0D) || (lon != 0.0D) || (!TextUtils.isEmpty(address)))
    {
      intent.putExtra("lat", lat);
      intent.putExtra("lon", lon);
      intent.putExtra("mAddress", address);
      this.adapter.context.startActivity(intent);
    }
  }
}
