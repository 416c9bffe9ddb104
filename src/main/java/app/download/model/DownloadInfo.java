package app.download.model;

/**
 * State of one download as handed to its actions; secondary actions run only when
 * canNotifySecondary allows it.
 */
public class DownloadInfo {
    public boolean notifySecondary = true;

    public boolean canNotifySecondary() {
        return notifySecondary;
    }
}
