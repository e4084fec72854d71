/*
 * A JPA entity for an issuer, with an int id the database generates and an RFC and name set
 * through setters.
 */
package dominio;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * An issuer of invoices. The first one takes id 1.
 */
@Entity
public class Issuer {

	/**
	 * A primitive int, so a new issuer reads 0 until the database assigns its id on save.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	private String rfc;

	private String name;

	public int getId() {
		return id;
	}

	public String getRfc() {
		return rfc;
	}

	public void setRfc(String rfc) {
		this.rfc = rfc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
