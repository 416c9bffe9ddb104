// Stand-in for the FFmpeg wrapper's listener adapter (sdk.FFmpegCallbackWrapper): passes Jni.FFmpegCmd's
// success, failure and progress on to a RemoveLogoCallback.
package sdk;

import Jni.FFmpegCmd;

public class FFmpegCallbackWrapper implements FFmpegCmd.OnEditorListener {
    private final RemoveLogoCallback callback;

    public FFmpegCallbackWrapper(RemoveLogoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        if (callback != null) callback.onComplete();
    }

    @Override
    public void onFailure() {
        if (callback != null) callback.onFailed();
    }

    @Override
    public void onProgress(float progress) {
        if (callback != null) callback.onProgress(progress);
    }
}
