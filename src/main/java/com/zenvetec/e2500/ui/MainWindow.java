/*
 * Builds two buttons above an area that stacks the invoice and client search panels, and wires
 * everything through the EventBus. The buttons post VIEW_SWITCH, row selections post
 * INVOICE_SELECT or CLIENT_SELECT, and the data providers' counts come back as INVOICE_COUNT and
 * CLIENT_COUNT to listeners that hold this window. The constructor ends by asking each panel for a
 * first load.
 */
package com.zenvetec.e2500.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.allerex.j.ClientDataProvider;
import com.allerex.j.InvoiceDataProvider;
import com.allerex.k.InvoiceFilter;
import com.allerex.w.EventBus;

/**
 * The invoice and client lists, one shown at a time.
 */
public class MainWindow extends Composite {

	SearchPanel<InvoiceFilter> invoicePanel;

	SearchPanel<String> clientPanel;

	/** Index of the row selected last */
	Integer selectedId;

	public MainWindow(Composite parent) {

		super(parent, SWT.NONE);

		// Two columns for the buttons; the area below spans both.
		setLayout(new GridLayout(2, false));

		Button invoices = new Button(this, SWT.PUSH);
		invoices.setText("Facturas");
		invoices.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> EventBus.INSTANCE.post("VIEW_SWITCH", true)));

		Button clients = new Button(this, SWT.PUSH);
		clients.setText("Clientes");
		clients.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> EventBus.INSTANCE.post("VIEW_SWITCH", false)));

		// Both panels take the whole area, so showing one and hiding the other switches them
		Composite area = new Composite(this, SWT.NONE);
		area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		area.addListener(SWT.Resize, e -> {
			for(Control panel : area.getChildren()) {
				panel.setBounds(area.getClientArea());
			}
		});

		InvoiceUpdateListener invoiceUpdate = new InvoiceUpdateListener(this);
		invoicePanel = new SearchPanel<>(area, invoiceUpdate, "INVOICE_SELECT", text -> {
			InvoiceFilter filter = new InvoiceFilter();
			// An empty search becomes null, so the filter adds no text criterion; "ab" searches
			// for ab.
			filter.searchText = text.isEmpty() ? null : text;
			return filter;
		}, InvoiceDataProvider.getInstance()::getRow, "Folio", "Fecha", "Cliente", "RFC", "Estado");

		ClientUpdateListener clientUpdate = new ClientUpdateListener(this);
		// The client filter is the search text itself, the empty text included.
		clientPanel = new SearchPanel<>(area, clientUpdate, "CLIENT_SELECT", text -> text, ClientDataProvider.getInstance()::getRow, "Cliente", "RFC");
		clientPanel.setVisible(false);

		EventBus.INSTANCE.register("INVOICE_COUNT", new InvoiceCountListener(this));
		EventBus.INSTANCE.register("CLIENT_COUNT", new ClientCountListener(this));
		EventBus.INSTANCE.register("INVOICE_SELECT", new InvoiceSelectListener(this));
		EventBus.INSTANCE.register("CLIENT_SELECT", new ClientSelectListener(this));
		EventBus.INSTANCE.register("VIEW_SWITCH", new ViewSwitchListener(this));

		// Runs only after every topic above is registered.
		invoiceUpdate.notifyUpdate();
		clientUpdate.notifyUpdate();

	}

}
