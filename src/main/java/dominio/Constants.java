package dominio;

public final class Constants {

	/** The sent state of an invoice */
	public static final int ESTADO_ENVIADO = 1;

}
