/*
 * Receives callback transactions from the download service. Codes 9 to 17 go to dispatchCallback
 * with their data parcel and report handled; any other code returns false, which the binder treats
 * as an unknown transaction.
 */
package com.drarino.appstore.downloads;

import android.os.Binder;
import android.os.Parcel;

class DownloadServiceStub extends Binder {
    final DownloadRequester service;

    DownloadServiceStub(DownloadRequester service) {
        this.service = service;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        boolean flag;
        switch (code) {
            default:
                flag = false;
                break;

            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                service.dispatchCallback(code, data);
                flag = true;
                break;
        }
        return flag;
    }
}
