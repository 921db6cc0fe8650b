/*
 * Acts on a click of an update row's button according to the download task found under the row's
 * download key. With no task it starts a new download after a storage check; otherwise the task's
 * status picks pause, resume or install.
 */
package com.drarino.appstore.update;

import android.view.View;

import com.drarino.appstore.downloads.DownloadManager;
import com.drarino.appstore.downloads.DownloadRequester;
import com.drarino.appstore.downloads.DownloadItem;
import com.drarino.appstore.utils.StorageState;
import com.drarino.appstore.utils.StorageUtils;

class DownloadButtonListener implements View.OnClickListener {
    final UpdateItemView view;

    DownloadButtonListener(UpdateItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // A null result means no download exists yet for this update.
        DownloadItem task = DownloadManager.getInstance().findTask(view.updateInfo.getDownloadKey());
        if (task == null) {
            // Storage is checked only before a new download; if the state is not VALID, the click
            // is dropped without a request.
            if (StorageUtils.checkStorage(true) != StorageState.VALID)
                return;
            DownloadRequester.getInstance().requestDownload(UpdateManager.toAppEntity(view.updateInfo), null);
        } else {
            switch (task.getStatus()) {
                case IN_PROGRESS:
                    task.pause();
                    break;
                case PAUSED:
                case FAILED:
                case FILE_BROKEN:
                    task.resume();
                    break;
                case COMPLETED:
                    task.install(view.getContext());
                    break;
                // Other states, such as NOT_START, leave the task untouched.
                default:
                    return;
            }
        }
    }
}
