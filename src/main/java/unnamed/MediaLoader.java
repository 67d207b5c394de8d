/*
 * Resolves media urls to local file paths and downloads audio that is not yet cached. loadAudio
 * strips an "im_" prefix, normalizes the url through the session's media service, and checks
 * FileCache. On a miss it either joins a pending DownloadTask for the same normalized url or
 * creates one and hands it to DownloadExecutor, which lets at most three tasks run at once. Each
 * task downloads and stores the file, removes itself from pendingDownloads, and reports progress,
 * success or failure to its first caller and to any listeners that joined it. A single shared
 * MediaLoader is reached through getInstance.
 */
package unnamed;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ark.AIMMediaService;
import com.autonavi.utils.os.UiExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * media loader
 */
public class MediaLoader {

    public FileCache fileCache;
    public Session session;
    public DownloadExecutor downloadExecutor;
    public static volatile MediaLoader instance;
    /**
     * Keyed by normalized url. This map is also the lock that guards each task's listeners and
     * finished flag.
     */
    public final Map<String, DownloadTask> pendingDownloads = new HashMap<>();

    /**
     * Double-checked locking; the instance field is volatile, so other threads see a fully built
     * loader.
     */
    public static MediaLoader getInstance() {
        if (instance == null) {
            synchronized (MediaLoader.class) {
                if (instance == null) {
                    instance = new MediaLoader();
                }

            }
        }

        return instance;
    }

    public MediaLoader(){
        fileCache = FileCache.getInstance();
        session = ImManager.getInstance().getSession();
        downloadExecutor = new DownloadExecutor();

    }

    /**
     * The direct callback is notified first, then each joined listener; a null set, or null
     * entries in it, are skipped.
     */
    public final void dispatchFailure(@NonNull final LoadException exception, @Nullable final LoadListener callback, @Nullable final CopyOnWriteArraySet<LoadListener> listeners) {
        if (callback != null) {
            callback.onFailure(exception);
        }

        if (listeners != null && !listeners.isEmpty()) {
            for (LoadListener listener : listeners) {
                if (listener != null) {
                    listener.onFailure(exception);
                }
            }
        }
    }

    /**
     * On the main looper the listeners are called at once; otherwise the same calls are handed to
     * UiExecutor.post.
     */
    public final void postFailure(@NonNull final LoadException exception, @Nullable final LoadListener callback, @Nullable final CopyOnWriteArraySet<LoadListener> listeners) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            dispatchFailure(exception, callback, listeners);
        }else {
            UiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(exception);
                    }

                    if (listeners != null && !listeners.isEmpty()) {
                        for (LoadListener listener : listeners) {
                            if (listener != null) {
                                listener.onFailure(exception);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses the same order as dispatchFailure: the callback first, then the joined listeners.
     */
    public final void dispatchProgress(final long finished, final long total, @Nullable final LoadListener callback, @Nullable final CopyOnWriteArraySet<LoadListener> listeners){
        if (callback != null) {
            callback.onProgress(finished, total);
        }

        if (listeners != null && !listeners.isEmpty()) {
            for (LoadListener listener : listeners) {
               listener.onProgress(finished, total);
            }
        }
    }

    public final void postProgress(final long finished, final long total, @NonNull final LoadListener callback, @Nullable final CopyOnWriteArraySet<LoadListener> listeners){
        if (Looper.getMainLooper() == Looper.myLooper()) {
            dispatchProgress(finished, total, callback, listeners);
        }else {
            UiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onProgress(finished, total);
                    }

                    if (listeners != null && !listeners.isEmpty()) {
                        for (LoadListener listener : listeners) {
                            listener.onProgress(finished, total);
                        }
                    }
                }
            });
        }
    }

    /**
     * A cache hit passes null listeners, so only the direct callback is called.
     */
    public final void dispatchSuccess(@NonNull final String path, @Nullable final LoadListener callback, @Nullable final CopyOnWriteArraySet<LoadListener> listeners) {
        if (callback != null) {
            callback.onSuccess(path);
        }

        if (listeners != null && !listeners.isEmpty()) {
            for (LoadListener listener : listeners) {
                listener.onSuccess(path);
            }
        }
    }

    public final void postSuccess(@NonNull final String path, @NonNull final LoadListener callback, @Nullable final CopyOnWriteArraySet<LoadListener> listeners) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            dispatchSuccess(path, callback, listeners);
        }else {
            UiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(path);
                    }

                    if (listeners != null && !listeners.isEmpty()) {
                        for (LoadListener listener : listeners) {
                            listener.onSuccess(path);
                        }
                    }
                }
            });
        }
    }

    /**
     * get local cache path of the given url.
     * @param url input url
     * @return local cache path, empty string when not logged in.
     */
    public String getCachedPath(String url) {
        if (url.startsWith("im_")) {
            url = url.substring(3);
        }

        AIMMediaService mediaService = session.mediaService;
        if (mediaService == null) {
            LoadException exception = new LoadException(-4,
                    String.format("%s, you are not login.", "load audio fail, url: " + url));

            Logger.error("IMImageLoader", exception.toString());
            return "";
        }

        String normalizedUrl = UrlNormalizer.normalize(mediaService.GetUrlConstantPart(url));

        return fileCache.getPath(normalizedUrl);
    }

    /**
     * load audio
     *
     * @param url url
     * @param listener load listener to load result
     */
    public void loadAudio(@NonNull String url, @NonNull LoadListener listener) {
        if (url.startsWith("im_")) {
            url = url.substring(3);
        }

        AIMMediaService mediaService = session.mediaService;
        if (mediaService == null) {
            LoadException exception = new LoadException(-4,
                    String.format("%s, you are not login.", "load audio fail, url: " + url));

            listener.onFailure(exception);
            Logger.error("IMImageLoader", exception.toString());
            return;
        }


        String normalizedUrl = UrlNormalizer.normalize(mediaService.GetUrlConstantPart(url));

        String filePath = fileCache.getPath(normalizedUrl);
        if (!TextUtils.isEmpty(filePath)) {
            postSuccess(filePath, listener, null);
            return;
        }

        DownloadTask task;
        // If a task for this url accepts the listener, no new download starts. If that task has
        // already finished, addListener refuses and a new task replaces it in the map. For
        // example, two calls for one url before its download ends produce a single download and
        // two notified listeners.
        synchronized (pendingDownloads) {
            task = pendingDownloads.get(normalizedUrl);

            if (task != null) {
                if (task.addListener(listener)) {
                    return;
                }
            }


            task = new DownloadTask(pendingDownloads, url, normalizedUrl, listener);
            pendingDownloads.put(normalizedUrl, task);
        }

        // Enqueued outside the map lock, because the executor has its own lock.
        downloadExecutor.enqueue(task);
    }

    /**
     * load audio
     */
    @NonNull
    public final String fetchAudio(@NonNull String url, @NonNull String key, ProgressListener progressListener) throws LoadException{
        String cachedFilePath = fileCache.getPath(key);
        if (!TextUtils.isEmpty(cachedFilePath)) {
            return cachedFilePath;
        }

        String localPath = AudioDownloader.getInstance().download(url, key, progressListener);

        if (localPath == null) {
            throw new LoadException(-9, "audio load fetch server error, output path is null.");
        }

        return fileCache.store(key, localPath);
    }

    /**
     * callback is the first requester; listeners holds those that joined later through
     * addListener.
     */
    public class DownloadTask implements Runnable {
        public final Map<String, DownloadTask> pendingMap;

        public String url;
        public String cacheKey;
        public LoadListener callback;
        /**
         * Set only under the pendingMap lock. A listener is therefore either added before finish,
         * and so notified, or refused.
         */
        public boolean finished;
        public CopyOnWriteArraySet<LoadListener> listeners;

        /**
         * Forwards every progress step to the callback and to the listeners joined so far.
         */
        public ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(long finished, long total) {
                postProgress(finished, total, callback, listeners);
            }
        };

        public DownloadTask(@NonNull final Map<String, DownloadTask> pendingMap, @NonNull String url, @NonNull String cacheKey, @NonNull LoadListener callback) {
            this.pendingMap = pendingMap;
            this.url = url;
            this.cacheKey = cacheKey;
            this.callback = callback;
        }

        public boolean addListener(@NonNull LoadListener listener) {
            synchronized (pendingMap) {
                if (finished) {
                    return false;
                }
                if (listeners == null) {
                    listeners = new CopyOnWriteArraySet<>();
                }
                listeners.add(listener);
            }
            return true;
        }

        /**
         * Removing the entry makes later loadAudio calls for this url start fresh; after a success
         * they find the file in the cache.
         */
        public final void finish() {
            synchronized (pendingMap) {
                finished = true;
                pendingMap.remove(cacheKey);
            }
        }


        @Override
        public void run() {
            try {
                String file = fetchAudio(url, cacheKey, progressListener);

                // finish runs before the post, so the listener set is fixed before anyone is
                // notified.
                finish();
                postSuccess(file, callback, listeners);
            }catch (LoadException exception) {
                finish();
                postFailure(exception, callback, listeners);
                Logger.error("IMImageLoader", "load image fail: " + exception.toString());
            }
        }
    }

    /**
     * It has no core threads, no thread limit and a SynchronousQueue, so every submit gets its own
     * thread, and idle threads end after 60 seconds. The three-task limit comes from activeCount,
     * not from the pool.
     */
    public class DownloadExecutor extends ThreadPoolExecutor {

        public int activeCount;
        public ConcurrentLinkedQueue<DownloadTask> pendingTasks;

        public DownloadExecutor() {
            super(0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new ThreadFactory() {
                public AtomicInteger counter = new AtomicInteger(0);
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    // Threads are numbered from 1, for example im_audio_download1.
                    return new Thread(r, "im_audio_download"  + counter.incrementAndGet());
                }
            });

            pendingTasks = new ConcurrentLinkedQueue<>();
        }

        /**
         * A null task is ignored; this happens when afterExecute polls an empty queue.
         */
        public synchronized void enqueue(DownloadTask task) {
            if (task == null) {
                return;
            }

            // At most 3 tasks count as running; the rest wait in pendingTasks. The count changes
            // here, on submit, and in afterExecute.
            if (activeCount >= 3) {
                pendingTasks.add(task);
            } else {
                ++activeCount;
                submit(task);
            }
        }

        @Override
        public void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);

            synchronized (this) {
                --activeCount;
                enqueue(pendingTasks.poll());
            }
        }
    }

}
