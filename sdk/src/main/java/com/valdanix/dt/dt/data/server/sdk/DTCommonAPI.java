/*
 * Static client calls that each post a caller-supplied RequestDTO plus a small parameter map to a
 * fixed data-server path through HTTPUtil, then parse the returned text into a ResponseDTO and
 * fill its data field from the body string. The access-token call copies the raw body across as it
 * is. The JS-API configuration and code-login calls decode the body into a typed object only when
 * the result code is 0, so on any other result their data stays unset and callers should check the
 * result first.
 */
package com.valdanix.dt.dt.data.server.sdk;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.valdanix.dt.dt.data.server.dto.RequestDTO;
import com.valdanix.dt.dt.data.server.dto.ResponseDTO;
import com.valdanix.dt.dt.data.server.dto.dingtalk.DUser;
import com.valdanix.dt.dt.data.server.dto.dingtalk.JSConfigDTO;
import com.valdanix.dt.dt.data.server.sdk.util.HTTPUtil;

import java.util.Map;

/**
 * 钉钉通用接口的客户端
 *
 */
public class DTCommonAPI {

    /**
     * 获取应用(服务窗)的accessToken
     *
     * @param request 请求的参数对象
     * @return 应答对象
     */
    public static ResponseDTO<String> accessToken(RequestDTO request) {
        // No extra parameters are needed, so an empty map is sent and the token is whatever text
        // the body holds.
        String resp = HTTPUtil.post("/dataServer/api/v1/common/accessToken", request, Maps.newHashMap());
        ResponseDTO<String> responseDTO = JSONObject.parseObject(resp, ResponseDTO.class);
        // Data mirrors the body whatever the result code is, so a failed call also gets its body
        // copied into data.
        responseDTO.setData(responseDTO.getBody());
        return responseDTO;
    }

    /**
     * 获取jsapi的配置信息
     *
     * @param request 请求的参数对象
     * @param agentId 应用id
     * @param url     使用jsapi的页面的url地址
     * @return 应答对象
     */
    public static ResponseDTO<JSConfigDTO> jsConfig(RequestDTO request, String agentId, String url) {
        Map<String, Object> params = Maps.newHashMap();
        // The parameter key is agentID with an upper-case ID, spelled differently from the Java
        // argument.
        params.put("agentID", agentId);
        params.put("url", url);

        String resp = HTTPUtil.post("/dataServer/api/v1/common/jsConfig", request, params);
        ResponseDTO<JSConfigDTO> responseDTO = JSONObject.parseObject(resp, ResponseDTO.class);
        if (responseDTO.getResult() == 0) {
            JSConfigDTO data = JSONObject.parseObject(responseDTO.getBody(), JSConfigDTO.class);
            responseDTO.setData(data);
        }

        return responseDTO;
    }

    /**
     * 通过钉钉免密登录授权码获取钉钉用户信息
     *
     * @param request 请求的参数对象
     * @param code    钉钉免密登录授权码
     * @return 应答对象
     */
    public static ResponseDTO<DUser> getUserByCode(RequestDTO request, String code) {
        Map<String, Object> params = Maps.newHashMap();
        params.put("code", code);

        String resp = HTTPUtil.post("/dataServer/api/v1/common/getUserByCode", request, params);
        ResponseDTO<DUser> responseDTO = JSONObject.parseObject(resp, ResponseDTO.class);
        if (responseDTO.getResult() == 0) {
            DUser data = JSONObject.parseObject(responseDTO.getBody(), DUser.class);
            responseDTO.setData(data);
        }

        return responseDTO;
    }
}
