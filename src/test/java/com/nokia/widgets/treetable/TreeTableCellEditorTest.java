package com.nokia.widgets.treetable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTree;

import org.junit.Test;

public class TreeTableCellEditorTest {

	/** EditAction is enabled while the tree is editable; no TreeTable can be made (README). */
	@Test
	public void editingTheTreeColumnMakesTheTreeEditable() {
		JTree tree = new JTree();
		TreeTableCellEditor editor = new TreeTableCellEditor(tree, null);
		editor.setEditable(true);
		assertTrue(tree.isEditable());
		editor.setEditable(false);
		assertFalse(tree.isEditable());
	}
}
