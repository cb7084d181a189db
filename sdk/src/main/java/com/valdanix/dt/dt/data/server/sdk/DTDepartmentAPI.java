/*
 * Static client calls for department lookups: fetch by id, filtered list, and a paged, sortable
 * list. Each builds a parameter map, posts it with the RequestDTO through HTTPUtil, and parses the
 * reply into a ResponseDTO. Only when the result code is 0 is the body decoded, as a single
 * department, a JSON array, or a page object. On any other code, data is left unset.
 */
package com.valdanix.dt.dt.data.server.sdk;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.dt.dt.data.server.dto.PageDTO;
import com.valdanix.dt.dt.data.server.dto.RequestDTO;
import com.valdanix.dt.dt.data.server.dto.ResponseDTO;
import com.valdanix.dt.dt.data.server.dto.dingtalk.DDepartment;
import com.valdanix.dt.dt.data.server.sdk.util.HTTPUtil;

import java.util.List;
import java.util.Map;

/**
 * 钉钉部门的客户端
 *
 */
public class DTDepartmentAPI {

    /**
     * 通过id查询部门
     *
     * @param request 请求的参数对象
     * @param deptId  部门ID
     * @return 应答对象
     */
    public static ResponseDTO<DDepartment> getById(RequestDTO request, Long deptId) {
        Map<String, Object> params = Maps.newHashMap();
        // The id is sent as a Long object, not a string, unlike page and size in the paged query.
        params.put("deptId", deptId);

        String resp = HTTPUtil.post("/dataServer/api/v1/dept/getById", request, params);
        ResponseDTO<DDepartment> responseDTO = JSONObject.parseObject(resp, ResponseDTO.class);
        if (responseDTO.getResult() == 0) {
            DDepartment dept = JSONObject.parseObject(responseDTO.getBody(), DDepartment.class);
            responseDTO.setData(dept);
        }

        return responseDTO;
    }

    /**
     * 查询部门列表
     *
     * @param request  请求的参数对象
     * @param parentId 父部门id
     * @param name     部门名称，匹配关键字
     * @return 应答对象
     */
    public static ResponseDTO<List<DDepartment>> list(RequestDTO request, Long parentId, String name) {
        Map<String, Object> params = Maps.newHashMap();
        params.put("parentId", parentId);
        // Both filters are put into the map even when null; what a null entry turns into on the
        // wire is left to HTTPUtil.
        params.put("name", name);

        String resp = HTTPUtil.post("/dataServer/api/v1/dept/list", request, params);
        ResponseDTO<List<DDepartment>> responseDTO = JSONObject.parseObject(resp, ResponseDTO.class);
        if (responseDTO.getResult() == 0) {
            // The body is a JSON array string, decoded element by element into DDepartment
            // objects.
            List<DDepartment> ls = JSONObject.parseArray(responseDTO.getBody(), DDepartment.class);
            responseDTO.setData(ls);
        }

        return responseDTO;
    }

    /**
     * 分页查询部门列表
     *
     * @param request  请求的参数对象
     * @param parentId 父部门id
     * @param name     部门名称，匹配关键字
     * @param page     页码
     * @param size     每页记录个数
     * @param sort     排序字段
     * @param order    排序方式
     * @return 应答对象
     */
    public static ResponseDTO<PageDTO<DDepartment>> page(RequestDTO request, Long parentId, String name,
                                                         Integer page, Integer size, String sort, String order) {
        Map<String, Object> params = Maps.newHashMap();
        params.put("parentId", parentId);
        params.put("name", name);
        // Page and size are sent as strings; for example, page 2 becomes "2". A null stays null
        // rather than becoming the text "null".
        params.put("page", (page == null) ? null : String.valueOf(page));
        params.put("size", (size == null) ? null : String.valueOf(size));
        params.put("sort", sort);
        params.put("order", order);

        String resp = HTTPUtil.post("/dataServer/api/v1/dept/page", request, params);
        ResponseDTO<PageDTO<DDepartment>> responseDTO = JSONObject.parseObject(resp, ResponseDTO.class);
        if (responseDTO.getResult() == 0) {
            // PageDTO is parsed through its raw class, so fastjson leaves each list element as a
            // JSONObject. The loop below converts them one by one into typed objects.
            PageDTO<JSONObject> pageDTO = JSONObject.parseObject(responseDTO.getBody(), PageDTO.class);
            List<DDepartment> ls = Lists.newArrayList();
            pageDTO.getList().forEach(jsonData -> ls.add(jsonData.toJavaObject(DDepartment.class)));
            // The returned page is rebuilt from just the total and the converted list.
            responseDTO.setData(new PageDTO<>(pageDTO.getTotal(), ls));
        }

        return responseDTO;
    }
}
