/*
 * Runs one SQL statement with positional parameters over a plain JDBC connection to the URL in the
 * hibernate.connection.url system property.
 */
package com.allerex.h;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Writes test rows straight into the database the tests point Hibernate at.
 */
public final class Database {

	public static void sql(String statement, Object... values) throws SQLException {

		// A Hibernate session is obtained first, so Hibernate is set up before the raw connection
		// is opened.
		HibernateSupport.getSession();

		try (Connection connection = DriverManager.getConnection(System.getProperty("hibernate.connection.url"), "sa", "");
				PreparedStatement prepared = connection.prepareStatement(statement)) {
			for(int i = 0; i < values.length; i++) {
				// JDBC parameters are 1-based, hence i + 1.
				prepared.setObject(i + 1, values[i]);
			}
			prepared.execute();
		}

	}

}
