/*
 * Builds a SecureRandom from a new Bouncy Castle provider and returns null on failure, so callers
 * must check for null.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

/**
 * The Bouncy Castle secure random generator, or null when it is not available.
 */
public final class SecureRandomProvider {
    private SecureRandomProvider() {
    }

    public static SecureRandom getSecureRandom() {
        try {
            return SecureRandom.getInstance("DEFAULT", new BouncyCastleProvider());
        } catch (GeneralSecurityException e) {
            // Only the exception's class name is logged, not its message.
            AppLogger.error("SecureRandomProvider", "no Bouncycastle SecureRandom: " + e.getClass().getSimpleName());
            return null;
        }
    }
}
