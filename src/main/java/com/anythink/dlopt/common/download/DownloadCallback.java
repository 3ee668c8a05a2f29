package com.anythink.dlopt.common.download;

/**
 * Listener of a DownloadLoader: state changes, the start of loading, progress every 500 ms, the
 * merged file and errors.
 */
public interface DownloadCallback {

    void onStateChanged(DownloadLoader.DownloadState state);

    void onLoadingStarted(long startSize, long totalSize, int threadCount);

    /**
     * downloadSize over totalSize gives the share done. For example, 250 of 1000 is a quarter.
     */
    void onProgress(long downloadSize, long totalSize);

    void onFinished();

    /**
     * The code comes from DownloadLoader.ErrorCode. The message may add detail beyond the code.
     */
    void onError(DownloadLoader.ErrorCode code, String message);
}
