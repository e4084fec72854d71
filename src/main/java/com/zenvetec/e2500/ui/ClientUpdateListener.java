package com.zenvetec.e2500.ui;

import com.allerex.j.ClientDataProvider;
import com.allerex.m.UiCallback;
import com.allerex.w.EventBus;

/**
 * Passes the client panel's filter to the data provider and signals a client update.
 */
final class ClientUpdateListener implements UiCallback {

	private MainWindow view;
	
	ClientUpdateListener(MainWindow view) {
		super();
		
		this.view = view;
	}

	@Override
	public final void notifyUpdate() {
		
		// The filter is set before posting, so handlers of CLIENT_UPDATE read the new filter.
		ClientDataProvider.getInstance().setFilter(view.clientPanel.getFilter());
		
		EventBus.INSTANCE.post("CLIENT_UPDATE", null);
		
	}

}
