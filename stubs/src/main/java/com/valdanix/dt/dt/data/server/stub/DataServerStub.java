package com.valdanix.dt.dt.data.server.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valdanix.dt.dt.data.server.dto.DicDTO;
import com.valdanix.dt.dt.data.server.dto.PageDTO;
import com.valdanix.dt.dt.data.server.dto.ResponseDTO;
import com.valdanix.dt.dt.data.server.dto.SyncUserDTO;
import com.valdanix.dt.dt.data.server.dto.dingtalk.DDepartment;
import com.valdanix.dt.dt.data.server.dto.dingtalk.DMessage;
import com.valdanix.dt.dt.data.server.dto.dingtalk.JSConfigDTO;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 钉钉数据服务（data server）的替身：真正的数据服务不属于本项目，此处以JDK的HttpServer
 * 在127.0.0.1上提供SDK调用的 /dataServer/api/v1/... 接口，数据取自 data-server.json，仅供示例与测试使用。
 * 钉钉的免密登录以 codes（授权码 → userid）代替。
 */
public class DataServerStub {
    private static final String PREFIX = "/dataServer/api/v1/";

    private final JSONObject app;
    private final PublicKey publicKey;
    private final List<DDepartment> depts;
    private final List<SyncUserDTO> users;
    private final JSONObject codes;
    private final String token = UUID.randomUUID().toString();
    private final String ticket = UUID.randomUUID().toString();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("data server stand-in on http://127.0.0.1:" + port);
    }

    /**
     * 启动替身
     *
     * @param port 端口，0表示取一个空闲端口
     * @return 已启动的服务
     */
    public static HttpServer start(int port) throws Exception {
        DataServerStub stub = new DataServerStub();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, stub::handle);
        server.start();
        return server;
    }

    private DataServerStub() throws Exception {
        JSONObject data;
        try (InputStream in = getClass().getResourceAsStream("/data-server.json")) {
            data = JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class);
        }
        app = data.getJSONObject("app");
        byte[] key = Base64.getDecoder().decode(app.getString("publicKey"));
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
        depts = data.getJSONArray("departments").toJavaList(DDepartment.class);
        users = data.getJSONArray("users").toJavaList(SyncUserDTO.class);
        codes = data.getJSONObject("codes");
    }

    private void handle(HttpExchange exchange) throws IOException {
        ResponseDTO<Object> resp = new ResponseDTO<>();
        try {
            Map<String, String> form = new HashMap<>();
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("&");
            while (scanner.hasNext()) {
                String[] pair = scanner.next().split("=", 2);
                form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
            }
            verify(form);
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            Object answer = answer(path, JSON.parseObject(form.get("body")));
            resp.setBody(answer instanceof String ? (String) answer : JSON.toJSONString(answer));
        } catch (Exception e) {
            resp.setResult(1);
            resp.setBody(e.getMessage());
        }
        byte[] out = JSON.toJSONBytes(resp);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /**
     * 校验appKey，并以应用的公钥校验 appKey + body + timestamp 的签名
     */
    private void verify(Map<String, String> form) throws GeneralSecurityException {
        if (!app.getString("appKey").equals(form.get("appKey"))) {
            throw new IllegalArgumentException("未知的appKey: " + form.get("appKey"));
        }
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(publicKey);
        signature.update((form.get("appKey") + form.get("body") + form.get("timestamp")).getBytes(StandardCharsets.UTF_8));
        if (!signature.verify(Base64.getDecoder().decode(form.get("sign")))) {
            throw new IllegalArgumentException("签名校验失败");
        }
    }

    private Object answer(String path, JSONObject p) throws GeneralSecurityException {
        switch (path) {
            case "common/accessToken":
                return token;
            case "common/jsConfig":
                return jsConfig(p.getString("agentID"), p.getString("url"));
            case "common/getUserByCode":
                String userid = codes.getString(p.getString("code"));
                return activeUsers().filter(u -> u.getUserid().equals(userid)).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("无效的授权码: " + p.getString("code")));
            case "dept/getById":
                return depts.stream().filter(d -> d.getId().equals(p.getLong("deptId"))).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("部门不存在: " + p.getLong("deptId")));
            case "dept/list":
                return deptList(p);
            case "dept/page":
                return page(deptList(p), p);
            case "user/getByIds":
                List<String> ids = Arrays.asList(p.getString("userIds").split(","));
                return activeUsers().filter(u -> ids.contains(u.getUserid())).collect(Collectors.toList());
            case "user/list":
                return userList(p);
            case "user/nameOrPy":
                String text = p.getString("nameOrPy");
                return activeUsers().filter(u -> u.getName().contains(text) || u.getPy().contains(text)).map(u -> {
                    DicDTO dic = new DicDTO();
                    dic.setCode(u.getUserid());
                    dic.setName(u.getName());
                    return dic;
                }).collect(Collectors.toList());
            case "user/page":
                return page(userList(p), p);
            case "user/sync":
                Date time = p.getDate("time");
                return users.stream().filter(u -> !u.getUpdateTime().before(time)).collect(Collectors.toList());
            case "message/send":
                List<DMessage> messages = JSON.parseArray(p.getString("messages"), DMessage.class);
                for (DMessage message : messages) {
                    if (activeUsers().noneMatch(u -> u.getUserid().equals(message.getUserid()))) {
                        throw new IllegalArgumentException("未知的接收人: " + message.getUserid());
                    }
                }
                return String.valueOf(messages.size());
            default:
                throw new IllegalArgumentException("未知的接口: " + path);
        }
    }

    private JSConfigDTO jsConfig(String agentId, String url) throws GeneralSecurityException {
        JSConfigDTO config = new JSConfigDTO();
        config.setAgentId(agentId);
        config.setCorpId(app.getString("corpId"));
        config.setTimeStamp(System.currentTimeMillis());
        config.setNonceStr(UUID.randomUUID().toString().replace("-", ""));
        // The ticket here is a random UUID per stub instance, not a jsapi_ticket issued by
        // DingTalk, so this signature follows DingTalk's JSAPI format but would not pass a real
        // DingTalk client's check.
        String plain = "jsapi_ticket=" + ticket + "&noncestr=" + config.getNonceStr()
                + "&timestamp=" + config.getTimeStamp() + "&url=" + url;
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(plain.getBytes(StandardCharsets.UTF_8));
        config.setSignature(String.format("%040x", new BigInteger(1, digest)));
        return config;
    }

    private Stream<SyncUserDTO> activeUsers() {
        return users.stream().filter(u -> !u.isDeleted());
    }

    private List<DDepartment> deptList(JSONObject p) {
        Long parentId = p.getLong("parentId");
        String name = p.getString("name");
        return depts.stream().filter(d -> parentId == null || parentId.equals(d.getParentId()))
                .filter(d -> name == null || d.getName().contains(name)).collect(Collectors.toList());
    }

    private List<SyncUserDTO> userList(JSONObject p) {
        String deptId = p.getString("deptId");
        String name = p.getString("name");
        String py = p.getString("py");
        String mobile = p.getString("mobile");
        return activeUsers().filter(u -> deptId == null || deptId.equals(String.valueOf(u.getDeptId())))
                .filter(u -> name == null || u.getName().contains(name))
                .filter(u -> py == null || u.getPy().startsWith(py))
                .filter(u -> mobile == null || mobile.equals(u.getMobile())).collect(Collectors.toList());
    }

    /**
     * 按sort字段、order（asc/desc）排序后分页，页码从1开始；total为分页前的记录数
     */
    @SuppressWarnings("unchecked")
    private PageDTO<JSONObject> page(List<?> rows, JSONObject p) {
        List<JSONObject> list = JSON.parseArray(JSON.toJSONString(rows), JSONObject.class);
        String sort = p.getString("sort");
        if (sort != null) {
            Comparator<JSONObject> comparator = Comparator.comparing(o -> (Comparable<Object>) o.get(sort),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            list.sort("desc".equalsIgnoreCase(p.getString("order")) ? comparator.reversed() : comparator);
        }
        int page = p.containsKey("page") ? p.getIntValue("page") : 1;
        int size = p.containsKey("size") ? p.getIntValue("size") : 10;
        int from = Math.min((page - 1) * size, list.size());
        return new PageDTO<>(list.size(), list.subList(from, Math.min(from + size, list.size())));
    }
}
