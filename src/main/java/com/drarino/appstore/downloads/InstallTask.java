/*
 * Installs a downloaded APK through a root shell on a background thread, falling back to the
 * system installer if that fails. onPreExecute posts a DownloadItemWrapper event. doInBackground
 * feeds chmod and pm install commands to su and maps the exit code to success. On failure,
 * onPostExecute posts a DownloadItemHolder event and opens the installer from the main activity.
 */
package com.drarino.appstore.downloads;

import android.os.AsyncTask;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.downloads.ui.DownloadItemHolder;
import com.drarino.appstore.downloads.ui.DownloadItemWrapper;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.AppContext;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

class InstallTask extends AsyncTask<Void,Void, Boolean> {

	final DownloadManager manager;
	private final DownloadItem task;
	
	public InstallTask(DownloadManager manager, DownloadItem task) {
		this.manager = manager;
		this.task = task;
	}
	
	@Override
    protected void onPreExecute() {
        EventBus.post(new DownloadItemWrapper(task));
    }

    @Override
    protected Boolean doInBackground(Void... params){
        final File file = task.getFile();
    	int result = -1;
        boolean success = false;
        try {
            Process process = Runtime.getRuntime().exec("su");
            OutputStream os = process.getOutputStream();
            DataOutputStream shellInput = new DataOutputStream(os);
            shellInput.writeBytes("chmod 644 " + shellQuote(file.getPath()) + "\n");
            shellInput.writeBytes("LD_LIBRARY_PATH=/vendor/lib:/system/lib pm install -r " + shellQuote(file.getPath()));
            shellInput.flush();
            // Closing stdin ends the shell's input, so the shell can exit and waitFor can return.
            shellInput.close();
            os.close();
            result = process.waitFor();
            // Only exit code 0 counts as success; 1, 127 and any other code leave success false.
            switch (result) {
                case 0:
                    success = true;//install success
                    break;
                case 1:
                    success = false;
                    break;
                case 127:
                    success = false;
                    break;
                default:
                    break;
            }
        }catch(IOException e){
            success = false;
        }catch(InterruptedException e){
            success = false;
        }
        return success;
    }

    // Wraps a value in single quotes so the shell treats it as one literal argument
    private static String shellQuote(String value) {
        // Each embedded quote becomes '\'' (close quote, escaped quote, reopen); for example,
        // /sdcard/a'b.apk becomes '/sdcard/a'\''b.apk'.
        return "'" + value.replace("'", "'\\''") + "'";
    }

    @Override
    protected void onPostExecute(Boolean result){
        if(!result){
            EventBus.post(new DownloadItemHolder(task));
            AndroidUtils.installApk(AppContext.getMainActivity(), task.getFile());
        }
    }
}
