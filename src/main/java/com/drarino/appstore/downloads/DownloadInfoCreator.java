/*
 * Rebuilds OKDownloadInfo objects from a Parcel for Android's Parcelable mechanism; the raw-typed
 * createFromParcel and newArray overrides forward to typed helpers that return OKDownloadInfo.
 */
package com.drarino.appstore.downloads;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadInfoCreator implements Parcelable.Creator {
    public OKDownloadInfo createDownloadInfo(Parcel in) {
        return new OKDownloadInfo(in);
    }

    public OKDownloadInfo[] newDownloadInfoArray(int size) {
        // Returns an array of null slots of the requested size.
        return new OKDownloadInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createDownloadInfo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newDownloadInfoArray(i);
    }
}
