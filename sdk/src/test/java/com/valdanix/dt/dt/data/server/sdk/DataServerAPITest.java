/*
 * Runs each SDK call against a DataServerStub that is started once on a free local port, using one
 * shared RequestDTO signed with the app key read from the classpath. Each test expects values that
 * follow from the stub's data file and its filtering, paging and signature rules, so changing
 * either changes the expected lists here. Failure cases check for a nonzero result and a body
 * naming the bad input, and some also check for null data.
 */
package com.valdanix.dt.dt.data.server.sdk;

import com.sun.net.httpserver.HttpServer;
import com.valdanix.dt.dt.data.server.dto.DicDTO;
import com.valdanix.dt.dt.data.server.dto.PageDTO;
import com.valdanix.dt.dt.data.server.dto.RequestDTO;
import com.valdanix.dt.dt.data.server.dto.ResponseDTO;
import com.valdanix.dt.dt.data.server.dto.SyncUserDTO;
import com.valdanix.dt.dt.data.server.dto.dingtalk.DDepartment;
import com.valdanix.dt.dt.data.server.dto.dingtalk.DMessage;
import com.valdanix.dt.dt.data.server.dto.dingtalk.DUser;
import com.valdanix.dt.dt.data.server.dto.dingtalk.JSConfigDTO;
import com.valdanix.dt.dt.data.server.stub.DataServerStub;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * SDK的各个接口，经由数据服务的替身（stubs/）
 */
public class DataServerAPITest {
    private static HttpServer server;
    private static RequestDTO request;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port; request() reads that port back from the server
        // address, so it must run after this line.
        server = DataServerStub.start(0);
        // Scanner.next returns only the first token without whitespace, so the key resource must
        // hold the Base64 key with no line breaks or spaces.
        request = request(new Scanner(DataServerStub.class.getResourceAsStream("/app-private.key")).next());
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    private static RequestDTO request(String privateKey) {
        RequestDTO request = new RequestDTO();
        request.setUrl("http://127.0.0.1:" + server.getAddress().getPort());
        // This must equal the appKey in the stub's data file, or the stub refuses the request
        // before it checks the signature.
        request.setAppKey("demo-app");
        request.setPrivateKey(privateKey);
        return request;
    }

    private static List<String> userids(List<? extends DUser> users) {
        return users.stream().map(DUser::getUserid).collect(Collectors.toList());
    }

    private static List<Long> deptIds(List<DDepartment> depts) {
        return depts.stream().map(DDepartment::getId).collect(Collectors.toList());
    }

    @Test
    public void accessTokenStaysTheSame() {
        ResponseDTO<String> token = DTCommonAPI.accessToken(request);
        assertEquals(0, token.getResult());
        // 36 is the length of a UUID string with its four hyphens, which is what the stub hands
        // out as its token.
        assertEquals(36, token.getData().length());
        // The stub makes its token once per instance, so repeated calls give the same value.
        assertEquals(token.getData(), DTCommonAPI.accessToken(request).getData());
    }

    @Test
    public void jsConfig() {
        JSConfigDTO config = DTCommonAPI.jsConfig(request, "agent-1", "http://127.0.0.1/page").getData();
        assertEquals("agent-1", config.getAgentId());
        assertEquals("ding-corp-demo", config.getCorpId());
        // A SHA-1 digest is 20 bytes, printed as 40 lowercase hex digits.
        assertTrue(config.getSignature().matches("[0-9a-f]{40}"));
    }

    @Test
    public void getUserByCode() {
        assertEquals("张三", DTCommonAPI.getUserByCode(request, "code-zhangsan").getData().getName());

        ResponseDTO<DUser> unknown = DTCommonAPI.getUserByCode(request, "code-nobody");
        assertNotEquals(0, unknown.getResult());
        assertTrue(unknown.getBody().contains("code-nobody"));
        assertNull(unknown.getData());
    }

    @Test
    public void departmentById() {
        assertEquals("研发部", DTDepartmentAPI.getById(request, 2L).getData().getName());
    }

    @Test
    public void departmentList() {
        assertEquals(Arrays.asList(2L, 3L), deptIds(DTDepartmentAPI.list(request, 1L, null).getData()));
        assertEquals(Arrays.asList(4L, 5L), deptIds(DTDepartmentAPI.list(request, null, "组").getData()));
    }

    @Test
    public void departmentPage() {
        // Sorted by id in descending order, the five departments run 5, 4, 3, 2, 1; page 2 of size
        // 2 starts at index (2-1)*2 = 2, giving 3 and 2, while total stays 5.
        PageDTO<DDepartment> page = DTDepartmentAPI.page(request, null, null, 2, 2, "id", "desc").getData();
        assertEquals(5, page.getTotal());
        assertEquals(Arrays.asList(3L, 2L), deptIds(page.getList()));
    }

    @Test
    public void userByIds() {
        // Results follow the stub's data order, not the requested order, and u05 drops out because
        // it is marked deleted.
        assertEquals(Arrays.asList("u01", "u03"), userids(DTUserAPI.getById(request, "u03,u01,u05").getData()));
    }

    @Test
    public void userList() {
        // deptId travels as a string and is compared with the text form of each user's numeric
        // deptId.
        assertEquals(Arrays.asList("u01", "u02"), userids(DTUserAPI.list(request, "4", null, null, null).getData()));
        // All filters apply together: name by substring, py by prefix and mobile by exact match.
        assertEquals(Arrays.asList("u01"), userids(DTUserAPI.list(request, null, "张", "zh", "13800000001").getData()));
    }

    @Test
    public void userNameOrPy() {
        List<DicDTO> dic = DTUserAPI.nameOrPy(request, "zhang").getData();
        assertEquals(1, dic.size());
        assertEquals("u01", dic.get(0).getCode());
        assertEquals("张三", dic.get(0).getName());
    }

    @Test
    public void userPage() {
        // Deleted u05 is left out, so total is 4; sorted by mobile in descending order, page 1 of
        // size 3 holds the first three.
        PageDTO<DUser> page = DTUserAPI.page(request, null, null, null, null, 1, 3, "mobile", "desc").getData();
        assertEquals(4, page.getTotal());
        assertEquals(Arrays.asList("u04", "u03", "u02"), userids(page.getList()));
    }

    @Test
    public void userSyncIncludesDeleted() throws Exception {
        // Unlike the other user queries, sync returns users updated at or after this moment,
        // including deleted ones.
        List<SyncUserDTO> users = DTUserAPI.sync(request, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-03-01 08:30:00")).getData();
        assertEquals(Arrays.asList("u03", "u05"), userids(users));
        assertTrue(users.get(1).isDeleted());
    }

    @Test
    public void sendMessages() {
        DMessage message = new DMessage();
        message.setUserid("u02");
        message.setContent("你好");
        // The varargs form sends both messages and gets their count back as text; the second form
        // passes the messages array as a raw JSON string.
        assertEquals("2", DTMessageAPI.send(request, message, message).getData());
        assertEquals("1", DTMessageAPI.send(request, "[{\"userid\":\"u01\",\"content\":\"hi\"}]").getData());

        // u05 is a deleted user, so the stub treats it as an unknown recipient and rejects the
        // send.
        message.setUserid("u05");
        ResponseDTO<String> unknown = DTMessageAPI.send(request, message);
        assertNotEquals(0, unknown.getResult());
        assertTrue(unknown.getBody().contains("u05"));
    }

    @Test
    public void wrongPrivateKeyIsRefused() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // getEncoded on an RSA private key yields PKCS#8 bytes, the form getSign decodes, so the
        // request is signed without error but with a key that the stub's public key does not
        // match.
        String otherKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
        ResponseDTO<DDepartment> refused = DTDepartmentAPI.getById(request(otherKey), 2L);
        assertNotEquals(0, refused.getResult());
        // 签名 appears in the stub's text for a failed signature check.
        assertTrue(refused.getBody().contains("签名"));
        assertNull(refused.getData());
    }
}
