/*
 * Wraps a VDARDownload behind a builder-style API: fromUrl creates the object, setOutputFile must
 * come before load or load throws, and load starts the download with an observer that maps each
 * status update to a DownloadListener callback. cancel stops the download if one was started and
 * sets a flag that the observer checks.
 */
package com.ixtanix.android.vdarsdk;

import java.io.File;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

public class Downloader {
    private final URL mUrl;
    private File mOutputFile;
    /**
     * Optional; with no listener, status updates and cancel go unreported.
     */
    private DownloadListener mListener;
    /**
     * Set only by cancel and never cleared, so a canceled Downloader stays silent even if load is
     * called again.
     */
    private boolean mCanceled;
    private VDARDownload mDownload;

    private Downloader(URL url) {
        mUrl = url;
    }

    /**
     * The only way to build one; the URL is fixed for the object's life.
     */
    public static Downloader fromUrl(URL url) {
        return new Downloader(url);
    }

    public Downloader setOutputFile(File outputFile) {
        mOutputFile = outputFile;
        return this;
    }

    public Downloader setListener(DownloadListener listener) {
        mListener = listener;
        return this;
    }

    public void load() {
        if (mOutputFile == null) {
            throw new IllegalStateException("Output file is not set");
        }
        // Calling load again replaces mDownload, so cancel only reaches the latest download.
        mDownload = VDARDownload.createDownloader(mUrl, null, mOutputFile, new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                VDARDownload download = (VDARDownload) observable;
                // Once cancel() has run, every later update is dropped, including the download's
                // own CANCELLED update.
                if (!mCanceled && mListener != null) {
                    // Statuses other than these four produce no callback.
                    switch (download.getStatus()) {
                        case VDARDownload.CANCELLED:
                            mListener.onDownloadCancel();
                            break;
                        case VDARDownload.ERROR:
                            mListener.onDownloadError(download.getErrorMessage());
                            break;
                        case VDARDownload.COMPLETE:
                            // The file handed back is the same File set before load.
                            mListener.onDownloadSuccess(mOutputFile);
                            break;
                        case VDARDownload.DOWNLOADING:
                            mListener.onDownloadProgress((int) download.getProgress());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Stops the running download. The listener hears onDownloadCancel right away, even if load()
     * was never called.
     */
    public void cancel() {
        mCanceled = true;
        if (mDownload != null) {
            mDownload.cancel();
        }
        if (mListener != null) {
            mListener.onDownloadCancel();
        }
    }

    public interface DownloadListener {
        public void onDownloadCancel();

        public void onDownloadProgress(int percent);

        public void onDownloadError(String msg);

        public void onDownloadSuccess(File file);
    }
}
