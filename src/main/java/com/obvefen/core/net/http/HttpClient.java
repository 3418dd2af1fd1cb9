package com.obvefen.core.net.http;

/**
 * Definition of HTTP Client
 */
public interface HttpClient {

    enum Method { POST, GET, DELETE, PUT }

    /**
     * Status values for failed calls share the int range of real HTTP status codes.
     */
    int REQUEST_FAILED = 0;
    int UNKNOWN_HOST = 418;

    //-- Definitions to retry the request.
    int DEFAULT_NUMBER_RETRIES = 5;
    /**
     * With the defaults, a request gets up to 5 retries spaced 1000 ms apart.
     */
    int DEFAULT_RETRY_DELAY_MILLI_SECS = 1000;


    //-- Define how much time before request should time out.
    int DEFAULT_TIMEOUT_INTERVAL_MILLI_SECS = 30 * 1000;

    /**
     * The outcome goes to the listener; the call itself may throw IllegalStateException.
     */
    void sendRequest(HttpRequest request, IHttpResponseListener caller) throws IllegalStateException ;
    boolean isNetworkAvailable();

    /**
     * Set the number and delay for any retry requests
     * @param numberOfRetries the number of retries attempted
     * @param delay the number of milli secs to sleep for next retry.
     */
    void setRetry(int numberOfRetries, int delay);

    /**
     * Set the timeout interfal to stop request if more than desired.
     * @param millis time out in milli sec.
     */
    void setRequestTimeout(int millis);

    void makeGETRequest(String[] params);

}
