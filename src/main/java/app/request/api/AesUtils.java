/*
 * Encrypts text with AES in CBC mode with PKCS5 padding; encryptJsonBase64 serializes a JSON
 * object, encrypts its UTF-8 bytes through encryptAes, and returns the ciphertext as single-line
 * Base64.
 */
package app.request.api;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class AesUtils {
    public static byte[] encryptAes(String data, String charset, String key, String initVector) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and IV bytes come from ASCII, so cipher.init throws unless the key gives 16, 24 or
        // 32 bytes and the IV 16 bytes.
        byte[] raw = key.getBytes("ASCII");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(initVector.getBytes("ASCII"));
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(data.getBytes(charset));
    }

    public static String encryptJsonBase64(JSONObject data, String key, String initVector) throws Exception {
        byte[] aesData = AesUtils.encryptAes(data.toString(), StandardCharsets.UTF_8.name(), key, initVector);
        String result = new String(Base64.encode(aesData, Base64.NO_WRAP));
        return result.trim();
    }
}
