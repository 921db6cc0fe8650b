/*
 * Receives binder transactions for the download service and turns each code into a Runnable posted
 * to the service's mainHandler. Task state therefore changes on that handler's thread rather than
 * on the binder thread.
 */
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
			// The reads must follow the sender's write order: info, force flag, delay, auto-resume
			// flag.
			OKDownloadInfo info = (OKDownloadInfo) data.readParcelable(OKDownloadInfo.class
					.getClassLoader());
			boolean forceStart = data.readInt() != 0;
			long delay = data.readLong();
			long delayMillis;
			// The delay only applies to forced starts; for example, forceStart 0 with delay 5000
			// gives a delayMillis of 0.
			if (forceStart)
				delayMillis = delay;
			else
				delayMillis = 0L;
			boolean autoResume = data.readInt() != 0;
			service.mainHandler.post(new StartTask(this, info, forceStart, autoResume, delayMillis));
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
			// The service shuts down only when the flag is 0.
			if (!b)
				service.shutdown();
		}

		// Every code, known or not, reports success.
		return true;
	}
}
