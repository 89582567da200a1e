package com.danikula.videocache.file;

/**
 * Stand-in for AndroidVideoCache's FileNameGenerator (the library is not served): the cache file
 * name for a url.
 */
public interface FileNameGenerator {
    String generate(String url);
}
