package com.zenvetec.e2500.ui;

import com.allerex.j.InvoiceDataProvider;
import com.allerex.m.UiCallback;

/**
 * Refreshes the invoice panel's count from the data provider.
 */
final class InvoiceCountListener implements UiCallback {

	private MainWindow view;
	
	InvoiceCountListener(MainWindow view) {
		super();
		
		this.view = view;
	}

	@Override
	public final void run(Object count) {

		// The argument is ignored; the count is re-read from the provider, and layout applies the
		// changed label.
		view.invoicePanel.setCount(InvoiceDataProvider.getInstance().getCount());
		
		view.layout(true);
		
	}

}
