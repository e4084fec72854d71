package com.allerex.s;

/**
 * What the setup dialog asks for.
 */
public class LoginData {

	public String rfc;

	public String name;

	/** Path of the issuer's certificate (.cer) */
	public String certificate;

}
