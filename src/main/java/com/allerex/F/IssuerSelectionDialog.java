package com.allerex.F;

import dominio.Issuer;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * Lists the issuers by RFC and name to choose the one to work with.
 */
public class IssuerSelectionDialog extends ListDialog {

	public IssuerSelectionDialog(Shell parent) {

		super(parent);

		setTitle("Emisor");
		setMessage("Seleccione el emisor con el que desea trabajar:");
		setContentProvider(ArrayContentProvider.getInstance());
		setLabelProvider(LabelProvider.createTextProvider(issuer -> ((Issuer)issuer).getRfc() + " - " + ((Issuer)issuer).getName()));

	}

}
