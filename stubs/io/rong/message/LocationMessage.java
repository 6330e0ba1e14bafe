/* Stand-in for RongCloud's LocationMessage: a place (latitude, longitude, address) with the Uri
 * of a map picture. */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {
    private double lat;
    private double lng;
    private String poi;
    /**
     * This stub has no getter for imgUri, unlike RongCloud's getImgUri(); the Uri travels only
     * through encode and the parcel.
     */
    private Uri imgUri;

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage m = new LocationMessage();
        m.lat = lat;
        m.lng = lng;
        m.poi = poi;
        m.imgUri = imgUri;
        return m;
    }

    private LocationMessage() {
    }

    public LocationMessage(byte[] data) {
        JSONObject o = JSON.parseObject(new String(data, Message.UTF8));
        lat = o.getDoubleValue("lat");
        lng = o.getDoubleValue("lng");
        poi = o.getString("poi");
        imgUri = o.getString("imgUri") == null ? null : Uri.parse(o.getString("imgUri"));
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        o.put("lat", lat);
        o.put("lng", lng);
        o.put("poi", poi);
        o.put("imgUri", imgUri == null ? null : imgUri.toString());
        return o.toJSONString().getBytes(Message.UTF8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Parcelable.Creator<LocationMessage> CREATOR = new Parcelable.Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel source) {
            return new LocationMessage(source.createByteArray());
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}
