package app.download.manager;

/**
 * One download; stop marks it stopped.
 */
public class DownloadTask {
    public volatile boolean stopped;

    public void stop(int downloadId) {
        stopped = true;
    }
}
