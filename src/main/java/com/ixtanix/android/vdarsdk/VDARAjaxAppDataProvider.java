package com.ixtanix.android.vdarsdk;

/**
 * Answers the content's requests to the application ("APP" requests), on the UI thread.
 */
public interface VDARAjaxAppDataProvider {
    /**
     * @return the answer, or null to answer HTTP 404.
     */
    String produceDataForAppAjaxRequest(String url, String data);
}
