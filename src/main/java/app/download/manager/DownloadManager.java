/*
 * Holds one process-wide table of download tasks keyed by int id; getTask locks the shared
 * instance and gives null for an id with no stored task.
 */
package app.download.manager;

import android.util.SparseArray;

/**
 * Keeps the download tasks by id.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final SparseArray<DownloadTask> tasks = new SparseArray<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized DownloadTask getTask(int downloadId) {
        return tasks.get(downloadId);
    }
}
