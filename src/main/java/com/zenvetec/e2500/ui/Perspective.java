/*
 * Hides the editor area, fixes the layout and fills the window with the main view, which gets no
 * title because showTitle is false.
 */
package com.zenvetec.e2500.ui;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Shows the main view alone.
 */
public class Perspective implements IPerspectiveFactory {

	static final String ID = "com.zenvetec.e2500.perspective";

	@Override
	public void createInitialLayout(IPageLayout layout) {

		layout.setEditorAreaVisible(false);
		layout.setFixed(true);
		layout.addStandaloneView(MainView.ID, false, IPageLayout.LEFT, 1.0f, layout.getEditorArea());

	}

}
