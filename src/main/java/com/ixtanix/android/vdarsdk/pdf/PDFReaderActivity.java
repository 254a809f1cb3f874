/*
 * Shows a PDF named by an ACTION_VIEW intent, choosing the source by URI scheme. File URIs under
 * /android_asset/ load from app assets, and other file and content URIs load directly. Http or
 * https URIs are first downloaded by Downloader into the cache directory under a progress dialog,
 * then loaded from that file. The activity listens both to the viewer's errors and to the download
 * callbacks, which share mDownloader and mProgressDialog. Failures show an error dialog whose
 * button closes the activity.
 */
package com.ixtanix.android.vdarsdk.pdf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.ixtanix.android.vdarsdk.Downloader;
import com.ixtanix.android.vdarsdk.R;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class PDFReaderActivity extends Activity implements OnErrorListener, Downloader.DownloadListener, OnLoadCompleteListener {

    private static final String CACHE_FILENAME = "vdar-pdfreader-cache-file";

    private static final String URI_SCHEME_FILE = "file";
    private static final String URI_SCHEME_CONTENT = "content";
    private static final String URI_SCHEME_HTTP = "http";
    private static final String URI_SCHEME_HTTPS = "https";

    private static final String ANDROID_ASSET_PATH_PREFIX = "/android_asset/";

    private PDFView mPdfView;
    private ProgressDialog mProgressDialog;

    private Downloader mDownloader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPdfView = new PDFView(this, null);
        setContentView(mPdfView);

        Intent i = getIntent();
        // Without ACTION_VIEW, data or a handled scheme, nothing loads and the view stays blank.
        if (Intent.ACTION_VIEW.equals(i.getAction())) {
            if (i.getData() != null) {
                Uri uri = i.getData();

                String uriScheme = uri.getScheme();
                if (URI_SCHEME_FILE.equalsIgnoreCase(uriScheme)) {
                    if (uri.getPath() != null && uri.getPath().startsWith(ANDROID_ASSET_PATH_PREFIX)) {
                        // Strips the prefix, so path /android_asset/docs/a.pdf becomes asset name
                        // docs/a.pdf.
                        String assetName = uri.getPath().substring(ANDROID_ASSET_PATH_PREFIX.length());
                        loadPdf(mPdfView.fromAsset(assetName));
                    } else {
                        loadPdf(mPdfView.fromUri(uri));
                    }
                } else if (URI_SCHEME_CONTENT.equalsIgnoreCase(uriScheme)) {
                    loadPdf(mPdfView.fromUri(uri));
                } else if (URI_SCHEME_HTTP.equalsIgnoreCase(uriScheme) || URI_SCHEME_HTTPS.equalsIgnoreCase(uriScheme)) {
                    loadUrl(uri);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a running download when the activity leaves the foreground; nothing restarts it,
        // because loadUrl is only called from onCreate.
        if (this.mDownloader != null) {
            this.mDownloader.cancel();
        }
    }

    private void loadUrl(Uri u) {

        URL url;

        // First, try to create a java.net.URL object out of the URI (as it should support every scheme supported by the URI class)
        try {
            url = new URL(u.toString());
        } catch (MalformedURLException e) {
            // A URI that java.net.URL cannot parse gets the generic message, with no reason.
            showError(null);
            return;
        }

        // nextInt(10) picks 0 to 9, so the file is one of ten names such as
        // vdar-pdfreader-cache-file3.pdf.
        File cacheFile = new File(getCacheDir(), CACHE_FILENAME + new Random().nextInt(10) + ".pdf");
        // Any earlier download is cancelled before its reference is replaced.
        if (this.mDownloader != null) {
            this.mDownloader.cancel();
        }

        // The dialog exists before the load starts, so progress callbacks have something to
        // update.
        this.startProgressDialog();

        this.mDownloader = Downloader.fromUrl(url).setOutputFile(cacheFile).setListener(this);
        this.mDownloader.load();
    }

    private void startProgressDialog() {
        // An existing dialog is dismissed first, so a second call never leaves two showing.
        hideProgressDialog();
        mProgressDialog = ProgressDialog.show(this, null, "Downloading...", false);
        mProgressDialog.setMax(100);
        mProgressDialog.setCancelable(true);
        // Cancelling the dialog, for example with Back, stops the download and closes the reader
        // instead of leaving an empty view.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (PDFReaderActivity.this.mDownloader != null) {
                    PDFReaderActivity.this.mDownloader.cancel();
                }
                PDFReaderActivity.this.finish();
            }
        });
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Cleared so onDownloadProgress ignores updates that arrive after the dialog is gone.
        mProgressDialog = null;
    }

    private void showError(@Nullable final String reason) {
        // Download errors arrive on the download thread: the dialog is built on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(PDFReaderActivity.this)
                        .setTitle("Error");

                if (reason != null) {
                    builder.setMessage(String.format(getResources().getString(R.string.cannot_open_document_Reason), reason));
                } else {
                    builder.setMessage(R.string.cannot_open_document);
                }
                builder.setPositiveButton(R.string.dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing the button closes the reader after any error.
                        finish();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    private void loadPdf(PDFView.Configurator configurator) {
        // The activity registers as error and load listener before load() starts rendering.
        configurator.onError(this).onLoad(this).load();
    }

    @Override
    public void onError(Throwable t) {
        // The Throwable is dropped; viewer failures show only the generic message.
        showError(null);
    }

    @Override
    public void onDownloadSuccess(File output) {
        hideProgressDialog();
        // The dialog is hidden before rendering starts from the downloaded cache file.
        loadPdf(mPdfView.fromFile(output));
    }

    @Override
    public void onDownloadError(String reason) {
        hideProgressDialog();
        showError(reason);
    }

    @Override
    public void onDownloadCancel() {
        // A cancel only hides the dialog; no error is shown here.
        hideProgressDialog();
    }

    @Override
    public void onDownloadProgress(int progress) {
        if (mProgressDialog != null) {
            mProgressDialog.setProgress(progress);
        }
    }

    @Override
    public void loadComplete(int nbPages) {

    }
}
