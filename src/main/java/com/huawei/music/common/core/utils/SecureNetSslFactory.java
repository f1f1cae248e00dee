/*
 * Hands out the TLS pieces used for network connections: a trust manager, a hostname verifier and
 * an SSL socket factory. All three static getters delegate to one SslProvider instance held in a
 * static field. That provider builds new objects from the platform security library for each call,
 * using the application context. A trust-manager failure is logged and yields null; a
 * socket-factory failure is logged and thrown as COMException.
 */
package com.huawei.music.common.core.utils;

import android.content.Context;

import com.huawei.music.common.core.exception.COMException;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import unnamed.AppContextHolder;

/**
 * SSL factory class for security.
 */
public class SecureNetSslFactory
{
    /**
     * A single anonymous provider that every static getter below delegates to.
     */
    private static SslProvider sslProvider = new SslProvider()
    {
        @Override
        public X509TrustManager getTrustManager()
        {
            // A new trust manager is built on each call. If construction throws, both error lines
            // are logged, because control falls through the catch to the final log. Null is
            // returned both then and when the context is null, so callers must handle null.
            try
            {
                Context context = AppContextHolder.getContext();
                if (context != null)
                {
                    return new SecureX509TrustManager(context);
                }
            }
            catch (CertificateException
                | NoSuchAlgorithmException
                | KeyStoreException
                | IOException e)
            {
                AppLogger.error("SecureNetSSLSocketFactory", "Init HiCloudX509TrustManager exception");
            }

            AppLogger.error("SecureNetSSLSocketFactory", "App Context is null, init HiCloudX509TrustManager fail.");
            return null;
        }

        @Override
        public HostnameVerifier getHostnameVerifier()
        {
            // Returns a new verifier instance on each call.
            return new StrictHostnameVerifier();
        }

        @Override
        public SSLSocketFactory getSslSocketFactory() throws COMException
        {
            try
            {
                // The caught exception is not passed to the COMException, and the log line carries
                // only fixed text.
                return SecureSSLSocketFactoryNew.getInstance(AppContextHolder.getContext());
            }
            catch (GeneralSecurityException | IOException | IllegalAccessException e)
            {
                AppLogger.error("SecureNetSSLSocketFactory", "Init SSLSocketFactory exception");
                throw new COMException();
            }
        }
    };

    /**
     * Secure TrustManager
     */
    public static X509TrustManager getTrustManager()
    {
        // May return null; see the provider's getTrustManager.
        return sslProvider.getTrustManager();
    }

    /**
     * Hostname verifier
     */
    public static HostnameVerifier getHostnameVerifier()
    {
        return sslProvider.getHostnameVerifier();
    }

    /**
     * SSL socket Factory
     */
    public static SSLSocketFactory getSslSocketFactory() throws COMException
    {
        return sslProvider.getSslSocketFactory();
    }
}
