package com.zenvetec.e2500.ui;

import com.allerex.m.UiCallback;

/**
 * Selects the given id in the client panel.
 */
final class ClientSelectListener implements UiCallback {

	private MainWindow view;
	
	ClientSelectListener(MainWindow view) {
		super();
		
		this.view = view;
	}

	@Override
	public final void run(Object data) {

		// data must be an Integer; the id is also kept in view.selectedId.
		view.selectedId = (Integer)data;
		
		view.clientPanel.select(view.selectedId);
		
	}
	
}
