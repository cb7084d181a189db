/*
 * Sends signed form POSTs to a remote server and returns the raw response body. post passes the
 * caller's parameters to before, which wraps them in an envelope: app key, the parameters as one
 * JSON string, a timestamp, a request id and an RSA signature. post then sends that envelope as
 * form fields through a RestTemplate built fresh for each call.
 */
package com.valdanix.dt.dt.data.server.sdk.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.support.spring.FastJsonHttpMessageConverter;
import com.google.common.collect.Maps;
import com.valdanix.dt.dt.data.server.dto.RequestDTO;
import com.valdanix.dt.dt.data.server.sdk.support.Constants;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public class HTTPUtil {
    private static final Logger logger = LoggerFactory.getLogger(HTTPUtil.class);

    /**
     * The caller's map is not sent as separate form fields; it travels as the single JSON body
     * field. uriValues fill template variables in the joined URL.
     */
    public static String post(String uri, RequestDTO requestInfo, Map<String, Object> params,Object... uriValues) {
        params = before(params, requestInfo);
        HttpHeaders headers = new HttpHeaders();
        MultiValueMap<String, Object> request = new LinkedMultiValueMap<>();
        if (params != null) {
            params.forEach((key, value) -> request.add(key, value));
        }
        RestTemplate rest = HTTPUtil.getRestTemplate();
        HttpEntity<Object> formEntity = new HttpEntity<Object>(request, headers);
        // With RestTemplate's default error handler, a 4xx or 5xx reply throws instead of
        // returning a body.
        ResponseEntity<String> response = rest.postForEntity(requestInfo.getUrl() + uri, formEntity, String.class,uriValues);
        return response.getBody();
    }


    /**
     * The signature covers the same bodyStr and timestamp that are sent, so the receiver can
     * recompute it from the form fields.
     */
    private static Map<String, Object> before(Map<String, Object> body, RequestDTO request) {
        Map<String, Object> params = Maps.newHashMap();
        params.put(Constants.REQUEST_KEY_APP_KEY, request.getAppKey());
        String bodyStr = JSONObject.toJSONString(body);
        params.put(Constants.REQUEST_KEY_BODY, bodyStr);
        long now = System.currentTimeMillis();
        params.put(Constants.REQUEST_KEY_TIMESTAMP, String.valueOf(now));
        // The generated id is written back into the DTO, so later calls with the same DTO reuse
        // it.
        if (StringUtils.isEmpty(request.getRequestId())) {
            request.setRequestId(UUID.randomUUID().toString());
        }
        params.put(Constants.REQUEST_KEY_REQUEST_ID, request.getRequestId());
        String sign = RSASignature.getSign(request.getAppKey(), bodyStr, now, request.getPrivateKey());
        params.put(Constants.REQUEST_KEY_SIGN, sign);
        logger.debug("请求参数:{}", JSONObject.toJSONString(params));
        return params;
    }


    /**
     * A new template per call means no shared connection state. Both timeouts are in milliseconds,
     * so 60000 is one minute.
     */
    private static RestTemplate getRestTemplate() {
        SimpleClientHttpRequestFactory factory = new SimpleClientHttpRequestFactory();
        factory.setConnectTimeout(60000);
        factory.setReadTimeout(60000);
        RestTemplate restTemplate = new RestTemplate(factory);
        // Replace the default string converter with a UTF-8 one and add fastjson support
        List<HttpMessageConverter<?>> converterList = restTemplate.getMessageConverters();
        HttpMessageConverter<?> converterTarget = null;
        for (HttpMessageConverter<?> item : converterList) {
            // The exact class match leaves any subclass of the string converter in place.
            if (StringHttpMessageConverter.class == item.getClass()) {
                converterTarget = item;
                break;
            }
        }
        if (null != converterTarget) {
            converterList.remove(converterTarget);
        }
        // Index 1 keeps the first converter ahead of the UTF-8 one. Fastjson goes last, so it is
        // tried only after the converters before it.
        converterList.add(1, new StringHttpMessageConverter(StandardCharsets.UTF_8));
        converterList.add(new FastJsonHttpMessageConverter());
        return restTemplate;
    }

}
