package com.zenvetec.e2500.ui;

import com.allerex.j.InvoiceDataProvider;
import com.allerex.m.UiCallback;
import com.allerex.w.EventBus;

/**
 * Passes the invoice panel's filter to the data provider and signals that the invoices need an update.
 */
final class InvoiceUpdateListener implements UiCallback {

	private MainWindow view;
	
	InvoiceUpdateListener(MainWindow view) {
		super();
		
		this.view = view;
	}

	@Override
	public final void notifyUpdate() {
		
		// The filter is set before posting, so handlers of INVOICE_NEEDS_UPDATE read the new
		// filter.
		InvoiceDataProvider.getInstance().setFilter(view.invoicePanel.getFilter());
		
		EventBus.INSTANCE.post("INVOICE_NEEDS_UPDATE", null);
		
	}

}
