package com.allerex.h;

import dominio.Certificado;
import dominio.Cotizaciones;
import dominio.Invoice;
import dominio.InvoiceExtra;
import dominio.Issuer;
import dominio.Parametro;
import dominio.Serie;
import dominio.Usuario;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.query.Query;

/**
 * Holds the database session. Settings come from hibernate.properties, and system properties of
 * the same names override them.
 */
public class HibernateSupport {

	private static HibernateSupport instance;

	private Session session;

	private HibernateSupport(Session session) {
		this.session = session;
	}

	/**
	 * Connects to the database on the first call, which throws when that fails.
	 */
	public static synchronized HibernateSupport getSession() {

		if(instance == null) {

			// Inside the bundle Hibernate finds its own resources through the context class loader
			Thread thread = Thread.currentThread();
			ClassLoader loader = thread.getContextClassLoader();
			thread.setContextClassLoader(HibernateSupport.class.getClassLoader());

			try {
				Configuration configuration = new Configuration();
				for(Class<?> entity : new Class<?>[] { Invoice.class, InvoiceExtra.class, Cotizaciones.class, Issuer.class, Certificado.class, Parametro.class, Serie.class, Usuario.class }) {
					configuration.addAnnotatedClass(entity);
				}
				instance = new HibernateSupport(configuration.buildSessionFactory().openSession());
			} finally {
				thread.setContextClassLoader(loader);
			}

		}

		return instance;

	}

	public static <T> List<T> query(String hql) {
		return query(hql, Collections.emptyMap());
	}

	/**
	 * Binds the parameters the query names; collections bind as lists. The reserved keys
	 * __PAGINA__ (page, from 0) and __POR_PAGINA__ (page size) select one page when both are set.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> query(String hql, Map<String, Object> parameters) {

		Query<T> query = getSession().session.createQuery(hql);

		for(String name : query.getParameterMetadata().getNamedParameterNames()) {
			Object value = parameters.get(name);
			if(value instanceof Collection) {
				query.setParameterList(name, (Collection<?>)value);
			} else {
				query.setParameter(name, value);
			}
		}

		Integer page = (Integer)parameters.get("__PAGINA__");
		Integer pageSize = (Integer)parameters.get("__POR_PAGINA__");

		if(page != null && pageSize != null) {
			query.setFirstResult(page * pageSize);
			query.setMaxResults(pageSize);
		}

		return query.list();

	}

	/**
	 * Runs one write in its own transaction; false when it failed and was rolled back.
	 */
	private boolean write(Consumer<Session> work) {

		Transaction transaction = session.beginTransaction();

		try {
			work.accept(session);
			transaction.commit();
			return true;
		} catch(RuntimeException e) {
			transaction.rollback();
			return false;
		}

	}

	public boolean save(Object object) {
		return write(session -> session.save(object));
	}

	public boolean remove(Object object) {
		return write(session -> session.delete(object));
	}

	public void saveOrUpdate(Object object) {
		write(session -> session.saveOrUpdate(object));
	}

	/**
	 * Null when no row has the id.
	 */
	public Object load(Class<?> type, Serializable id) {
		return session.get(type, id);
	}

	/**
	 * Drops the object from the session without touching the database.
	 */
	public void purge(Object object) {
		session.evict(object);
	}

}
