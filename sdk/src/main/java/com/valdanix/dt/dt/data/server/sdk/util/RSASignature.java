/*
 * Signs a request by joining appKey, body and timestamp with no separator and signing the UTF-8
 * bytes with SHA256withRSA.
 */
package com.valdanix.dt.dt.data.server.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * 请求签名的工具：以应用的RSA私钥对 appKey + body + timestamp 做 SHA256withRSA 签名
 */
public class RSASignature {

    /**
     * 计算请求的签名
     *
     * @param appKey     应用的appKey
     * @param body       请求体（JSON字符串）
     * @param timestamp  时间戳（毫秒）
     * @param privateKey 应用的RSA私钥（PKCS#8，Base64）
     * @return Base64形式的签名
     */
    public static String getSign(String appKey, String body, long timestamp, String privateKey) {
        try {
            // The MIME decoder skips line breaks and other non-Base64 characters, so a key split
            // across lines still decodes.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec));
            // A verifier must rebuild exactly this string; for example, demo-app, {} and
            // 1700000000000 give demo-app{}1700000000000.
            signature.update((appKey + body + timestamp).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            // A bad key or a missing algorithm surfaces as an unchecked exception that carries the
            // cause.
            throw new IllegalArgumentException("签名失败: " + e.getMessage(), e);
        }
    }
}
