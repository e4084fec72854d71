package com.allerex.c;

import dominio.Usuario;
import dominio.UsuarioSingleton;

import org.eclipse.swt.widgets.Display;

import com.allerex.F.WaitDialog;
import com.allerex.h.HibernateSupport;

/**
 * Logs in the user named as the operating system user while the wait dialog shows.
 */
public class DatabaseInitializer {

	private WaitDialog dialog;

	public DatabaseInitializer(WaitDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Queues the login, which runs once the dialog shows.
	 */
	public void prepare() {

		Display.getCurrent().asyncExec(() -> {
			login();
			dialog.close();
		});

	}

	public void start() {
		dialog.open();
	}

	/**
	 * The first user of a database without users is created with no series restriction.
	 */
	private void login() {

		String name = System.getProperty("user.name");
		Usuario usuario = (Usuario)HibernateSupport.getSession().load(Usuario.class, name);

		if(usuario == null && HibernateSupport.query("from Usuario").isEmpty()) {
			usuario = new Usuario();
			usuario.setName(name);
			HibernateSupport.getSession().save(usuario);
		}

		UsuarioSingleton.INSTANCE.setUsuario(usuario);

	}

}
