/*
 * HttpClientCall subclass that only passes its ApiClient to the parent constructor.
 */
package app.event;

import app.pipeline2.HttpClientCall;

import api.ApiClient;

public final class ErrorEventHandler extends HttpClientCall {
    public ErrorEventHandler(ApiClient apiClient) {
        super(apiClient);
    }
}
