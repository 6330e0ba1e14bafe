/*
 * Parcelable.Creator for LockPatternView.SavedState: createFromParcel rebuilds one state through
 * its Parcel constructor, and newArray returns an array of the requested size with every slot
 * null.
 */
package com.nortatec.app.modules.lock.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<LockPatternView.SavedState> {
        @Override
        public LockPatternView.SavedState createFromParcel(Parcel in) {
            return new LockPatternView.SavedState(in);
        }

        @Override
        public LockPatternView.SavedState[] newArray(int size) {
            return new LockPatternView.SavedState[size];
        }
}
