/*
 * The workbench view that builds the main window in its parent composite and passes focus to it.
 */
package com.zenvetec.e2500.ui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class MainView extends ViewPart {

	static final String ID = "com.zenvetec.e2500.view";

	private MainWindow window;

	@Override
	public void createPartControl(Composite parent) {
		window = new MainWindow(parent);
	}

	@Override
	public void setFocus() {
		window.setFocus();
	}

}
