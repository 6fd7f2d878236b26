/*
 * Sends one HTTP request built from the fields the setters fill, then hands the parsed reply or
 * the failure to a listener. run() either works on the caller's thread or starts a new thread, and
 * report() sends callbacks to that same thread or to the main looper. send() sets the headers,
 * writes the body, checks the status and passes the body and headers to the response processor,
 * and it always disconnects afterwards. Headers and parameters build up across runs, since nothing
 * clears them.
 */
package com.brivitra.patientengagement.core.webservice;

import android.os.Handler;
import android.os.Looper;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.processor.IWebRequestProcessor;
import com.brivitra.patientengagement.core.webservice.processor.IWebResponseProcessor;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A web request sent with HttpURLConnection. Without a request processor it is a GET; with one, a
 * POST of the parameters. Listeners of an asynchronous request are called on the main thread.
 */
public class WebService<T> implements IWebService<T> {

    /**
     * True runs the request on the thread that calls run() and calls the listeners there.
     */
    private final boolean synchronous;

    private String url;
    private String userAgent;
    private String authorization;
    /**
     * Insertion order is kept; adding a name a second time replaces its value rather than adding a
     * second header.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Read only when a request processor is set, in the order they were added.
     */
    private final Map<String, Object> parameters = new LinkedHashMap<>();
    private IWebRequestProcessor requestProcessor;
    private IWebResponseProcessor<T> responseProcessor;
    private OnWebServiceCompleteListener<T> completeListener;
    private OnWebServiceErrorListener errorListener;

    public WebService(boolean synchronous) {
        this.synchronous = synchronous;
    }

    @Override
    public WebService<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public WebService<T> setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    @Override
    public WebService<T> setAuthorization(String authorization) {
        this.authorization = authorization;
        return this;
    }

    @Override
    public WebService<T> addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    @Override
    public WebService<T> addParameter(String name, Object value) {
        parameters.put(name, value);
        return this;
    }

    @Override
    public WebService<T> setRequestProcessor(IWebRequestProcessor requestProcessor) {
        this.requestProcessor = requestProcessor;
        return this;
    }

    @Override
    public WebService<T> setResponseProcessor(IWebResponseProcessor<T> responseProcessor) {
        this.responseProcessor = responseProcessor;
        return this;
    }

    @Override
    public WebService<T> setOnCompleteListener(OnWebServiceCompleteListener<T> listener) {
        this.completeListener = listener;
        return this;
    }

    @Override
    public WebService<T> setOnErrorListener(OnWebServiceErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    @Override
    public void run() {
        if (synchronous) {
            sendAndReport();
        } else {
            // An asynchronous run starts a new thread named WebService and returns at once.
            new Thread(this::sendAndReport, "WebService").start();
        }
    }

    private void sendAndReport() {
        try {
            T result = send();
            // The listener field is read when the callback runs, not when the request starts.
            report(() -> {
                if (completeListener != null) {
                    completeListener.onWebServiceComplete(result);
                }
            });
        } catch (Exception e) {
            // A WebServiceFailedException thrown by send() keeps its message; any other exception,
            // such as an IOException or a parsing error, is wrapped as the cause.
            WebServiceFailedException failure = e instanceof WebServiceFailedException
                    ? (WebServiceFailedException) e : new WebServiceFailedException(e);
            report(() -> {
                if (errorListener != null) {
                    errorListener.onWebServiceError(failure);
                }
            });
        }
    }

    private void report(Runnable callback) {
        if (synchronous) {
            callback.run();
        } else {
            // The callback is posted to the main looper, so listeners of an asynchronous request
            // run on the main thread after send() has finished.
            new Handler(Looper.getMainLooper()).post(callback);
        }
    }

    private T send() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Default headers are set first, so an added header with the same name, such as
            // Authorization, replaces them, because setRequestProperty overwrites.
            setHeader(connection, "User-Agent", userAgent);
            setHeader(connection, "Authorization", authorization);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                setHeader(connection, header.getKey(), header.getValue());
            }
            // Accept is set after the added headers, so the processor's type wins over one set by
            // addHeader; an empty type adds nothing.
            if (responseProcessor != null) {
                setHeader(connection, "Accept", responseProcessor.getMimeType());
            }
            if (requestProcessor != null) {
                // The body is built before anything is sent, so a processor that throws leaves the
                // request unsent and reaches the error listener.
                byte[] body = requestProcessor.getBody(parameters);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", requestProcessor.getContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            // A status outside 200 to 299, such as 404, becomes a failure carrying the status, the
            // message and the URL, and the body is never read.
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new WebServiceFailedException("HTTP " + status + " " + connection.getResponseMessage() + ": " + url);
            }
            // The body stream is opened even without a response processor, and in that case a
            // success gives a null result.
            try (InputStream in = connection.getInputStream()) {
                return responseProcessor == null ? null : responseProcessor.getResponse(in, getHeaderFields(connection));
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void setHeader(HttpURLConnection connection, String name, String value) {
        if (!StringUtils.isNullOrEmpty(value)) {
            connection.setRequestProperty(name, value);
        }
    }

    /**
     * The reply headers with case-insensitive names, as HTTP defines them. The status line, which
     * HttpURLConnection lists under a null name, is left out.
     */
    private static Map<String, List<String>> getHeaderFields(HttpURLConnection connection) {
        // A lookup such as "content-type" then finds "Content-Type".
        Map<String, List<String>> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() != null) {
                fields.put(field.getKey(), field.getValue());
            }
        }
        return fields;
    }
}
