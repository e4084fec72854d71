package com.allerex.C;

/**
 * The bytes are no certificate.
 */
public class CertificateLoadException extends Exception {

	private static final long serialVersionUID = 1L;

	public CertificateLoadException(Throwable cause) {
		super(cause);
	}

}
