/*
 * Caches url files in a folder: getProxyUrl hands out a file uri once a url is cached, and
 * otherwise queues a download on a two-thread pool that writes a .download file, renames it into
 * place, trims the folder oldest-modified first and calls the url's listeners with 100. The
 * downloading map keeps a url from being fetched twice at once.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (the library is not served). A small
 * working cache into the given folder: getProxyUrl gives the cached file's uri once a url is fully
 * downloaded, and otherwise the url itself while it is downloaded in the background; listeners
 * hear when the file is complete. The folder is kept under the maximum size, oldest files first.
 * Only the members the app calls are here.
 */
public class HttpProxyCacheServer {

    private final File cacheRoot;
    private final long maxCacheSize;
    private final FileNameGenerator fileNameGenerator;
    private final ExecutorService downloader = Executors.newFixedThreadPool(2);
    private final Map<String, Boolean> downloading = new ConcurrentHashMap<>();
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.maxCacheSize = builder.maxCacheSize;
        this.fileNameGenerator = builder.fileNameGenerator;
    }

    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        startDownload(url);
        // AndroidVideoCache returns a local proxy url that streams while caching; this stub
        // returns the original url until the whole file is cached.
        return url;
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        if (cacheListener == null || url == null) return;
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(url, list);
        }
        list.add(cacheListener);
        File file = cacheFile(url);
        if (file.exists()) cacheListener.onCacheAvailable(file, url, 100);
    }

    private File cacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    private void startDownload(final String url) {
        if (downloading.put(url, Boolean.TRUE) != null) return;
        downloader.execute(() -> {
            File file = cacheFile(url);
            File partial = new File(file.getPath() + ".download");
            try {
                File parent = file.getParentFile();
                if (parent != null) parent.mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                } finally {
                    connection.disconnect();
                }
                if (partial.renameTo(file)) {
                    trim();
                    List<CacheListener> list = listeners.get(url);
                    if (list != null) for (CacheListener l : list) l.onCacheAvailable(file, url, 100);
                }
            } catch (Exception e) {
                partial.delete();
            } finally {
                downloading.remove(url);
            }
        });
    }

    /** Deletes the least recently used files until the folder fits maxCacheSize. */
    private synchronized void trim() {
        List<File> files = new ArrayList<>();
        collect(cacheRoot, files);
        long total = 0;
        for (File f : files) total += f.length();
        files.sort(Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (total <= maxCacheSize) break;
            total -= f.length();
            f.delete();
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : Arrays.asList(children)) {
            if (child.isDirectory()) collect(child, out);
            else if (!child.getName().endsWith(".download")) out.add(child);
        }
    }

    public static final class Builder {
        private File cacheRoot;
        private long maxCacheSize = 512 * 1024 * 1024L;
        private FileNameGenerator fileNameGenerator = url -> String.valueOf(url.hashCode());

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
