package com.brivonix.android.http;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Wraps the result of an HTTP request.
 *
 */

public class HttpResponse {
    public final int statusCode;
    public final byte[] body;

    /**
     * The whole stream is read here. body is null when the response exceeded the readFully limit.
     */
    public HttpResponse(int statusCode, InputStream inputStream) throws IOException {
        this.statusCode = statusCode;
        body = ApiClient.readFully(new BufferedInputStream(inputStream));
    }

    /**
     * Returns null when body is null.
     */
    public String getBodyText() {
        String res = null;
        if (body != null) try {
            res = new String(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // this will not happen
        }
        return res;
    }
}
