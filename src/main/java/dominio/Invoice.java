/*
 * A JPA entity for one issued document. Its String id is not generated, so it must be set before
 * the invoice is stored. The five getters match the five columns of the invoice table.
 */
package dominio;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * An issued document, keyed by its folio key.
 */
@Entity
public class Invoice {

	@Id
	private String id;

	/** Epoch milliseconds */
	private Long date;

	private String category;

	private Integer state;

	private String clientName;

	private String uuid;

	private String clientRfc;

	private String serie;

	private String documentName;

	/** "S" when sent, "N" otherwise */
	private String enviado;

	private Integer folio;

	/**
	 * The issuer's id; client queries match it against the current issuer.
	 */
	private int emisor;

	public Long getDate() {
		return date;
	}

	public Integer getState() {
		return state;
	}

	public String getClientName() {
		return clientName;
	}

	public String getClientRfc() {
		return clientRfc;
	}

	public Integer getFolio() {
		return folio;
	}

	public void setEmisor(int emisor) {
		this.emisor = emisor;
	}

}
