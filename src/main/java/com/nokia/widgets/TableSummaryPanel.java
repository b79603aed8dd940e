/*
 * Shows a strip of table row counts: always the total, and for a FilterableTableModel with an
 * active filter, also the filtered count with a filter icon and title. updateCounts is the only
 * place that turns a model into label text and visibility. It runs once at construction and then
 * whenever the model fires a change. The panel also listens to the table itself, so when one table
 * property changes it moves its model listener from the old model to the new one.
 */
package com.nokia.widgets;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.icons.FilterIcon;
import com.nokia.widgets.labels.FieldLabel;
import com.nokia.widgets.layout.PaddedGridLayout;
import com.nokia.widgets.table.FilterableTableModel;
import com.nokia.widgets.table.SummaryInfo;
import com.nokia.widgets.util.Messages;

public class TableSummaryPanel extends BasePanel implements
		PropertyChangeListener {
	private JLabel iconLabel = new JLabel(FilterIcon.getFilterIcon());
	private FieldLabel countLabel = FieldLabel.createValueLabel();
	private FieldLabel totalLabel = FieldLabel.createValueLabel();
	JLabel titleLabel = new JLabel(Messages.getString(strings[1]));
	JLabel subtitleLabel = new JLabel(Messages.getString(strings[2]));
	JTable table = null;

	private TableModelListener modelListener;

	/**
	 * The no-argument constructor runs first to set the layout and border, and only this
	 * constructor adds the labels and listeners.
	 */
	public TableSummaryPanel(JTable targetTable) {
		this();
		this.table = targetTable;

		iconLabel.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 2));
		countLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

		addComponents(iconLabel, titleLabel, countLabel, subtitleLabel, totalLabel);
		// The labels are filled once before any listener is registered, so they show counts before
		// the first model event.
		updateCounts(targetTable.getModel());

		modelListener = new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// The event source is cast to TableModel, so the listener relies on being
				// registered only on table models.
				updateCounts((TableModel) e.getSource());
			}
		};

		table.addPropertyChangeListener(this);
		targetTable.getModel().addTableModelListener(modelListener);
	}

	/**
	 * On its own this constructor adds no labels and has no table, so the panel stays empty.
	 */
	public TableSummaryPanel() {
		setLayout(new PaddedGridLayout(2, 2, 0, 0));
		setBorder(BorderFactory.createEmptyBorder(4, 8, 1, 4));
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The background starts at y = 1, which leaves the top row for the line drawn next.
		// super.paintComponent is not called.
		PaintUtils.paintBackground(this, g, strings[3], 0, 1, getWidth(),
				getHeight() - 1);

		g.setColor(UIManager.getColor(strings[4]));
		g.drawLine(0, 0, getWidth(), 0);
	}

	private void updateCounts(TableModel model) {
		if (model instanceof FilterableTableModel) {
			FilterableTableModel filterModel = (FilterableTableModel) model;
			// The total is the source model's row count before filtering. The count is the filter
			// model's own row count. With 120 source rows and 15 rows passing the filter, the
			// labels read 15 and 120.
			totalLabel.setText(String.valueOf(filterModel.getSourceModel().getRowCount()));

			SummaryInfo info = filterModel.getSummaryInfo();

			// Without SummaryInfo the count text keeps its previous value and the icon is hidden.
			if (info != null) {
				countLabel.setText(String.valueOf(filterModel.getRowCount()));
			}

			iconLabel.setVisible(info != null);

			// The title and count show only while a filter is active. With SummaryInfo but no
			// filter, the icon stays visible but disabled.
			boolean filtered = info != null && info.hasFilter();

			titleLabel.setVisible(filtered);
			countLabel.setVisible(filtered);

			iconLabel.setEnabled(filtered);

			return;
		}

		// Any other model shows only its total row count.
		totalLabel.setText(String.valueOf(model.getRowCount()));
		titleLabel.setVisible(false);
		countLabel.setVisible(false);
		iconLabel.setVisible(false);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Every other property change is ignored.
		if (strings[0].equals(evt.getPropertyName())) {
			TableModel newModel = (TableModel) evt.getNewValue();
			TableModel oldModel = (TableModel) evt.getOldValue();

			// The listener is removed from the old model, so that model no longer updates this
			// panel.
			if (oldModel != null) {
				oldModel.removeTableModelListener(modelListener);
			}

			// When the new model is null, the labels keep their last values.
			if (newModel != null) {
				newModel.addTableModelListener(modelListener);
				updateCounts(newModel);
			}
		}
	}

	private static final String[] strings = { decode(""), decode(""),
			decode(""), decode(""), decode("") };

	/** Reverses the XOR scrambling of a literal; the key repeats every five characters. */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 82;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 82;
				break;
			case 3:
				key = 51;
				break;
			default:
				key = 67;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
