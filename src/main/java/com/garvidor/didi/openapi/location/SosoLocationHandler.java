/*
 * Proxy handler for the Soso listener. An onLocationChanged call has its first argument parsed by
 * the Soso locator and passed to the listener when one is set. Every call returns null.
 */
package com.garvidor.didi.openapi.location;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class SosoLocationHandler implements InvocationHandler{
    final SosoLocator locator;
    final LocationManager2.LocationListener listener;

    SosoLocationHandler(SosoLocator locator,LocationManager2.LocationListener listener){
        this.locator = locator;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if(method.getName().equals("onLocationChanged")&&listener!=null){
            listener.location(locator.parseLocation(args[0]));
        }
        return null;
    }

}
