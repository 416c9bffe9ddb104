package app.download.listener;

import app.download.model.DownloadInfo;

/**
 * An action run by BatchActionRunnable for each download event.
 */
public interface DownloadAction {
    void handle(DownloadInfo downloadInfo);
}
