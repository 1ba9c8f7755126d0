/*
 * Stand-in for the Android client of basic-http-client, whose artifact is not served. It is
 * written from the app's calls on the served http-client-java's AsyncHttpClient: each request
 * runs on one background thread, in the order posted, and its callback runs on the main thread.
 */
package com.turbomanage.httpclient.android;

import android.os.Handler;
import android.os.Looper;

import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.AsyncHttpClient;
import com.turbomanage.httpclient.AsyncRequestExecutor;
import com.turbomanage.httpclient.AsyncRequestExecutorFactory;
import com.turbomanage.httpclient.HttpRequest;
import com.turbomanage.httpclient.HttpResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each request builds a main-looper Handler, then runs client.tryMany on a static thread shared by
 * every instance, and posts onComplete with the response or onError with any thrown Exception.
 */
public class AndroidHttpClient extends AsyncHttpClient {

    private static final ExecutorService REQUESTS = Executors.newSingleThreadExecutor();

    public AndroidHttpClient(String baseUrl) {
        super(new AsyncRequestExecutorFactory() {
            @Override
            public AsyncRequestExecutor getAsyncRequestExecutor(final AsyncHttpClient client,
                    final AsyncCallback callback) {
                return new AsyncRequestExecutor() {
                    @Override
                    public void execute(final HttpRequest request) {
                        final Handler mainThread = new Handler(Looper.getMainLooper());
                        REQUESTS.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final HttpResponse response = client.tryMany(request);
                                    mainThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onComplete(response);
                                        }
                                    });
                                } catch (final Exception e) {
                                    mainThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onError(e);
                                        }
                                    });
                                }
                            }
                        });
                    }
                };
            }
        }, baseUrl);
    }
}
