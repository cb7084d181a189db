/*
 * Holds the values a page needs to configure the DingTalk JSAPI: agent and corp ids, timestamp,
 * nonce and signature.
 */
package com.valdanix.dt.dt.data.server.dto.dingtalk;

/**
 * @Description:钉钉jsapi的配置信息
 */
public class JSConfigDTO {
    private String agentId;
    private String corpId;
    /**
     * Milliseconds; the stub fills it from System.currentTimeMillis.
     */
    private long timeStamp;
    private String nonceStr;
    /**
     * As the stub builds it: 40 lowercase hex digits of a SHA-1 over jsapi_ticket, noncestr,
     * timestamp and url joined in that order.
     */
    private String signature;

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
