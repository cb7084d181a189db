/*
 * Two overloads that post messages to the same send endpoint under the key messages, one taking
 * DMessage objects and one taking an already serialized string. Both copy the reply body into data
 * without checking the result code.
 */
package com.valdanix.dt.dt.data.server.sdk;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.valdanix.dt.dt.data.server.dto.RequestDTO;
import com.valdanix.dt.dt.data.server.dto.ResponseDTO;
import com.valdanix.dt.dt.data.server.dto.dingtalk.DMessage;
import com.valdanix.dt.dt.data.server.sdk.util.HTTPUtil;

import java.util.Map;

/**
 * 钉钉消息发送的客户端
 *
 */
public class DTMessageAPI {

    /**
     * 发送钉钉消息
     *
     * @param request 请求的参数对象
     * @param message 消息
     * @return 应答对象
     */
    public static ResponseDTO<String> send(RequestDTO request, DMessage... message) {
        Map<String, Object> params = Maps.newHashMap();
        // The varargs array is stored under messages as it is; calling with no messages puts an
        // empty array in the map.
        params.put("messages", message);

        String resp = HTTPUtil.post("/dataServer/api/v1/message/send", request, params);
        ResponseDTO<String> responseDTO = JSONObject.parseObject(resp, ResponseDTO.class);
        responseDTO.setData(responseDTO.getBody());
        return responseDTO;
    }

    /**
     * 发送钉钉消息
     *
     * @param request  请求的参数对象
     * @param messages 消息（字符串形式）
     * @return 应答对象
     */
    public static ResponseDTO<String> send(RequestDTO request, String messages) {
        Map<String, Object> params = Maps.newHashMap();
        // Same key and endpoint as the array overload, but here the caller supplies the messages
        // already serialized as one string.
        params.put("messages", messages);

        String resp = HTTPUtil.post("/dataServer/api/v1/message/send", request, params);
        ResponseDTO<String> responseDTO = JSONObject.parseObject(resp, ResponseDTO.class);
        responseDTO.setData(responseDTO.getBody());
        return responseDTO;
    }
}
