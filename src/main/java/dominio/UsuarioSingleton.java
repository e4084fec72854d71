/*
 * Holds the logged user for the whole process; null until set.
 */
package dominio;

/**
 * The logged user.
 */
public enum UsuarioSingleton {

	INSTANCE;

	private Usuario usuario;

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

}
