// Stand-in for the FFmpeg wrapper's logo-removal callback (sdk.RemoveLogoCallback): told when a delogo
// command completes or fails, and its progress (0 to 1).
package sdk;

public interface RemoveLogoCallback {
    void onComplete();

    void onFailed();

    void onProgress(float progress);
}
