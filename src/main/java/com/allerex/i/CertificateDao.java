package com.allerex.i;

import dominio.Certificado;

import java.util.HashMap;
import java.util.List;

import com.allerex.h.HibernateSupport;

/**
 * Utility class to abstract database access to Certificado objects
 *
 */
public enum CertificateDao {

    INSTANCE;

	/**
	 * Returns the first certificate stored for the current issuer id, or null when there is none.
	 */
	public static Certificado findCertificate() {

		HashMap<String, Object> parameters = new HashMap<>();
		parameters.put("emisor", IssuerDao.INSTANCE.getIssuerId());
		
		HibernateSupport.getSession();
		List<Certificado> result = HibernateSupport.query("from Certificado where emisor = :emisor", parameters);
		
		if(result.size() > 0) {
			return result.get(0);
		} else {
			return null;
		}
	
	}

	public static boolean saveCertificate(Certificado certificate) {

		// The certificate always takes the current issuer id before saving.
		certificate.setEmisor(IssuerDao.INSTANCE.getIssuerId());
		return HibernateSupport.getSession().save(certificate);
	}

}
