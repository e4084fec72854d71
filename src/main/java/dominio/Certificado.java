/*
 * A JPA entity that holds one certificate's bytes as a large object, with an id the database
 * generates and the owning issuer's id as a plain int.
 */
package dominio;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

/**
 * An issuer's certificate, as the DER bytes of its .cer file.
 */
@Entity
public class Certificado {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	/**
	 * Stays 0 until setEmisor is called.
	 */
	private int emisor;

	@Lob
	private byte[] certificado;

	public byte[] getCertificado() {
		return certificado;
	}

	public void setCertificado(byte[] certificado) {
		this.certificado = certificado;
	}

	public void setEmisor(int emisor) {
		this.emisor = emisor;
	}

}
