/*
 * Checks that Encryptor round-trips text, including non-ASCII characters, under the same key and
 * hides the plaintext.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class EncryptorTest {

    @Test
    public void decryptsWhatItEncryptedAndOnlyWithTheKey() throws Exception {
        String plain = "{\"token\":\"abc\",\"名\":1}";
        String cipher = Encryptor.encrypt(plain, "k1");
        assertFalse(cipher.contains("token"));
        assertEquals(plain, Encryptor.decrypt(cipher, "k1"));
        // A wrong key either throws or gives text unlike the original; either outcome passes.
        try {
            assertFalse(plain.equals(Encryptor.decrypt(cipher, "k2")));
        } catch (Exception expected) {
            // a wrong key mostly fails the padding check
        }
    }
}
