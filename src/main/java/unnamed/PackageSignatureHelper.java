/*
 * Looks up the package with its signatures, hashes only the first certificate and hex-encodes the
 * digest byte by byte. A missing package or unavailable algorithm is logged and gives null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.huawei.music.common.core.log.AppLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The SHA-256 digest, as upper-case hex, of an installed package's first signing certificate;
 * null when the package or its signature is not found.
 */
public final class PackageSignatureHelper {
    private PackageSignatureHelper() {
    }

    public static String getSignature(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            // Two characters per byte: a 32-byte SHA-256 digest gives 64.
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02X pads to two upper-case digits. Byte 0x0A gives "0A", and a negative byte
                // such as -1 prints as "FF".
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // Only the exception class name is logged; the caller gets the same null as for a
            // missing signature.
            AppLogger.error("PackageSignatureHelper", "getSignature failed: " + e.getClass().getSimpleName());
            return null;
        }
    }
}
