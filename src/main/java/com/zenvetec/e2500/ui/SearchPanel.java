/*
 * Stacks a search field, a virtual table and a count label in one column. Typing or Enter in the
 * field calls the update listener, which can read getFilter. setCount then resets the table to the
 * new row count, and the table asks the rows function for a row only when that row comes into
 * view. Selecting a row posts its index on the select topic.
 */
package com.zenvetec.e2500.ui;

import java.util.function.Function;
import java.util.function.IntFunction;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import com.allerex.m.UiCallback;
import com.allerex.w.EventBus;

/**
 * A list with a search field: the table asks for the rows it shows, and selecting one posts its
 * index on the select topic.
 */
class SearchPanel<F> extends Composite {

	private Text search;

	private Table table;

	private Label countLabel;

	private Function<String, F> filter;

	/**
	 * @param filter makes the panel's filter from the search text
	 */
	SearchPanel(Composite parent, UiCallback updateListener, String selectTopic, Function<String, F> filter, IntFunction<String[]> rows, String... columns) {

		super(parent, SWT.NONE);

		this.filter = filter;

		setLayout(new GridLayout());

		search = new Text(this, SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
		search.setMessage("Buscar");
		search.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Each keystroke starts an update, and Enter or the cancel icon starts one more through
		// default selection.
		search.addModifyListener(e -> updateListener.notifyUpdate());
		search.addSelectionListener(SelectionListener.widgetDefaultSelectedAdapter(e -> updateListener.notifyUpdate()));

		table = new Table(this, SWT.VIRTUAL | SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		table.setHeaderVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		for(String column : columns) {
			TableColumn tableColumn = new TableColumn(table, SWT.NONE);
			tableColumn.setText(column);
			tableColumn.setWidth(150);
		}
		// With SWT.VIRTUAL, SetData fires when an item first needs text; index 0 asks the provider
		// for its first loaded row.
		table.addListener(SWT.SetData, e -> ((TableItem)e.item).setText(rows.apply(table.indexOf((TableItem)e.item))));
		table.addListener(SWT.Selection, e -> EventBus.INSTANCE.post(selectTopic, table.getSelectionIndex()));

		countLabel = new Label(this, SWT.NONE);
		countLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

	}

	F getFilter() {
		return filter.apply(search.getText());
	}

	void setCount(Integer count) {

		// clearAll drops the cached texts, so shown rows are fetched again from the reloaded data;
		// a count of 3 gives three rows and "3 registros".
		table.clearAll();
		table.setItemCount(count);
		countLabel.setText(count + " registros");

	}

	void select(Integer index) {
		table.setSelection(index);
	}

}
