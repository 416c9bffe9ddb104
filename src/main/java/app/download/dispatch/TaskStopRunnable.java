/*
 * Stops one download by id when run. The task is looked up in the DownloadManager singleton at
 * that moment, and nothing happens if no task is found.
 */
package app.download.dispatch;

import com.ss.android.socialbase.downloader.impls.DownloadHandleService;

import app.download.manager.DownloadManager;
import app.download.manager.DownloadTask;

public class TaskStopRunnable implements Runnable {
    public final int downloadId;

    public TaskStopRunnable(DownloadHandleService downloadHandleService, int downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        try {
            DownloadTask downloadTask = DownloadManager.getInstance().getTask(downloadId);
            if (downloadTask != null) {
                downloadTask.stop(downloadId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
