/*
 * Tests the main window against four seeded invoices: three of issuer 1, with clients Alfa and
 * Beta, and folio 4 of issuer 2. One window is built once for all tests, so the tests share its
 * state. Panels are read by child position: the search text, the table, then a count label.
 */
package com.zenvetec.e2500.ui;

import static com.allerex.h.Database.sql;
import static com.allerex.i.InvoiceDaoTest.invoice;
import static org.junit.Assert.*;

import dominio.Usuario;
import dominio.UsuarioSingleton;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Test;

import com.allerex.i.IssuerDao;
import com.allerex.w.EventBus;

public class MainWindowTest {

	private static MainWindow window;

	@BeforeClass
	public static void open() throws Exception {

		sql("delete from Invoice");
		IssuerDao.INSTANCE.setIssuerId(1);
		UsuarioSingleton.INSTANCE.setUsuario(new Usuario());
		invoice(1, 1000, "A", 0, "Alfa", "u-1", "AAA010101AAA", "F", "Factura", "S", 1);
		invoice(2, 2000, "A", 0, "Beta", "u-2", "BBB010101BBB", "F", "Factura", "N", 1);
		invoice(3, 3000, "A", 0, "Alfa", "u-3", "AAA010101AAA", "F", "Factura", "N", 1);
		invoice(4, 4000, "A", 0, "Gama", "u-4", "CCC010101CCC", "F", "Factura", "N", 2);

		window = new MainWindow(new Shell());

	}

	private static Table table(SearchPanel<?> panel) {
		return (Table)panel.getChildren()[1];
	}

	private static String shown(SearchPanel<?> panel) {

		// Joins the count label with the first column of each row, so a single assert checks both
		// the count and the order.
		StringBuilder rows = new StringBuilder(((Label)panel.getChildren()[2]).getText());
		for(int i = 0; i < table(panel).getItemCount(); i++) {
			rows.append(" | ").append(table(panel).getItem(i).getText(0));
		}
		return rows.toString();

	}

	@Test
	public void searchesInvoices() {

		Text search = (Text)window.invoicePanel.getChildren()[0];
		// Only issuer 1's folios appear, newest first.
		assertEquals("3 registros | 3 | 2 | 1", shown(window.invoicePanel));
		// AAA01 matches the RFC of Alfa's invoices, folios 3 and 1.
		search.setText("AAA01");
		assertEquals("2 registros | 3 | 1", shown(window.invoicePanel));
		search.setText("");
		assertEquals("3 registros | 3 | 2 | 1", shown(window.invoicePanel));

	}

	@Test
	public void searchesClients() {

		Text search = (Text)window.clientPanel.getChildren()[0];
		// Each client is listed once: Alfa has two invoices but one row, and Gama belongs to
		// issuer 2.
		assertEquals("2 registros | Alfa | Beta", shown(window.clientPanel));
		search.setText("BBB");
		assertEquals("1 registros | Beta", shown(window.clientPanel));
		search.setText("");
		assertEquals("2 registros | Alfa | Beta", shown(window.clientPanel));

	}

	@Test
	public void switchesViews() {

		((Button)window.getChildren()[1]).notifyListeners(SWT.Selection, new Event());
		// The second button shows the client panel and hides the invoice panel; the first button
		// reverses that.
		assertTrue(window.clientPanel.getVisible());
		assertFalse(window.invoicePanel.getVisible());

		((Button)window.getChildren()[0]).notifyListeners(SWT.Selection, new Event());
		assertTrue(window.invoicePanel.getVisible());
		assertFalse(window.clientPanel.getVisible());

	}

	@Test
	public void selectsRowsAndReloadsOnUpdate() throws Exception {

		table(window.invoicePanel).setSelection(1);
		table(window.invoicePanel).notifyListeners(SWT.Selection, new Event());
		// selectedId takes the selected row index, 1, not the folio shown in that row.
		assertEquals(Integer.valueOf(1), window.selectedId);

		// A CLIENT_SELECT event carrying 0 selects row 0 of the client table and sets selectedId
		// to 0.
		EventBus.INSTANCE.post("CLIENT_SELECT", 0);
		assertEquals(Integer.valueOf(0), window.selectedId);
		assertEquals(0, table(window.clientPanel).getSelectionIndex());

		invoice(5, 5000, "A", 0, "Delta", "u-5", "DDD010101DDD", "F", "Factura", "N", 1);
		// INVOICE_NEEDS_UPDATE reloads the table, so the new folio 5 appears first and the count
		// becomes 4.
		EventBus.INSTANCE.post("INVOICE_NEEDS_UPDATE", null);
		assertEquals("4 registros | 5 | 3 | 2 | 1", shown(window.invoicePanel));
		// Removes folio 5 and reloads again, so the shared window is back to three invoices for
		// the other tests.
		sql("delete from Invoice where folio = 5");
		EventBus.INSTANCE.post("INVOICE_NEEDS_UPDATE", null);

	}

}
