/*
 * Builds the request token from three strings joined in a fixed order: appKey, then params, then
 * pageName.
 */
package cn.com.oblenex.venvy.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {

    /** The request's Token: MD5 (lower-case hex) of appKey + params + pageName. */
    public static String vvcommontokenencryption(String appKey, String params, String pageName) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((appKey + params + pageName).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two hex digits: b & 0xff turns -1 into 255, giving "ff", so
                // the 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
