package com.core.sdk.utils;

import com.core.sdk.manager.SDKManager;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding in Base64, the body encoding of the channel server's requests. encode
 * uses the key and IV of the settings; the server decodes with the same pair.
 */
public class AesUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encode(String content) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE, SDKManager.getKey(), SDKManager.getIv())
                    .doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64Utils.encode(data);
        } catch (Exception e) {
            throw new IllegalStateException("AES encode failed", e);
        }
    }

    public static String decode(String content, String key, String iv) throws Exception {
        byte[] data = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64Utils.decode(content));
        return new String(data, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
