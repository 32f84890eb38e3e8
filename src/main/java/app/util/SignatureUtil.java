/*
 * Reads the signing certificates of an installed package and turns one into a lowercase hex
 * digest. getSha1Fingerprint chains the two steps: it looks up the signatures and hashes the first
 * one with SHA1.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class SignatureUtil {

    // 获取签名
    public static Signature[] getSignatures(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            // Returns null, after printing the stack trace, when no package has that name.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getDigestHex(Signature sig, String digest) {
        byte[] signature = sig.toByteArray();
        try {
            MessageDigest md = MessageDigest.getInstance(digest);
            if (md != null) {
                byte[] digestBytes = md.digest(signature);
                StringBuilder sb = new StringBuilder();
                // ORing with 0x100 forces three hex digits, and the substring keeps the last two
                // with any leading zero, e.g. byte 0x0A gives 10a and then 0a.
                for (byte digestByte : digestBytes) {
                    // 转16进制，注意与0xff按位与，
                    sb.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
                }
                return sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returned only when the digest algorithm is unavailable.
        return "error!";
    }

    public static String getSha1Fingerprint(Context context, String packageName, String digest) {
        Signature[] signatures = getSignatures(context, packageName);
        if (signatures != null) {
            for (Signature signature : signatures) {
                // Only the name SHA1 yields a value, taken from the first signature; any other
                // name, or a missing package, gives null.
                if ("SHA1".equals(digest))
                    return getDigestHex(signature, "SHA1");
            }
        }
        return null;
    }
}
