// Stand-in for the app's string decryptor, whose key is not part of this source.
package crypto;

// The code hides this string from a reader; nothing is decoded: decrypt throws and the callers fall back as
// written.
public final class StringDecryptor {
    private StringDecryptor() {
    }

    public static String decrypt(String hex) throws Exception {
        throw new Exception("The decryption key is not available here");
    }
}
