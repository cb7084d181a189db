/*
 * Carries one callback as a mutable bean: a corp id, a callback type, the raw payload kept as a
 * single string, and a receive time, behind plain getters and setters that do no checks.
 */
package com.valdanix.dt.dt.data.server.dto;

/**
 * @Description:钉钉消息数据传输对象
 */
public class CallbackKafkaMessageDTO {
    private String corpId;
    private String callBackType;
    private String data;
    /**
     * Boxed, so it stays null until set, and unboxing an unset value to a long would throw.
     */
    private Long receiveTime;

    public String getCallBackType() {
        return callBackType;
    }

    public void setCallBackType(String callBackType) {
        this.callBackType = callBackType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }
}
