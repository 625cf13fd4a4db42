/* Stand-in for okgo's response (okgo is not served by any registry). Only the members the app calls. */
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
