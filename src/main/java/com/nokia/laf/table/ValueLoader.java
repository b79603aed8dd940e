/*
 * Fetches the combo column's values from the FilterableTableModel in a background task. On
 * completion it rebuilds the combo model with the sentinel first and the values after it. It keeps
 * non-empty typed text as the selection, sets the field prompt depending on whether the sentinel
 * is selected, and refreshes the popup. The combo's loading flag is raised during the rebuild so
 * the combo ignores the events it causes. Success sets dirty, while an exception resets the state,
 * refilters and hides the popup.
 */
package com.nokia.laf.table;

import com.nokia.laf.StyledComboBoxUI;
import com.nokia.widgets.table.FilterableTableModel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundTask;
import com.nokia.widgets.util.Messages;

import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

class ValueLoader extends BackgroundTask<java.util.List<Object>> {
    final TableFilterCombo combo;
    private static final String[] STRINGS = TableFilterCombo.decodeAll(
            new String[] { "", "" }, 47, 9, 15, 119, 42);

    ValueLoader(final TableFilterCombo combo) {
        super();
        this.combo = combo;
    }

    @Override
    protected java.util.List<Object> doInBackground() throws Exception {
        // Uses the model column index stored in the combo.
        return ((FilterableTableModel) combo.table.getModel())
                .getColumnValues(this.combo.column);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void done() {
    	int count = TableFilterCombo.instanceCount;
        try {
            this.combo.loading = true;
            List<Object> values = get();
            DefaultComboBoxModel model = (DefaultComboBoxModel) this.combo
                    .getModel();
            String text = this.combo.getEditorField().getText();
            // The text is read before removeAllElements, and it is kept only when it is non-empty
            // and the sentinel is not selected.
            boolean keepText = text != null && text.length() > 0
                    && !TableFilterCombo.emptyItem.equals(combo.getSelectedItem());
            model.removeAllElements();
            model.addElement(TableFilterCombo.emptyItem);
            Iterator<Object> iterator = values.iterator();
            // When instanceCount is nonzero, the first value is added before the loop; next()
            // throws on an empty list, and the catch block handles that.
            if (count != 0) {
                model.addElement(iterator.next());
            }
            while (iterator.hasNext()) {
                model.addElement(iterator.next());
            }
            if (keepText) {
                model.setSelectedItem(text);
            }
            PTextField field = ((PTextField) this.combo.getEditorField());
            if (field.getText() == null || "".equals(field.getText())) {
                String prompt = null;
                if (TableFilterCombo.emptyItem.equals(this.combo.getSelectedItem())) {
                    prompt = Messages
                            .getString(STRINGS[0]);
                } else {
                    prompt = Messages
                            .getString(STRINGS[1]);
                }
                field.setPrompt(prompt);
            }
            ((StyledComboBoxUI) this.combo.getUI()).getPopup().refresh();
            this.combo.loading = false;
            // Marks the values as current, so reopening the popup skips reloading until an edit or
            // a table change resets the flag.
            this.combo.dirty = true;
        } catch (final Exception e) {
            // reset the state and hide the popup
            combo.loading = false;
            combo.dirty = false;
            ((FilterableTableModel) combo.table.getModel()).refilter();
            ((StyledComboBoxUI) combo.getUI()).getPopup().hide();
        }
    }
}
