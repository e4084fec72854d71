package dominio;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A parameter of an issuer. The same parameter id exists once per emisor, so the row has a key
 * of its own and "id" in HQL names the parameter id.
 */
@Entity
public class Parametro {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer clave;

	private Integer id;

	private int emisor;

	private String valor;

	private String descripcion;

	public void setId(Integer id) {
		this.id = id;
	}

	public void setEmisor(int emisor) {
		this.emisor = emisor;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

}
