/*
 * Wraps one data service answer: result 0 means success, otherwise body holds the failure text.
 * The stub puts even a successful answer into body as text and never sets data.
 */
package com.valdanix.dt.dt.data.server.dto;

/**
 * @Description:数据服务的应答对象，result为0表示成功，否则body为失败原因
 */
public class ResponseDTO<T> {
    private int result;
    private String body;
    private T data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
