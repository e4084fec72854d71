package dominio;

import com.allerex.i.IssuerDao;

/**
 * The current issuer: the one whose id IssuerDao holds.
 */
public enum IssuerSingleton {

	INSTANCE;

	public Issuer getIssuer() {
		return IssuerDao.INSTANCE.getIssuer();
	}

}
