package com.drarino.appstore.downloads;

/**
 * Calls writeState with the JSON state on whichever thread runs it.
 */
class ServiceCallTask implements Runnable {
   
    final DownloadService service;
    final String json;
    ServiceCallTask(DownloadService service, String json) {
        super();
        this.service = service;
        this.json = json;
    }


	@Override
    public void run() {
        service.writeState(json);
    }
}
