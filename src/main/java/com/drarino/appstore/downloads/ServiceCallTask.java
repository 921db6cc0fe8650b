package com.drarino.appstore.downloads;

/**
 * Calls writeState with the package name on whichever thread runs it.
 */
class ServiceCallTask implements Runnable {
   
    final DownloadService service;
    final String packageName;
    ServiceCallTask(DownloadService service, String packageName) {
        super();
        this.service = service;
        this.packageName = packageName;
    }


	@Override
    public void run() {
        service.writeState(packageName);
    }
}
