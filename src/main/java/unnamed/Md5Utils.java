/*
 * MD5 helpers: md5Hex returns the lowercase hex digest of a byte array, or null if hashing fails,
 * and buildSign hashes an eight-character slice of its concatenated inputs into hex bytes.
 */
package unnamed;

import java.security.MessageDigest;

public class Md5Utils {

	public static final String md5Hex(byte[] src) {
		char[] md5str = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String result = null;
		try {
			// MD5 消息摘要
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			// 更新摘要
			messageDigest.update(src);
			// 取到摘要
			byte[] tmp = messageDigest.digest();
			int j = tmp.length;
			char[] str = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = tmp[i];
				// High nibble first; masking after >>> cancels sign extension, so byte 0xA3 gives
				// 'a' then '3', and 16 digest bytes become 32 chars.
				str[k++] = md5str[byte0 >>> 4 & 0xf];
				str[k++] = md5str[byte0 & 0xf];
			}
			result = new String(str);
		} catch (Exception ex) {
		}
		return result;
	}


	public static byte[] buildSign(String ret_code, int time, String kBackupPin) {
		StringBuffer testsb1 = new StringBuffer();
		if (ret_code != null) {
			testsb1.append(ret_code);
		}

		testsb1.append(time).append(kBackupPin);
		testsb1.append("mMcShCsTr");
		// E.g. ret_code "0000", time 12 and pin "ab" give "000012ab" plus the suffix, and chars 1
		// to 8 are "00012abm"; the suffix keeps the string long enough.
		String tempsign = testsb1.toString().substring(1, 9);//抽取key中的八位
		return md5Hex(tempsign.getBytes()).getBytes();
	}


}
