/*
 * Decrypts AesUtils output with the JDK's own AES/CBC/PKCS5Padding cipher, which pins the mode,
 * the padding, the key and IV encoding and the Base64 form.
 */
package app.request.api;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;

/**
 * Robolectric supplies a working org.json, which the plain Android stubs lack in local tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AesUtilsTest {

    @Test
    public void encryptedJsonDecryptsBack() throws Exception {
        JSONObject json = new JSONObject().put("city", "北京").put("ts", 1700000000L);
        // Both strings are 16 ASCII characters, giving a 16-byte AES-128 key and a 16-byte CBC IV.
        String key = "0123456789abcdef";
        String iv = "fedcba9876543210";
        String out = AesUtils.encryptJsonBase64(json, key, iv);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.US_ASCII)));
        // one line of plain Base64 (the JDK decoder refuses line breaks)
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(out));
        // The plaintext must match json.toString() byte for byte in UTF-8, which also covers the
        // non-ASCII city.
        assertEquals(json.toString(), new String(plain, StandardCharsets.UTF_8));
    }
}
