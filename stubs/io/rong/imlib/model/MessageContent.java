/* Stand-in for RongCloud's MessageContent: the body of a message, parcelable so that screens can
 * pass it in intents; encode() gives the JSON bytes that travel through the server stand-in. */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();

    @Override
    public int describeContents() {
        return 0;
    }
}
