// Stand-in for the native FFmpeg command runner (Jni.FFmpegCmd): runs Debian's /usr/bin/ffmpeg with the
// same arguments (a leading "ffmpeg" is the program name and is dropped), synchronously as the native call
// is, and reports progress (when a duration in microseconds is given), then success or failure.
package Jni;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegCmd {
    public static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /** The outcome of one command. */
    public interface OnEditorListener {
        void onSuccess();

        void onFailure();

        void onProgress(float progress);
    }

    /** Runs the command; returns when ffmpeg has ended and the listener has been told. */
    public static void exec(String[] cmds, long duration, OnEditorListener listener) {
        List<String> command = new ArrayList<>();
        command.add(FFMPEG);
        for (int i = 0; i < cmds.length; i++) {
            if (i == 0 && "ffmpeg".equals(cmds[i])) {
                continue;
            }
            command.add(cmds[i]);
        }
        int ret;
        try {
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.redirectErrorStream(true);
            builder.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
            Process process = builder.start();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher matcher = TIME.matcher(line);
                    if (matcher.find() && duration != 0 && listener != null) {
                        double seconds = Integer.parseInt(matcher.group(1)) * 3600
                                + Integer.parseInt(matcher.group(2)) * 60
                                + Double.parseDouble(matcher.group(3));
                        listener.onProgress((float) (seconds / (duration / 1000000.0)) * 0.95f);
                    }
                }
            }
            ret = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        if (listener == null) {
            return;
        }
        if (ret == 0) {
            listener.onProgress(1);
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
