/*
 * One instance serves the search field, its document, the popup list and the combo box, telling
 * them apart by event source. Text changes refilter the popup; printable keys and Backspace on the
 * combo box edit the field text while the popup shows; arrows, Enter and Escape in the field move
 * or commit the list selection; a left click on the list commits its item. The popup's
 * suppressHide flag is set before the field takes focus and cleared once it has it.
 */
package com.nokia.laf.combobox;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Drives the search field of a searchable combo popup: filters the list as the
 * text changes, passes keys typed on the combo box to the field, and commits
 * the list item that is clicked or chosen with Enter.
 */
public class SearchFieldListener extends MouseAdapter implements FocusListener, KeyListener,
        DocumentListener {

    private final SearchComboPopup popup;

    public SearchFieldListener(final SearchComboPopup popup) {
        this.popup = popup;
    }

    /**
     * Every document change, including the setText calls made below, refilters the list.
     */
    @Override
    public void insertUpdate(final DocumentEvent e) {
        popup.filterItems(e);
    }

    @Override
    public void removeUpdate(final DocumentEvent e) {
        popup.filterItems(e);
    }

    @Override
    public void changedUpdate(final DocumentEvent e) {
        popup.filterItems(e);
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        if (e.getSource() == popup.searchField && !popup.searchField.isFocusOwner()) {
            /* the combo box hides the popup when it loses the focus to the field */
            popup.suppressHide = true;
            popup.searchField.requestFocusInWindow();
        }
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        final JList list = popup.getList();
        if (e.getSource() == list && SwingUtilities.isLeftMouseButton(e)) {
            // Only a non-negative index commits, but the popup closes either way.
            final int index = list.locationToIndex(e.getPoint());
            if (index >= 0) {
                commit(list.getModel().getElementAt(index));
            }
            popup.getComboBox().setPopupVisible(false);
        }
    }

    @Override
    public void focusGained(final FocusEvent e) {
        popup.suppressHide = false;
    }

    @Override
    public void focusLost(final FocusEvent e) {
        final JComboBox combo = popup.getComboBox();
        final Component to = e.getOppositeComponent();
        // Only a permanent focus move to a component outside the combo box and its children closes
        // the popup.
        if (!e.isTemporary() && to != combo && !SwingUtilities.isDescendingFrom(to, combo)) {
            combo.setPopupVisible(false);
        }
    }

    @Override
    public void keyPressed(final KeyEvent e) {
        final JComboBox combo = popup.getComboBox();
        final JList list = popup.getList();
        // On the combo box only Backspace is handled here, trimming the last search character
        // while the popup shows and text remains; other keys pass on unconsumed.
        if (e.getSource() == combo) {
            final String text = popup.searchField.getText();
            if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE && popup.isVisible() && text.length() > 0) {
                popup.searchField.setText(text.substring(0, text.length() - 1));
                e.consume();
            }
            return;
        }
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                // Enter with no selection just closes the popup; both Enter and Escape hand focus
                // back to the combo box.
                if (list.getSelectedIndex() >= 0) {
                    commit(list.getSelectedValue());
                }
                combo.setPopupVisible(false);
                combo.requestFocusInWindow();
                break;
            case KeyEvent.VK_ESCAPE:
                combo.setPopupVisible(false);
                combo.requestFocusInWindow();
                break;
            case KeyEvent.VK_UP:
                // Up on row 0 gives -1 and Down on the last row gives the size, both ignored by
                // select, so the selection stops at the ends; with nothing selected Down picks row
                // 0.
                select(list, list.getSelectedIndex() - 1);
                break;
            case KeyEvent.VK_DOWN:
                select(list, list.getSelectedIndex() + 1);
                break;
            default:
                // Returning skips consume, so the field still handles ordinary typing.
                return;
        }
        e.consume();
    }

    @Override
    public void keyTyped(final KeyEvent e) {
        final char ch = e.getKeyChar();
        // Undefined and control characters are skipped; Backspace arrives through keyPressed
        // instead.
        if (e.getSource() == popup.getComboBox() && popup.isVisible()
                && ch != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(ch)) {
            popup.searchField.setText(popup.searchField.getText() + ch);
            e.consume();
        }
    }

    @Override
    public void keyReleased(final KeyEvent e) {
    }

    private void select(final JList list, final int index) {
        if (index >= 0 && index < list.getModel().getSize()) {
            list.setSelectedIndex(index);
            list.ensureIndexIsVisible(index);
        }
    }

    /* Selects the item in the combo box; the "no match" entry is not in its model. */
    private void commit(final Object value) {
        final JComboBox combo = popup.getComboBox();
        final ComboBoxModel model = combo.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            // Compared by identity, so an equal but distinct object selects nothing.
            if (model.getElementAt(i) == value) {
                combo.setSelectedIndex(i);
                if (combo.isEditable()) {
                    // An editable combo box also shows the value in its editor.
                    combo.configureEditor(combo.getEditor(), value);
                }
                return;
            }
        }
    }
}
