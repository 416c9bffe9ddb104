package app.download.dispatch;

/**
 * Owner of the download event runnables; BatchActionRunnable takes it by constructor only.
 */
public class DownloadEventDispatcher {
}
