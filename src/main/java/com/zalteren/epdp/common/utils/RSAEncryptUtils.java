package com.zalteren.epdp.common.utils;

import com.zalteren.epdp.common.exception.ParamDataException;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Decrypts what clients encrypt with the public key rsa/public_key.pem (Base64 of
 * RSA/ECB/PKCS1Padding). The matching private key is rsa/private_key.pem on the class path.
 */
public final class RSAEncryptUtils {

    private static final String PRIVATE_KEY = "/rsa/private_key.pem";

    private static PrivateKey privateKey;

    private RSAEncryptUtils() {
    }

    private static synchronized PrivateKey privateKey() throws Exception {
        if (privateKey == null) {
            try (InputStream in = RSAEncryptUtils.class.getResourceAsStream(PRIVATE_KEY)) {
                String pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII)
                        .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
                privateKey = KeyFactory.getInstance("RSA")
                        .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
            }
        }
        return privateKey;
    }

    /**
     * @param encrypted Base64 of the RSA-encrypted UTF-8 text
     * @return the plain text
     * @throws ParamDataException when the text is not such a cipher text
     */
    public static String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey());
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            throw new ParamDataException("密码格式有误.");
        } catch (Exception e) {
            throw new IllegalStateException("RSA private key unreadable", e);
        }
    }
}
