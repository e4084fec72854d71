package com.allerex.h;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Finds the controls of a dialog, as a user sees them from top to bottom.
 */
public final class Widgets {

	@SuppressWarnings("unchecked")
	public static <T extends Control> List<T> find(Control root, Class<T> type) {

		List<T> found = new ArrayList<>();
		if(type.isInstance(root)) {
			found.add((T)root);
		}
		if(root instanceof Composite) {
			for(Control child : ((Composite)root).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;

	}

}
