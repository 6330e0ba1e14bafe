/*
 * Picks the location backend from the SDK's map type, probing the classpath for vendor libraries
 * while the type is still SYSTEM. It then builds the matching locator and forwards register and
 * stop to it. createLocator must run before register or stop, because both dereference the locator
 * field.
 */
package com.garvidor.didi.openapi.location;

import android.content.Context;
import android.os.Looper;

import com.garvidor.didi.openapi.DIOpenSDK;

/**
 * A delegate that picks a location lib and forwards to its locator.
 */
public class LocationDelegate {
  private BaseLocator locator;
  private boolean hasClass(String className){
    boolean exist = true;
    try{
      Class.forName(className);
    }catch(ClassNotFoundException e){
      exist = false;
    }
    return exist;
  }

  /**
   * These checks are not exclusive, so when several vendor libraries are loadable the last match
   * wins. For example, with both the Gaode and Tencent classes present, the type ends as SOSO.
   */
  private void selectMapSdkType(){
    if(hasClass("com.amap.api.location.AMapLocationClient")){
      DIOpenSDK.setMapSdkType(DIOpenSDK.MapLocationType.GAODE);
    }

    if(hasClass("com.baidu.location.LocationClient")){
      DIOpenSDK.setMapSdkType(DIOpenSDK.MapLocationType.BAIDU);
    }

    if(hasClass("com.tencent.map.geolocation.TencentLocationManager")){
      DIOpenSDK.setMapSdkType(DIOpenSDK.MapLocationType.SOSO);
    }
  }

  protected void stop(){
    locator.unRegistListener();
  }

  protected void createLocator(Context context){
    if(DIOpenSDK.getMapSdkType()== DIOpenSDK.MapLocationType.SYSTEM){
      selectMapSdkType();
    }

    switch (DIOpenSDK.getMapSdkType()){
      case GAODE:
        locator = new GaodeLocator(context);
        break;
      case BAIDU:
        locator = new BaiduLocator(context);
        break;
      case SOSO:
        locator = new SosoLocator(context);
        break;
      // Any other type falls back to the system locator, including SYSTEM when no vendor class was
      // found.
      default: {
        locator = new SystemLocator(context);
      }
    }
  }

  protected void register(Looper looper,LocationManager2.LocationListener listener){
    locator.registListener(looper,listener);
  }
}
