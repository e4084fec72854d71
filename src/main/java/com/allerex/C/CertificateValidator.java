/*
 * Turns the bytes of a .cer file into an X.509 certificate with the standard CertificateFactory,
 * and wraps any parse failure in CertificateLoadException.
 */
package com.allerex.C;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public enum CertificateValidator {

	INSTANCE;

	/**
	 * Reads a certificate from the bytes of a .cer file.
	 */
	public X509Certificate parseCertificate(byte[] certificate) throws CertificateLoadException {

		try {
			return (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certificate));
		} catch(CertificateException e) {
			// The cause carries the parser's own message.
			throw new CertificateLoadException(e);
		}

	}

}
