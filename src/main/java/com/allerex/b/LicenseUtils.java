package com.allerex.b;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Checks activation keys: a key is the vendor's signature of the issuer's RFC.
 */
public final class LicenseUtils {

	/** The vendor's public key, which verifies the signatures */
	private static final String PUBLIC_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAErBX041D3UG/R/6VD2rcpulb49bblGzd7j8wIuh0gLquTkCippZfHgNDZXtdLvUdxlx6WKV+mj7VTJm3Z0mOKeA==";

	/** Written in the working directory when a new key was stored */
	public static final File ACTIVATION_MARKER = new File("e3000.activado");

	/** System property with the address of the licence server */
	public static final String SERVER_PROPERTY = "e3000.licencias.url";

	/**
	 * True once after a newly activated key was stored.
	 */
	public static boolean checkLicense() {
		return ACTIVATION_MARKER.delete();
	}

	/**
	 * True when the key is the Base64 SHA256withECDSA signature of the RFC under the vendor's key.
	 */
	public static boolean matches(String key, String rfc) {

		try {
			Signature signature = Signature.getInstance("SHA256withECDSA");
			signature.initVerify(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY))));
			signature.update(rfc.getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64.getDecoder().decode(key));
		} catch(GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}

	}

	/**
	 * Asks the licence server for the key of the RFC; throws when it refuses or does not answer.
	 */
	public static String generateLicense(String rfc) throws IOException {

		URL url = new URL(System.getProperty(SERVER_PROPERTY, "http://localhost:8403/licencia") + "?rfc=" + URLEncoder.encode(rfc, "UTF-8"));

		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}

	}

}
