package com.ixtanix.android.vdarsdk;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class used to download files. E.g. file at remote url is retrieved and saved to file stored on device, or kept in memory
 * when no output file is given. The transfer is done with an HttpURLConnection on a shared thread pool.
 */
class VDARDownloadURLConnection extends VDARDownload  {


	private static final String TAG = "VDARDownload";

    /**
     * Default download timeout (30 seconds)
     */
	public final static int DEFAULT_TIMEOUT = 30000;

	/**
	 * Shared thread pool running the downloads
	 */
    private static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 5, 5000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    static {

        threadPool.setThreadFactory(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = Executors.defaultThreadFactory().newThread(r);
                t.setName("VDARDownloadURLConnection");
                return t;
            }
        });
        // With the unbounded queue this pool never grows past its one core thread, so downloads
        // run one at a time in submission order. Allowing the core thread to time out lets it exit
        // after 5000 ms idle.
        threadPool.allowCoreThreadTimeOut(true);
    }
	
	private int timeout = DEFAULT_TIMEOUT;

	private Map<String, String> postData = null;
    private InputStream postDataStr = null;
	private File outputFile = null;
	private int postDataLength = 0;
	private ByteArrayOutputStream outputBuf = null;



	private String httpMethod = "GET";

	/**
	 * Constructor.
	 * @param url URL of file to be retrieved
     * @param postDataStr Stream providing the request body
     * @param postDataLength Number of bytes of the request body
     * @param httpMethod HTTP method to use
     * @param headers Request headers
     * @param obs Observer of this download object
     * @param timeout Connect and read timeout in milliseconds
	 */
	 VDARDownloadURLConnection(URL url, InputStream postDataStr, int postDataLength, String httpMethod, HashMap<String, String> headers, Observer obs, int timeout) {
         super(url, postDataStr, obs);

		 if (obs!=null) addObserver(obs);
         this.postDataLength = postDataLength;
		 this.outputFile = null;
         this.httpMethod = httpMethod;
         this.postDataStr = postDataStr;
         this.headers = headers;
         this.url = url;
         this.timeout = timeout;
         size = -1;
         downloaded = new AtomicInteger(0);
         status = DOWNLOADING;
		// A request body forces POST unless PUT was asked for, e.g. DELETE with a 10-byte body is
		// sent as POST.
		if (postDataLength > 0 && !httpMethod.equals("PUT") && !httpMethod.equals("POST")) {
			this.httpMethod = "POST";
		}
		// This constructor always keeps the response in memory, since outputFile was just set to
		// null.
		if (outputFile == null) {
			outputBuf = new ByteArrayOutputStream();
		}
		fillHeaders();
		download();
	}
	/**
	 * Constructor.
	 * @param url URL of file to be retrieved
	 * @param postData Form fields sent url-encoded in the request body
	 * @param outputFile If this download should output its results in a file, this is the path of the file. Otherwise null.
	 * @param obs Observer of this download object
	 */
	 VDARDownloadURLConnection(URL url, Map<String, String> postData, File outputFile, Observer obs) {
		super(url, postData, outputFile, obs);
		// The httpMethod field still holds its "GET" initializer here, so any non-empty form data
		// makes this request a POST.
		if (postData!=null && postData.size() > 0 && !httpMethod.equals("PUT") && !httpMethod.equals("POST")) {
			httpMethod = "POST";
		}
		if (obs!=null) addObserver(obs);
		this.postData = postData;
		this.outputFile = outputFile;
        this.url = url;
        size = -1;
        downloaded = new AtomicInteger(0);
		 status = DOWNLOADING;
		if (outputFile==null) {
			outputBuf = new ByteArrayOutputStream();
		}
		fillHeaders();
		download();
	}
	
	@Override
	public String getContentAsString() {
		// Returns null until the download has COMPLETE status, and always when the output
		// went to a file.
		if (status == COMPLETE && outputBuf!=null) {
			return new String(outputBuf.toByteArray());
		}
		return null;
	}
	
	@Override
	public byte[] getContent() {
		if (status == COMPLETE && outputBuf!=null) {
			return outputBuf.toByteArray();
		}
		return null;
	}
	
	/**
	 * Cancels the download.
	 */
	@Override
	void cancel() {
		// Only flags the download. The worker loop sees the flag and stops reading.
		status = CANCELLED;
		stateChanged();
	}

    private void error() {
        status = ERROR;
        stateChanged();
    }

    private void download() {
         threadPool.execute(this);
    }

    @Override
    public void run() {
        int redirectionCount = 0;
        HttpURLConnection urlConnection = null;
        try {
            // A failure to open the connection ends the download in ERROR before any request
            // is sent.
            urlConnection = (HttpURLConnection)url.openConnection();
        }catch(IOException ex) {
            VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(ex));
            errorMessage = ex.getMessage();
            error();
            return;
        }
        boolean redirecting = true;
        // follow at most 5 redirections
        done: while (redirecting && redirectionCount < 5) {
            redirecting = false;
            InputStream is = null;
            RandomAccessFile localFile = null;
            try {
                String redirectCookie = null;
                String newUrl;
                urlConnection.setInstanceFollowRedirects(true);
                urlConnection.setDoInput(true);
                if (httpMethod.equals("PUT")) {
                    urlConnection.setRequestMethod("PUT");
                } else if (httpMethod.equals("DELETE")) {
                    urlConnection.setRequestMethod("DELETE");
                } else if (httpMethod.equals("HEAD")) {
                    urlConnection.setRequestMethod("HEAD");
                } else if (httpMethod.equals("GET")) {
                    urlConnection.setRequestMethod("GET");
                } else if (httpMethod.equals("POST")) {
                    urlConnection.setRequestMethod("POST");
                } else {
                    urlConnection.setRequestMethod("POST");
                }
                urlConnection.setConnectTimeout(timeout);
                urlConnection.setReadTimeout(timeout);

                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        String key = entry.getKey();
                        String val = entry.getValue();
                        urlConnection.setRequestProperty(key, val);
                    }
                }

                if (postData != null || postDataStr != null) {
                    if(postData!=null) {
                        StringBuilder result = new StringBuilder();
                        boolean first = true;
                        for (String k : postData.keySet()) {
                            if (first) first = false;
                            else result.append("&");
                            result.append(URLEncoder.encode(k, "UTF-8"));
                            result.append("=");
                            result.append(URLEncoder.encode(postData.get(k), "UTF-8"));
                        }
                        byte[] data = result.toString().getBytes("UTF-8");
                        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        // Fixed-length mode needs the exact byte count of the encoded body, not
                        // its character count.
                        urlConnection.setFixedLengthStreamingMode(data.length);
                        urlConnection.setDoOutput(true);
                        OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                        out.write(data);
                        out.close();
                    } else if(postDataStr!=null)
                    {
                        urlConnection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                        urlConnection.setFixedLengthStreamingMode(postDataLength);
                         urlConnection.setDoOutput(true);
                        OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                         byte[] buf = new byte[4096];
                         int total = 0;
                        // Copies until postDataLength bytes are sent, or stops early when the
                        // stream ends first.
                        while(total < postDataLength) {
                            int c = postDataStr.read(buf);
                            if(c < 0) break;
                            out.write(buf, 0, c);
                            total += c;
                        }
                        out.close();

                    }
                }

                is = urlConnection.getInputStream();
                serverCode = urlConnection.getResponseCode();
                // Only 301, 302 and 303 with a Location header are followed by hand. The loop
                // allows at most 5 hops, after which the download ends in error.
                if((serverCode == 302 || serverCode == 301 || serverCode == 303) && ((newUrl = urlConnection.getHeaderField("Location"))!= null)) {
                    redirectCookie = urlConnection.getHeaderField("Set-Cookie");
                    try {
                        urlConnection = (HttpURLConnection) (new URL(newUrl)).openConnection();
                    } catch(IOException ex) {
                        VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(ex));
                        errorMessage = ex.getMessage();
                        error();
                        return;
                    }
                    if(redirectCookie!=null) {
                        // The cookie set by the redirecting response is passed on to the next hop.
                        urlConnection.setRequestProperty("Cookie",redirectCookie);
                    }
                    ++redirectionCount;
                    redirecting = true;
                    continue done;
                }

                if(serverCode / 100 == 2) {

                    // have 2xx status
                    int len = urlConnection.getHeaderFieldInt("Content-Length", -1);
                    // The lowercase header name is tried only when the first lookup gave no
                    // positive length.
                    if (len <= 0) len = urlConnection.getHeaderFieldInt("Content-length", -1);

                    // Size is set only once, stays -1 when the length is unknown, and observers
                    // are told as soon as it is known.
                    if (size == -1 && len > 0) {
                        size = len;
                        stateChanged();
                    }
                } else {
                    // code is not 2xx
                    errorMessage = "Server error " + serverCode;
                    error();
                    return;
                }

                if(outputFile != null) {
                    localFile  = new RandomAccessFile(outputFile, "rw");
                    // Writing always starts at offset 0 of the output file, emptied of any older content.
                    localFile.setLength(0);
                    localFile.seek(0);
                }

                byte[] buf = new byte[MAX_BUFFER_SIZE];
                // Status is checked before each read, so cancel() or error() stops the transfer
                // after the current chunk. Observers are notified on the pool thread for every
                // chunk.
                while (status == DOWNLOADING) {
                    int n = is.read(buf);
                    if (n == -1) break;
                    if(outputFile != null) localFile.write(buf, 0, n);
                    else outputBuf.write(buf, 0, n);
                    downloaded.addAndGet(n);
                    stateChanged();
                }
                is.close();
                // A cancelled transfer stays CANCELLED and is never reported as complete.
                if(status == DOWNLOADING) {
                    status = COMPLETE;
                    stateChanged();
                }
            } catch(IOException ex) {
                VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(ex));

                if (urlConnection!=null) {
                    // drain the error stream
                    try {
                        // Records the server code of the failed response before reporting the
                        // error.
                        serverCode = urlConnection.getResponseCode();
                        InputStream es = urlConnection.getErrorStream();
                        if(es!=null) {
                            byte[] buf = new byte[4096];
                            while (es.read(buf) > 0) {
                            }
                            es.close();
                        }
                    } catch(IOException e) {}
                }

                errorMessage = ex.getMessage();
                error();
            } catch(Exception ex) {
                VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(ex));
                errorMessage = ex.getMessage();
                error();
            } finally {
                // While redirecting, urlConnection already points to the new target, so
                // disconnecting it here would drop the connection the next pass uses.
                if(urlConnection!=null && !redirecting) urlConnection.disconnect();
                if(localFile != null) {
                    try {
                        localFile.close();
                    }catch(Exception ex) {}
                }

                if(is!=null) {
                    try {
                        is.close();
                    }catch(Exception ex) {}
                }
            }
        }
        if (redirecting) {
            errorMessage = "Too many redirections";
            error();
        }
    }

    private void stateChanged() {
        setChanged();
        notifyObservers();
    }
}
