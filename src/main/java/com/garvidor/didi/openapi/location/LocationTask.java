/*
 * Runs on the handler thread and creates the locator before startListening, because registration
 * goes through that locator.
 */
package com.garvidor.didi.openapi.location;

class LocationTask implements Runnable{
    final LocationManager2 manager;

    LocationTask(LocationManager2 manager){
        this.manager=manager;
    }
    @Override
    public void run() {
        manager.provider.createLocator(manager.context);
        manager.startListening();
    }
}
