/*
 * Text goes in as UTF-8, passes through the AES cipher built by cipher, and comes out as two hex
 * digits per byte; decrypt reverses each step with the same key text.
 */
package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of texts exchanged with the server and the web pages: the key is the MD5 digest
 * of the key text, the result is the cipher text in lower-case hex.
 */
public class Encryptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String data, String key) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(UTF8));
        StringBuilder hex = new StringBuilder(out.length * 2);
        for (byte b : out) {
            // High nibble first, masked so the byte's sign is dropped: byte -1 (0xff) gives "ff",
            // and byte 10 gives "0a".
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    public static String decrypt(String data, String key) throws Exception {
        String hex = data.trim();
        // Whitespace around the text is trimmed first; each byte needs two digits, so an odd
        // length cannot be decoded.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd length cipher text");
        }
        byte[] in = new byte[hex.length() / 2];
        for (int i = 0; i < in.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            // Character.digit gives -1 for a character that is not a hex digit.
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex cipher text");
            }
            in[i] = (byte) ((hi << 4) | lo);
        }
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), UTF8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // MD5 always gives 16 bytes, so any key text yields a 128-bit AES key.
        byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"));
        return cipher;
    }
}
