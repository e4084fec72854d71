/*
 * Persisted serie of folios of an issuer: an identity-generated id, the serie name and the int id
 * of the issuer that owns it.
 */
package dominio;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A serie of folios of an issuer.
 */
@Entity
public class Serie {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	private String serie;

	private int emisor;

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public void setEmisor(int emisor) {
		this.emisor = emisor;
	}

}
