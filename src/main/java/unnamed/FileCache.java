/*
 * Maps each cache key to a file named by the key's MD5 in hex, inside im_media. getPath looks that
 * file up, and store moves a finished download into place. The same key always gives the same
 * name, so a stored file is found again on later starts while the cache directory keeps it.
 */
package unnamed;

import com.autonavi.amap.app.AMapAppGlobal;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Downloaded media files, one per cache key, in the folder "im_media" of the app's cache directory. */
public final class FileCache {
    private static final FileCache INSTANCE = new FileCache();

    private FileCache() {
    }

    public static FileCache getInstance() {
        return INSTANCE;
    }

    /** The cached file's path, or "" when the key has none. */
    public String getPath(String key) {
        File file = fileOf(key);
        // A directory at that path also counts as no file and gives "".
        return file.isFile() ? file.getAbsolutePath() : "";
    }

    /** Moves the file at localPath into the cache under key; gives its path there. */
    public String store(String key, String localPath) {
        File target = fileOf(key);
        try {
            // Creates im_media on first use and does nothing when it already exists.
            Files.createDirectories(target.getParentFile().toPath());
            // REPLACE_EXISTING lets a new download for a key overwrite the old file instead of
            // failing.
            Files.move(new File(localPath).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target.getAbsolutePath();
        } catch (IOException e) {
            // The file stays usable where it was, only uncached.
            Logger.error("FileCache", "store fail, key: " + key + ", " + e);
            return localPath;
        }
    }

    private static File fileOf(String key) {
        File dir = new File(AMapAppGlobal.getApplication().getCacheDir(), "im_media");
        return new File(dir, md5(key));
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, …) keeps the value positive, and %032x pads leading zeros, so a digest
            // starting with byte 0x0f still gives 32 characters instead of 31.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
    }
}
