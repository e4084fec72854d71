/*
 * Keeps a parent shell, title and message, then shows them in a JFace warning box; open reads the
 * title and message at that moment, so set them first.
 */
package com.allerex.F;

import org.eclipse.swt.widgets.Shell;

/**
 * A message with an OK button.
 */
public class MessageDialog {

	private Shell parent;

	private String title;

	private String message;

	public MessageDialog(Shell parent) {
		this.parent = parent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void open() {
		org.eclipse.jface.dialogs.MessageDialog.openWarning(parent, title, message);
	}

}
