/*
 * Proxy handler for the Baidu listener. An onReceiveLocation call has its first argument parsed by
 * the Baidu locator and passed to the listener when one is set. Every invoked method returns true.
 */
package com.garvidor.didi.openapi.location;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class ReceiveLocationHandler implements InvocationHandler{
    final BaiduLocator locator;
    final LocationManager2.LocationListener listener;

    ReceiveLocationHandler(BaiduLocator locator,LocationManager2.LocationListener listener){
        this.locator=locator;
        this.listener=listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if(method.getName().equals("onReceiveLocation")&&listener!=null){
            listener.location(locator.parseLocation(args[0]));
        }
        return true;
    }

}
