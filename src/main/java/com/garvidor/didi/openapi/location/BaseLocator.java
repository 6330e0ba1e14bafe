package com.garvidor.didi.openapi.location;

import android.os.Looper;

//registe location listener of different map providers.

public abstract class BaseLocator {

    /**
     * Converts the vendor's own location object into a Location.
     */
    protected abstract Location parseLocation(Object location);

    public abstract void registListener(Looper looper, final LocationManager2.LocationListener listener);

    public abstract void unRegistListener();
}
