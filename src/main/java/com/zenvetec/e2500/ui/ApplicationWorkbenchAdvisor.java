/*
 * Opens the first workbench window in the perspective that shows only the main view.
 */
package com.zenvetec.e2500.ui;

import org.eclipse.ui.application.WorkbenchAdvisor;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	@Override
	public String getInitialWindowPerspectiveId() {
		return Perspective.ID;
	}

}
