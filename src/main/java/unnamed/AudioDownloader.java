/*
 * Streams an HTTP response into a temporary file in the cache directory, reporting progress per
 * chunk, and returns the file's path or null.
 */
package unnamed;

import com.autonavi.amap.app.AMapAppGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads audio files over HTTP into the app's cache directory. */
public final class AudioDownloader {
    private static final AudioDownloader INSTANCE = new AudioDownloader();

    private AudioDownloader() {
    }

    public static AudioDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Blocking download of url to a new file, reporting bytes done against the length the server
     * gives (-1 when it gives none).
     *
     * @return the downloaded file's path, or null when the download fails
     */
    public String download(String url, String key, ProgressListener progressListener) {
        // Declared outside the try so that the catch can delete a partial file and finally can
        // disconnect.
        HttpURLConnection connection = null;
        File file = null;
        try {
            // A malformed URL throws MalformedURLException, an IOException, so it also ends in
            // null. The call blocks and must run off the main thread, where Android refuses
            // network access.
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Waits at most 15 s to connect and 30 s between reads; a timeout is an IOException
            // and ends in null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int status = connection.getResponseCode();
            // Any status other than 200 returns null before any file is created.
            if (status != HttpURLConnection.HTTP_OK) {
                Logger.error("AudioDownloader", "download fail, key: " + key + ", status " + status);
                return null;
            }
            long total = connection.getContentLengthLong();
            // Each download gets its own unique file name, so concurrent calls never share a file;
            // key appears only in log lines.
            file = File.createTempFile("audio", ".part", AMapAppGlobal.getApplication().getCacheDir());
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long finished = 0;
                int n;
                // Progress is reported after each read; a 20000-byte body read in full chunks
                // reports 8192, 16384 and 20000 against a total of 20000.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    finished += n;
                    if (progressListener != null) {
                        progressListener.onProgress(finished, total);
                    }
                }
            }
            // try-with-resources closes both streams before the path is returned.
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.error("AudioDownloader", "download fail, key: " + key + ", " + e);
            if (file != null) {
                // Removing the partial file means a failed download leaves nothing behind.
                file.delete();
            }
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
