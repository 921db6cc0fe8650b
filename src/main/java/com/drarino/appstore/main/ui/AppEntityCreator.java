/*
 * Parcelable creator for AppEntity: createFromParcel rebuilds one entity from a Parcel, and
 * newArray allocates an empty typed array of the given size.
 */
package com.drarino.appstore.main.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class AppEntityCreator implements Parcelable.Creator<AppEntity> {
    @Override
    public AppEntity createFromParcel(Parcel in) {
        return new AppEntity(in);
    }

    @Override
    public AppEntity[] newArray(int size) {
        return new AppEntity[size];
    }
}
