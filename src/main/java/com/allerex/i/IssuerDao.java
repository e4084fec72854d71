package com.allerex.i;

import dominio.Issuer;

import java.util.HashMap;
import java.util.List;

import com.allerex.h.HibernateSupport;

/**
 * Utility class to handle database access of Emisor objects
 * 
 */
public enum IssuerDao {

    INSTANCE;

    /**
     * Current issuer id. It is 1 until setIssuerId is called, and every emisor filter in these
     * DAOs reads it.
     */
    private int issuerId = 1;
	
	/**
	 * Returns every issuer, not only the current one.
	 */
	public static List<Issuer> findAllIssuers() {

		HibernateSupport.getSession();
		return HibernateSupport.query("from Issuer");
		
	}

	/**
	 * Null when no issuer has the current id.
	 */
	public final Issuer getIssuer() {

		HashMap<String, Object> parameterMap = new HashMap<>();
		
		parameterMap.put("csc", issuerId);

		HibernateSupport.getSession();
		List<Issuer> results = HibernateSupport.query("from Issuer WHERE id = :csc", parameterMap);
		
		if(results.size() > 0) {
			return results.get(0);
		} else {
			return null;
		}
		
	}

	public static boolean saveIssuer(Issuer issuer) {
		
		return HibernateSupport.getSession().save(issuer);
		
	}

	public final int getIssuerId() {
		return this.issuerId;
	}

	public final void setIssuerId(int emisor) {
		this.issuerId = emisor;
	}

}
