package com.zenvetec.e2500.ui;

import com.allerex.j.ClientDataProvider;
import com.allerex.m.UiCallback;

/**
 * Refreshes the client panel's count from the data provider.
 */
final class ClientCountListener implements UiCallback {

	private MainWindow view;
	
	ClientCountListener(MainWindow view) {
		super();
		
		this.view = view;
	}

	@Override
	public final void run(Object count) {

		// The argument is ignored; the count is re-read from the provider, and layout applies the
		// changed label.
		view.clientPanel.setCount(ClientDataProvider.getInstance().getCount());
		
		view.layout(true);
		
	}

}
