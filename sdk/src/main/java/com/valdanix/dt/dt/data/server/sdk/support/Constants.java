/*
 * Holds the shared API path prefix and the key names a request carries: request id, app key, sign,
 * timestamp and body.
 */
package com.valdanix.dt.dt.data.server.sdk.support;

public class Constants {

    /**
     * API请求的前置
     */
    public static final String API_PREFIX="/dataServer/api/";

    /**
     * 请求的requestId
     */
    public static final String REQUEST_KEY_REQUEST_ID = "requestId";

    /**
     * 请求的appKey
     */
    public static final String REQUEST_KEY_APP_KEY = "appKey";

    /**
     * 请求的sign
     */
    public static final String REQUEST_KEY_SIGN = "sign";

    /**
     * 请求的timestamp
     */
    public static final String REQUEST_KEY_TIMESTAMP = "timestamp";

    /**
     * 请求的body
     */
    public static final String REQUEST_KEY_BODY = "body";
}
