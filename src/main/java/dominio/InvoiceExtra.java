package dominio;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;

/**
 * The files of an invoice, keyed by the same folio key.
 */
@Entity
public class InvoiceExtra {

	@Id
	private String id;

	@Lob
	private byte[] pdf;

	@Lob
	private String xml;

	@Lob
	private String xmlCanceled;

}
