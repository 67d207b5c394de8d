/*
 * Appends one line per call to a file named after the type in the app's private files directory.
 * The static synchronized method holds the class lock, so concurrent calls never interleave lines.
 * An IOException is logged and that entry is lost.
 */
package unnamed;

import com.autonavi.amap.app.AMapAppGlobal;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Queues log entries for upload: one line "tag content" per entry in the app's file upload_<type>.log. */
public final class LogUploader {
    private LogUploader() {
    }

    public static synchronized void upload(String type, String tag, String content) {
        File file = new File(AMapAppGlobal.getApplication().getFilesDir(), "upload_" + type + ".log");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(tag + " " + content + "\n");
        } catch (IOException e) {
            LogUtil.logException(e);
        }
    }
}
