/*
 * Handles calls made on a dynamic proxy. Only an onLocationChanged call with a non-null first
 * argument does anything: that argument is converted by the Gaode locator and the result goes to
 * the listener. Every call returns null.
 */
package com.garvidor.didi.openapi.location;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class GaodeLocationHandler implements InvocationHandler {
    final LocationManager2.LocationListener listener;
   final GaodeLocator locator;

    GaodeLocationHandler(GaodeLocator locator,LocationManager2.LocationListener listener){
        this.locator=locator;
        this.listener=listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if(method.getName().equals("onLocationChanged")&&args[0]!=null&&listener!=null){
            listener.location(locator.parseLocation(args[0]));
        }
        return null;
    }
}
