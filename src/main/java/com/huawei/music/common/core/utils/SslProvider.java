package com.huawei.music.common.core.utils;

import com.huawei.music.common.core.exception.COMException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * ssl provider
 */
public interface SslProvider
{
    /**
     * Get Trust manager
     */
    X509TrustManager getTrustManager();

    /**
     * Get Hostname verifier
     */
    HostnameVerifier getHostnameVerifier();

    /**
     * Get ssl socket factory
     */
    SSLSocketFactory getSslSocketFactory() throws COMException;
}
