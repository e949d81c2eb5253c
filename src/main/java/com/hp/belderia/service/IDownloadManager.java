package com.hp.belderia.service;

import com.hp.belderia.domain.Download;

/**
 * Downloads a URL into a folder, registered as "DOWNLOAD_SERVICE". The call runs the download on
 * the calling thread and reports each step to the listener: status 1 started (the uuid is
 * known), 2 progress, 3 done (the path is the file), 4 failed, 5 aborted.
 */
public interface IDownloadManager {

    int METHOD_POST = 1;
    int METHOD_GET = 2;

    interface DownloadListener {
        void onDownloadStatusUpdated(Download download);
    }

    /**
     * Saves the URL's content as fileName in dir. overwrite false keeps a file already there. data,
     * when not null, is sent as the request body. A download of a URL that is already being
     * downloaded joins it: the listener gets that download's reports.
     */
    void download(String url, String dir, DownloadListener listener, String fileName, boolean overwrite,
                  String data, int method);

    /** The file is named after the last segment of the URL's path. */
    void download(String url, String dir, DownloadListener listener, String data, int method);

    /** Like download, but always starts a new download, even of a URL that is being downloaded. */
    void downloadRepeat(String url, String dir, DownloadListener listener, String fileName, boolean overwrite,
                        String data, int method);

    void abort(String uuid);

    /** Aborts every running download whose file name ends with the suffix, e.g. ".mp3". */
    void abortByType(String suffix);
}
