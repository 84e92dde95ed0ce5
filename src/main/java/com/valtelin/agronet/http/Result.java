package com.valtelin.agronet.http;

/**
 * What a blocking request (IRequest.execute) got: the HTTP status (-1 when no answer came) and the
 * body, or the error.
 */
public class Result {
    private final int code;
    private final String body;
    private final String error;

    public Result(int code, String body, String error) {
        this.code = code;
        this.body = body;
        this.error = error;
    }

    /** Whether a 2xx answer came. */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public String getError() {
        return error;
    }
}
