/*
 * Delivers one download info snapshot to two groups of registered actions when run. The primary
 * actions are handled first, and the secondary group follows only after all of them have finished.
 */
package app.download.dispatch;

import android.util.SparseArray;

import app.download.listener.DownloadAction;
import app.download.model.DownloadInfo;

public class BatchActionRunnable implements Runnable {

  public final SparseArray primaryTasks;
  public final SparseArray secondaryTasks;
  public final DownloadInfo downloadInfo;

  public BatchActionRunnable(DownloadEventDispatcher dispatcher, SparseArray primaryTasks, DownloadInfo downloadInfo,
      SparseArray secondaryTasks) {
    this.primaryTasks = primaryTasks;
    this.downloadInfo = downloadInfo;
    this.secondaryTasks = secondaryTasks;
  }

  @Override
  public void run() {
    if (primaryTasks != null) {
      // Locking the array itself stops other code that synchronizes on the same object from
      // changing it mid-loop. Iteration follows the SparseArray's ascending key order.
      synchronized (primaryTasks) {
        for (int i = 0; i < primaryTasks.size(); i++) {
          int key = primaryTasks.keyAt(i);
          DownloadAction action = (DownloadAction) (primaryTasks.get(key));
          if (action != null) {
            // Primary actions are called even when downloadInfo is null, so each handle must
            // accept a null argument.
            action.handle(downloadInfo);
          }
        }
      }
    }
    // the secondary actions only run when the info allows it
    if (downloadInfo != null && downloadInfo.canNotifySecondary()) {
      if (secondaryTasks != null) {
        synchronized (secondaryTasks) {
          for (int i = 0; i < secondaryTasks.size(); i++) {
            int key = secondaryTasks.keyAt(i);
            DownloadAction action = (DownloadAction) (secondaryTasks.get(key));
            if (action != null) {
              action.handle(downloadInfo);
            }
          }
        }
      }
    }
  }
}
