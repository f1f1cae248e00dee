// Stand-in for the Huawei security kit's com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier (not served).
package com.huawei.secure.android.common.ssl.hostname;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * Strict host name check of the server certificate: the host must equal one of the certificate's
 * DNS names (or its CN when it has none); a "*." wildcard covers exactly one label.
 */
public class StrictHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            Certificate[] certificates = session.getPeerCertificates();
            if (certificates.length == 0 || !(certificates[0] instanceof X509Certificate)) {
                return false;
            }
            List<String> names = namesOf((X509Certificate) certificates[0]);
            String hostName = host.toLowerCase(Locale.ENGLISH);
            for (String name : names) {
                if (matches(hostName, name.toLowerCase(Locale.ENGLISH))) {
                    return true;
                }
            }
            return false;
        } catch (SSLException | CertificateParsingException e) {
            return false;
        }
    }

    private static List<String> namesOf(X509Certificate certificate)
            throws CertificateParsingException {
        List<String> names = new ArrayList<>();
        Collection<List<?>> alternativeNames = certificate.getSubjectAlternativeNames();
        if (alternativeNames != null) {
            for (List<?> entry : alternativeNames) {
                if (entry.size() >= 2 && Integer.valueOf(2).equals(entry.get(0))) {
                    names.add((String) entry.get(1));
                }
            }
        }
        if (names.isEmpty()) {
            // RFC 2253 form, e.g. "CN=example.com,O=Example": attributes split at unescaped commas
            for (String attribute : certificate.getSubjectX500Principal().getName().split("(?<!\\\\),")) {
                if (attribute.regionMatches(true, 0, "CN=", 0, 3)) {
                    names.add(attribute.substring(3));
                }
            }
        }
        return names;
    }

    private static boolean matches(String host, String pattern) {
        if (pattern.startsWith("*.")) {
            String suffix = pattern.substring(1);
            int firstDot = host.indexOf('.');
            return firstDot > 0 && host.substring(firstDot).equals(suffix) && suffix.indexOf('.', 1) > 0;
        }
        return host.equals(pattern);
    }
}
