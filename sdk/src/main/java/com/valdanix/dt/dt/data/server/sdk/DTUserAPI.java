/*
 * Static client calls for user lookups: by a comma-separated id list, by department with name,
 * pinyin and mobile filters, a paged form of that filter, a name-or-pinyin dictionary, and an
 * incremental sync since a given time. Each builds a parameter map, posts it with the RequestDTO
 * through HTTPUtil, and parses the reply into a ResponseDTO. Only a result code of 0 leads to the
 * body being decoded into typed data, either a list or a rebuilt page. Any other code leaves data
 * unset.
 */
package com.valdanix.dt.dt.data.server.sdk;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.dt.dt.data.server.dto.DicDTO;
import com.valdanix.dt.dt.data.server.dto.PageDTO;
import com.valdanix.dt.dt.data.server.dto.RequestDTO;
import com.valdanix.dt.dt.data.server.dto.ResponseDTO;
import com.valdanix.dt.dt.data.server.dto.SyncUserDTO;
import com.valdanix.dt.dt.data.server.dto.dingtalk.DUser;
import com.valdanix.dt.dt.data.server.sdk.util.HTTPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 钉钉用户的客户端
 *
 */
public class DTUserAPI {

    /**
     * 通过id(userId)批量查询用户信息
     *
     * @param request 请求的参数对象
     * @param userIds 用户的userId列表，多个以英文逗号隔开
     * @return 应答对象
     */
    public static ResponseDTO<List<DUser>> getById(RequestDTO request, String userIds) {
        Map<String, Object> params = Maps.newHashMap();
        // The ids go over as one string, for example "a,b". They are not split or checked here.
        params.put("userIds", userIds);

        String resp = HTTPUtil.post("/dataServer/api/v1/user/getByIds", request, params);
        ResponseDTO<List<DUser>> responseDTO = JSONObject.parseObject(resp, ResponseDTO.class);
        if (responseDTO.getResult() == 0) {
            // The body holds a JSON array even for a single id, so it is always decoded as a list.
            List<DUser> ls = JSONObject.parseArray(responseDTO.getBody(), DUser.class);
            responseDTO.setData(ls);
        }

        return responseDTO;
    }

    /**
     * 获取某部门下的用户信息
     *
     * @param request 请求的参数对象
     * @param deptId  部门ID
     * @param name    用户名
     * @param py      用户名拼音
     * @param mobile  用户手机号码
     * @return 应答对象
     */
    public static ResponseDTO<List<DUser>> list(RequestDTO request, String deptId, String name, String py, String mobile) {
        Map<String, Object> params = Maps.newHashMap();
        // Here deptId is a String, while DTDepartmentAPI sends department ids as Long.
        params.put("deptId", deptId);
        params.put("name", name);
        params.put("py", py);
        params.put("mobile", mobile);

        String resp = HTTPUtil.post("/dataServer/api/v1/user/list", request, params);
        ResponseDTO<List<DUser>> responseDTO = JSONObject.parseObject(resp, ResponseDTO.class);
        if (responseDTO.getResult() == 0) {
            List<DUser> ls = JSONObject.parseArray(responseDTO.getBody(), DUser.class);
            responseDTO.setData(ls);
        }

        return responseDTO;
    }

    /**
     * 获取用户名拼音或名称列表
     *
     * @param request  请求的参数对象
     * @param nameOrPy 用户名或用户名拼音
     * @return 应答对象
     */
    public static ResponseDTO<List<DicDTO>> nameOrPy(RequestDTO request, String nameOrPy) {
        Map<String, Object> params = Maps.newHashMap();
        params.put("nameOrPy", nameOrPy);

        String resp = HTTPUtil.post("/dataServer/api/v1/user/nameOrPy", request, params);
        ResponseDTO<List<DicDTO>> responseDTO = JSONObject.parseObject(resp, ResponseDTO.class);
        if (responseDTO.getResult() == 0) {
            // Entries are decoded as DicDTO dictionary items, not as full DUser records.
            List<DicDTO> ls = JSONObject.parseArray(responseDTO.getBody(), DicDTO.class);
            responseDTO.setData(ls);
        }

        return responseDTO;
    }

    /**
     * 分页获取某部门下的用户信息
     *
     * @param request 请求的参数对象
     * @param deptId  部门ID
     * @param name    用户名
     * @param py      用户名拼音
     * @param mobile  用户手机号码
     * @param page    页码
     * @param size    每页记录个数
     * @param sort    排序字段
     * @param order   排序方式
     * @return 应答对象
     */
    public static ResponseDTO<PageDTO<DUser>> page(RequestDTO request, String deptId, String name, String py, String mobile,
                                                   Integer page, Integer size, String sort, String order) {
        Map<String, Object> params = Maps.newHashMap();
        params.put("deptId", deptId);
        params.put("name", name);
        params.put("py", py);
        params.put("mobile", mobile);
        // Numbers are turned into strings as in the department page call, so size 20 becomes "20"
        // and null stays null.
        params.put("page", (page == null) ? null : String.valueOf(page));
        params.put("size", (size == null) ? null : String.valueOf(size));
        params.put("sort", sort);
        params.put("order", order);

        String resp = HTTPUtil.post("/dataServer/api/v1/user/page", request, params);
        ResponseDTO<PageDTO<DUser>> responseDTO = JSONObject.parseObject(resp, ResponseDTO.class);
        if (responseDTO.getResult() == 0) {
            // A raw PageDTO parse leaves list elements as JSONObject, so each one is converted to
            // DUser before the page is rebuilt from the total and the typed list.
            PageDTO<JSONObject> pageDTO = JSONObject.parseObject(responseDTO.getBody(), PageDTO.class);
            List<DUser> ls = Lists.newArrayList();
            pageDTO.getList().forEach(jsonData -> ls.add(jsonData.toJavaObject(DUser.class)));
            responseDTO.setData(new PageDTO<>(pageDTO.getTotal(), ls));
        }

        return responseDTO;
    }

    /**
     * 增量同步
     *
     * @param request 请求的参数对象
     * @param time    起始时间
     * @return 应答对象
     */
    public static ResponseDTO<List<SyncUserDTO>> sync(RequestDTO request, Date time) {
        Map<String, Object> params = Maps.newHashMap();
        // The time is formatted in the JVM default time zone, with a 24-hour clock and zero-padded
        // fields. A new formatter is created per call, so no SimpleDateFormat instance is shared
        // between threads.
        params.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time));

        String resp = HTTPUtil.post("/dataServer/api/v1/user/sync", request, params);
        ResponseDTO<List<SyncUserDTO>> responseDTO = JSONObject.parseObject(resp, ResponseDTO.class);
        if (responseDTO.getResult() == 0) {
            // Each element is decoded as a SyncUserDTO, a different type from the DUser returned
            // by the lookup calls.
            List<SyncUserDTO> ls = JSONObject.parseArray(responseDTO.getBody(), SyncUserDTO.class);
            responseDTO.setData(ls);
        }

        return responseDTO;
    }
}
