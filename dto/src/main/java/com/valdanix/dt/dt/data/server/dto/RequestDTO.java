/*
 * Carries the parameters that every SDK call needs to reach and sign a data service request.
 */
package com.valdanix.dt.dt.data.server.dto;

/**
 * @Description:数据服务请求的参数对象
 */
public class RequestDTO {
    private String url;
    private String appKey;
    /**
     * RSA private key as Base64 PKCS#8 bytes, the form RSASignature.getSign decodes.
     */
    private String privateKey;
    private String requestId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
