package com.zalteren.epdp.common.utils;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

/**
 * Digests for stored passwords.
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }

    /** @return the MD5 of the text's UTF-8 bytes as lower-case hex */
    public static String md5Encrypt(String text) {
        return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
    }
}
