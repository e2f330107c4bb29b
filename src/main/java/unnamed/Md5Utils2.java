/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns 32 uppercase hex characters; if
 * hashing fails, the input is returned unchanged.
 */
package unnamed;

import java.security.MessageDigest;

public class Md5Utils2 {
    private static String HEX_CHARS="0123456789ABCDEF";
    public static String md5(String password){
        String result=password;
        try {
            MessageDigest messageDigest=MessageDigest.getInstance("MD5");
            byte[] bytes=messageDigest.digest(password.getBytes("UTF-8"));
            result=toHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    private static String toHex(byte[] bytes){
        StringBuilder stringBuilder=new StringBuilder();
        for (int i = 0,n=bytes.length;i<n;i++) {
            // Masking before shifting avoids sign extension: byte 0xAB, held as -85, gives 0xA0>>4
            // = 10, so 'A', then 0x0B = 11, so 'B'.
            stringBuilder.append(String.valueOf(HEX_CHARS.charAt((bytes[i]&0xf0)>>4)));
            stringBuilder.append(String.valueOf(HEX_CHARS.charAt(bytes[i]&0x0f)));
        }
        return stringBuilder.toString();
    }
}
