// Stand-in for Pangle's (ad SDK) download service, com.ss.android.socialbase.downloader.impls.DownloadHandleService:
// the app only names it as the owner passed to app.download.dispatch.TaskStopRunnable.
package com.ss.android.socialbase.downloader.impls;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadHandleService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
