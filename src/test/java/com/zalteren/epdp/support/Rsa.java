/*
 * Encrypts text for tests as a client would: the classpath PEM public key is cut down to its
 * Base64 body and used for RSA PKCS#1 v1.5 encryption, and the result is returned as Base64.
 */
package com.zalteren.epdp.support;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.springframework.core.io.ClassPathResource;

/** Encrypts a password as a client does, with the shipped public key. */
public final class Rsa {

    private Rsa() {
    }

    public static String encrypt(String text) throws Exception {
        // Strips the dash-framed BEGIN and END lines and all whitespace, so only the Base64 X.509
        // key body is left to decode.
        String pem = new String(new ClassPathResource("rsa/public_key.pem").getInputStream().readAllBytes(),
                StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pem))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
