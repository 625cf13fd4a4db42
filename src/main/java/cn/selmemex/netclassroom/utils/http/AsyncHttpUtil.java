/*
 * Subclasses HttpUtil with overrides whose bodies are empty. The callback versions of post, post2
 * and get return without calling the callback, and the synchronous post and get return null.
 * Downloads still go through the methods inherited from HttpUtil.
 */
package cn.selmemex.netclassroom.utils.http;

import java.util.Map;

public class AsyncHttpUtil extends HttpUtil
{
    @Override
    public void post(String urlPath, String bodyJson, OnJsonResponse onJsonResponse) {

    }

    @Override
    public void post(String urlPath, Map<String, String> body, OnJsonResponse onJsonResponse) {

    }

    @Override
    public String post(String urlPath, Map<String, String> body) {
        return null;
    }

    @Override
    public void post2(String urlPath, Map<String, Object> body, OnJsonResponse onJsonResponse) {

    }

    @Override
    public void get(String urlPath, Map<String, String> params, OnJsonResponse onJsonResponse) {

    }

    @Override
    public String get(String urlPath, Map<String, String> params) {
        return null;
    }

    @Override
    public void stop() {

    }

    @Override
    public void test() {

    }
}
