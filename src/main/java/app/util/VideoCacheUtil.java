/*
 * Names the video cache directory and maps cached video URLs to file names.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

public class VideoCacheUtil {

    public static File getCacheDir(Context context) {
        return new File(context.getExternalCacheDir(), "video-cache-fmm");
    }


    public static class EncodedPathFileNameGenerator implements FileNameGenerator {

        @Override
        public String generate(String url) {
            return Uri.parse(url).getEncodedPath();
        }
    }
}
