package com.zenvetec.e2500.ui;

import com.allerex.m.UiCallback;

final class ViewSwitchListener implements UiCallback {

	private MainWindow view;
	
	ViewSwitchListener(MainWindow view) {
		super();
		
		this.view = view;
	}

	@Override
	public final void run(Object data) {
		
		// data must be a non-null Boolean: true shows invoices, false shows clients, never both.
		if((Boolean)data) {
			
			view.invoicePanel.setVisible(true);
			view.clientPanel.setVisible(false);
			
		} else {
			
			view.clientPanel.setVisible(true);
			view.invoicePanel.setVisible(false);
			
		}
		
	}

}
