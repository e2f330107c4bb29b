/*
 * Computes CRC32, MD5 and SHA-1 checksums of files by streaming their bytes, and renders digest
 * bytes as lowercase hex. The MD5 and SHA-1 methods share toHexString, while CRC32 uses
 * Long.toHexString in uppercase. Failures are swallowed: CRC32 and SHA-1 return null and MD5
 * returns "".
 */
package unnamed;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class FileHashUtils {

    /**
     * 获得crc32校验和。
     *
     * @param file 文件路径
     * @return 返回16进制的字符串
     */
    @SuppressLint("DefaultLocale")
    public static String getCrc32Hex(String file) {
        String crc32Hex = null;
        CRC32 crc = new CRC32();
        CheckedInputStream cis = null;
        FileInputStream fis = null;
        try {
            // Reads one byte per call through CheckedInputStream, which feeds every byte into crc.
            // The checksum is complete only after the stream hits -1.
            fis = new FileInputStream(new File(file));
            // 设置CRC的计算方式
            cis = new CheckedInputStream(fis, crc);

            // 将此处InputStream读到空，以使其checksum有效
            while (cis.read() != -1) {
            }

            // Long.toHexString does not zero-pad, so a checksum of 0x0000ABCD comes out as "ABCD",
            // not eight digits.
            crc32Hex = Long.toHexString(crc.getValue()).toUpperCase();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (cis != null) {
                try {
                    cis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return crc32Hex;
    }

    /**
     * 可以获取超过2G的文件的md5
     */
    public static String getFileMd5(String path) {
        String value = "";
        try {
            File file = new File(path);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            // Reading in 256 KB chunks keeps memory use fixed regardless of file size. The loop
            // ends when read returns -1 at end of file.
            byte[] buffer = new byte[256 * 1024];
            int len = 0;
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            try {
                in.close();
            } catch (Exception e) {
            }
            // An MD5 digest is 16 bytes, so the result is 32 lowercase hex characters.
            value = toHexString(digest.digest());
        } catch (Exception e) {
        }
        return value;
    }

    public static String getFileSha1(String path) {
        String value = null;
        try {
            File file = new File(path);
            FileInputStream in = new FileInputStream(file);
            MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
            int len;
            // This buffer is 10 MB per call. Reading ends on -1, and the 20-byte digest becomes 40
            // hex characters.
            byte[] buffer = new byte[1024 * 1024 * 10];
            while ((len = in.read(buffer)) > 0) {
                //该对象通过使用 update（）方法处理数据
                mDigest.update(buffer, 0, len);
            }
            //对于给定数量的更新数据，digest 方法只能被调用一次。在调用 digest 之后，MessageDigest 对象被重新设置成其初始状态。
            in.close();
            value = toHexString(mDigest.digest());
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 将一个字节数组转换为十六进制字符串。
     */
    public static String toHexString(byte[] bb) {
        StringBuffer buf = new StringBuffer(bb.length);
        for (byte b : bb) {
            // Masking turns the signed byte into 0–255. For example, byte -1 becomes 255, which is
            // "ff".
            int value = b & 0xff;
            String str = Integer.toHexString(value);
            // Values below 16 give a single digit, so a "0" is prepended. For example, 10 becomes
            // "0a", keeping two characters per byte.
            if (str.length() == 1) {
                buf = buf.append("0").append(str);
            } else {
                buf = buf.append(str);
            }
        }
        return String.valueOf(buf);
    }

    /**
     * Prints the MD5 and then the SHA-1 of one fixed file path. On failure, the lines read as an
     * empty string and "null" respectively.
     */
    public static void printFileHashes(String[] args) {
        System.out.println(FileHashUtils.getFileMd5("/usr/workspace/TastyFood/bin/TastyFood.apk"));
        System.out.println(FileHashUtils.getFileSha1("/usr/workspace/TastyFood/bin/TastyFood.apk"));
    }
}
