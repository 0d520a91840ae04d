/*
 * Keeps the standard Base64 alphabet as a byte array built once at class load; the URL-safe
 * alphabet goes through the same call but is not stored.
 */
package oi;

public abstract class a_2 {
    public static final byte[] BASE64;

    static {
        // Loads ByteString before the alphabets are encoded.
        ByteString byteString = ByteString.d;
        BASE64 = x7.e_2.x("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").a;
        x7.e_2.x("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
