package com.drarino.appstore.downloads;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

class DownloadBinder extends Binder {
	final DownloadService service;

	DownloadBinder(DownloadService service) {
		this.service = service;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {

		switch (code) {
		case 1: {
			reply.writeString(service.readState());
			IBinder b = data.readStrongBinder();
			service.mainHandler.post(new BinderAttachTask(this, b));
		}
			break;
		case 2: {
			OKDownloadInfo i = (OKDownloadInfo) data.readParcelable(OKDownloadInfo.class
					.getClassLoader());
			boolean b1 = data.readInt() != 0;
			// The long is always read to keep the parcel order, but it is used as the delay only
			// when the first flag is set.
			long l = data.readLong();
			long l1;
			if (b1)
				l1 = l;
			else
				l1 = 0L;
			boolean b2 = data.readInt() != 0;
			service.mainHandler.post(new StartTask(this, i, b1, b2, l1));
		}
			break;
		case 3:
		case 4:
		case 5:
		case 6: {
			int id = data.readInt();
			service.mainHandler.post(new ActionTask(this, id, code));
		}
			break;
		case 7:
			boolean b = data.readInt() != 0;
			if (!b)
				service.shutdown();
		}

		return true;
	}
}
