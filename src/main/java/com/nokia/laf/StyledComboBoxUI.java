/*
 * Swing combo box UI delegate, built on the Metal delegate, that restyles the arrow button, the
 * text editor, the popup and the layout, and keeps them in step with the combo's client
 * properties. installUI copies property values from the combo onto the arrow button, editor and
 * popup list. installListeners then registers this same instance as the property, popup-menu and
 * focus listener, so propertyChange, the popup callbacks and the focus callbacks can later
 * restyle, resize and repaint. Lookup keys for client properties and UIManager entries live in the
 * strings and editorStrings tables, which decode builds once at class load. Several branches read
 * the DEBUG_ENABLED flag to choose between returning early and carrying on into the checks that
 * follow.
 */
package com.nokia.laf;

import com.nokia.laf.combobox.ComboBoxButton;
import com.nokia.laf.combobox.ComboRendererFactory;
import com.nokia.laf.combobox.SearchComboPopup;
import com.nokia.laf.table.TableFilterCombo;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.status.ComponentStatusMonitor;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.OrientationUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * Each instance holds per-combo state in the inherited comboBox field and is also the combo's
 * listener, so one instance serves exactly one combo.
 */
public class StyledComboBoxUI extends MetalComboBoxUI implements
        PropertyChangeListener, PopupMenuListener, FocusListener {

    public static final int arrowSize = 13;
    public static final float opacityRatio = 0.7123288f;
    protected static final Icon arrowIcon = GraphicsUtil
            .loadIcon(decode("", 59, 112, 113, 51, 73));
    /**
     * Measuring renderer kept apart from the popup's renderer; created lazily in getDefaultSize
     * and dropped in uninstallUI.
     */
    public ListCellRenderer sizingRenderer;

    /**
     * The same instance must be passed to both add and remove calls, or uninstallListeners cannot
     * detach it from the editor component.
     */
    private MouseListener hoverListener = new HoverRepaintListener();

    /**
     * Shared by every ComboEditor text field: 3 pixels on the left and 6 on the right.
     */
    private static final Insets editorMargin = new Insets(0, 3, 0, 6);
    /**
     * Null until installUI runs; released again in uninstallUI.
     */
    protected ComponentStatusMonitor statusStyle = null;

    // lookup keys, stored encoded and decoded when the class is loaded
    private static final String[] strings = decodeAll(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "" }, 59, 112, 113, 51, 73);

    /**
     * Keys read only by ComboEditor, decoded with their own five-value key.
     */
    private static final String[] editorStrings = decodeAll(new String[] {
            "", "", "", "", "", "", "", "", "" }, 90, 9, 27, 85, 35);

    /**
     * Client flag checked in ComboLayout; when set, the arrow button is moved out of view.
     */
    private static final String layoutKey = decode("", 27, 35, 56, 8, 35);

    /**
     * Decodes the array in place and returns the same array, so the literal passed in becomes the
     * stored table.
     */
    private static String[] decodeAll(String[] values, int k0, int k1,
            int k2, int k3, int k4) {
        for (int i = 0; i < values.length; i++) {
            values[i] = decode(values[i], k0, k1, k2, k3, k4);
        }
        return values;
    }

    // xors every char with a five value key, cycling through it
    private static String decode(String value, int k0, int k1, int k2,
            int k3, int k4) {
        // Character i is XORed with the key value at position i % 5; for example, index 7 uses k2
        // because 7 % 5 = 2. Since XOR undoes itself, running decode twice with the same five
        // values gives back the input. The result is interned, so equal keys share one String
        // instance.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = k0;
                break;
            case 1:
                key = k1;
                break;
            case 2:
                key = k2;
                break;
            case 3:
                key = k3;
                break;
            default:
                key = k4;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Instances come from createUI, which Swing calls by reflection.
     */
    protected StyledComboBoxUI() {
    }

    public static ComponentUI createUI(JComponent c) {
        return new StyledComboBoxUI();
    }

    @Override
    public void installUI(JComponent c) {
        // Set before super.installUI so the property is already present while the superclass
        // builds the editor, button and popup.
        c.putClientProperty(strings[22], -7);
        super.installUI(c);
        // Has to follow super.installUI, because that call assigns the comboBox field.
        statusStyle = ComponentStatusMonitor.forComboBox(comboBox);

        if (comboBox.isEditable()
                && comboBox.getEditor().getEditorComponent() instanceof JComponent) {
            ((JComponent) comboBox.getEditor().getEditorComponent())
                    .putClientProperty(strings[23], true);
        }

        // arrowButton exists only after super.installUI; a click repaints the whole combo, not
        // just the button.
        arrowButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                c.repaint();
            }
        });
        // One combo property value is copied to the button, the editor and the popup list;
        // applyPropertyChange does a similar copy later when the key at index 19 changes.
        Object o = c.getClientProperty(strings[25]);
        getArrowButton().putClientProperty(strings[21], o);
        putEditorProperty(strings[24], o);
        // getPopup yields null when the popup is not a SearchComboPopup, so the list copy is
        // skipped in that case.
        if (getPopup() != null) {
            getPopup().getList().putClientProperty(strings[20], o);
        }
        // With opacity off, update skips its background branches and goes straight to paint,
        // unless something turns opacity back on.
        comboBox.setOpaque(false);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Runs before super.uninstallUI, which clears comboBox in the Basic delegate.
        statusStyle.release(comboBox);
        super.uninstallUI(c);
        sizingRenderer = null;
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        comboBox.addPropertyChangeListener(this);
        comboBox.addPopupMenuListener(this);
        comboBox.addFocusListener(this);
        // Hooks the editor present now; a replacement editor is hooked in applyPropertyChange when
        // the key at index 18 fires.
        if (comboBox.getEditor() != null) {
            comboBox.getEditor().getEditorComponent()
                    .addMouseListener(hoverListener);
            comboBox.getEditor().getEditorComponent().addFocusListener(this);
        }
        // Paired with unregister in uninstallListeners.
        ListenerRegistry.getInstance().register(comboBox);
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        comboBox.removePropertyChangeListener(this);
        comboBox.removePopupMenuListener(this);
        comboBox.removeFocusListener(this);
        if (comboBox.getEditor() != null) {
            comboBox.getEditor().getEditorComponent()
                    .removeMouseListener(hoverListener);
            comboBox.getEditor().getEditorComponent().removeFocusListener(this);
        }
        ListenerRegistry.getInstance().unregister(comboBox);

    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        // Space in WHEN_FOCUSED maps to the input key at index 8, and the action key at index 7
        // holds OpenPopupAction.
        KeyStroke spaceKey = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
        comboBox.getInputMap(JComponent.WHEN_FOCUSED).put(spaceKey,
                strings[8]);
        comboBox.getActionMap().put(strings[7], new OpenPopupAction());
    }

    @Override
    protected void selectNextPossibleValue() {
        // For a searchable popup only the list highlight moves, through moveSelection; the combo's
        // selected item stays unchanged. The superclass step runs as well only when DEBUG_ENABLED
        // is non-zero.
        SearchComboPopup popup = getPopup();
        if (popup != null && popup.isSearchable()) {
            moveSelection(true);
            if (NokiaLookAndFeel.DEBUG_ENABLED == 0) {
                return;
            }
        }
        super.selectNextPossibleValue();
    }

    @Override
    protected void selectPreviousPossibleValue() {
        SearchComboPopup popup = getPopup();
        if (popup != null && popup.isSearchable()) {
            moveSelection(false);
            if (NokiaLookAndFeel.DEBUG_ENABLED == 0) {
                return;
            }
        }

        super.selectPreviousPossibleValue();
    }

    /**
     * Starts from the list selection while the popup shows, otherwise from the combo's selection,
     * and moves by one within the model. With 5 items, index 4 going down stays put (4 < 4 fails)
     * and index 2 going down becomes 3. With no selection (-1), down selects 0 and up does
     * nothing. When DEBUG_ENABLED is non-zero, a downward move also reaches the upward check.
     */
    private void moveSelection(boolean down) {
        // get selected index
        int selIndex = 0;
        if (comboBox.isPopupVisible()) {
            selIndex = listBox.getSelectedIndex();
            if (NokiaLookAndFeel.DEBUG_ENABLED != 0) {
                selIndex = comboBox.getSelectedIndex();
            }
        } else {
            selIndex = comboBox.getSelectedIndex();
        }
        if (down && selIndex < comboBox.getModel().getSize() - 1) {
            listBox.setSelectedIndex(selIndex + 1);
            listBox.ensureIndexIsVisible(selIndex + 1);
            comboBox.repaint();
            if (NokiaLookAndFeel.DEBUG_ENABLED == 0) {
                return;
            }
        }
        if (!down && selIndex > 0) {
            listBox.setSelectedIndex(selIndex - 1);
            listBox.ensureIndexIsVisible(selIndex - 1);
            comboBox.repaint();
        }

    }

    @Override
    protected JButton createArrowButton() {
        // The button takes the editable flag as it is now; later icon changes arrive through
        // propertyChange, and the button listens to the combo until unconfigureArrowButton removes
        // it.
        Icon icon = createArrowIcon(GraphicsUtil.isArrowOnLeft(comboBox));
        JButton b = new ComboBoxButton(comboBox, icon,
                comboBox.isEditable(), currentValuePane, listBox, false);
        comboBox.addPropertyChangeListener((ComboBoxButton) b);
        styleArrowButton(b, GraphicsUtil.isArrowOnLeft(comboBox));
        return b;
    }

    @Override
    public void unconfigureArrowButton() {
        super.unconfigureArrowButton();
        if (arrowButton instanceof PropertyChangeListener) {
            comboBox.removePropertyChangeListener(
                    (PropertyChangeListener) arrowButton);
        }
    }

    /**
     * Border and margin come from UIManager. A flag on the combo adds a Boolean.TRUE property on
     * the button, and one more combo property is copied across as is.
     */
    protected void styleArrowButton(JButton b, boolean arrowOnLeft) {
        b.setBorder(UIManager.getBorder(strings[4]));
        b.setMargin(UIManager.getInsets(strings[3]));
        b.setFocusPainted(true);

        if (ClientProperties.isFlagSet(comboBox, strings[2])) {
            b.putClientProperty(strings[5], Boolean.TRUE);
        }

        b.putClientProperty(strings[0],
                comboBox.getClientProperty(strings[1]));
    }

    /**
     * Chooses the default icon; the plain one, returned at once when DEBUG_ENABLED is zero;
     * otherwise the right-to-left icon when the combo is right-to-left. Every result is wrapped in
     * ArrowIcon, which offsets its painting position.
     */
    protected Icon createArrowIcon(boolean isPlainArrow) {
        Icon open = UIManager.getIcon(strings[32]);
        if (isPlainArrow) {
            open = UIManager.getIcon(strings[31]);
            if (NokiaLookAndFeel.DEBUG_ENABLED == 0) {
                return new ArrowIcon(open);
            }
        }
        if (OrientationUtils.isRightToLeft(comboBox)) {
            open = UIManager.getIcon(strings[33]);
        }
        return new ArrowIcon(open);

    }

    public JButton getArrowButton() {
        return arrowButton;
    }

    @Override
    protected ComboBoxEditor createEditor() {
        return new ComboEditor();
    }

    @Override
    protected LayoutManager createLayoutManager() {
        return new ComboLayout();
    }

    @Override
    protected ComboPopup createPopup() {
        // The popup listens to combo property changes, and its accessible parent is set to the
        // combo.
        SearchComboPopup popup = new SearchComboPopup(comboBox);
        comboBox.addPropertyChangeListener(popup);
        popup.getAccessibleContext().setAccessibleParent(comboBox);
        return popup;
    }

    @Override
    protected ListCellRenderer createRenderer() {
        return new ComboRendererFactory.ComboRenderer(comboBox);
    }

    @Override
    public void update(Graphics g, JComponent c) {
        if (c.isOpaque()) {
            if (c.getParent() instanceof CellRendererPane
                    || c.getParent() instanceof JTableHeader) {
                super.update(g, c);
                return;
            } else if (c.getParent() instanceof JTable) {
                // inside a table the selection colour is used as background
                g.setColor(((JTable) c.getParent()).getSelectionBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
                if (NokiaLookAndFeel.DEBUG_ENABLED != 0) {
                    PaintUtils.paintBackground(c, g);
                    GraphicsUtil.paintFrame(g, c);
                }
            } else {
                PaintUtils.paintBackground(c, g);
                GraphicsUtil.paintFrame(g, c);
            }
        }
        paint(g, c);

    }

    @Override
    protected Dimension getDefaultSize() {
        // Measures a cell built for a single space with index -1, using a renderer kept separate
        // from the list's own.
        if (sizingRenderer == null) {
            sizingRenderer = new ComboRendererFactory.ComboRenderer(comboBox);
        }
        Dimension d = getSizeForComponent(sizingRenderer
                .getListCellRendererComponent(listBox, " ", -1, false, false));
        return new Dimension(d.width, d.height);
    }

    @Override
    protected Dimension getSizeForComponent(Component comp) {
        // The component is added to currentValuePane only while its preferred size is computed,
        // then removed. The combo's font set on it stays set afterwards.
        currentValuePane.add(comp);
        comp.setFont(comboBox.getFont());
        Dimension d = comp.getPreferredSize();
        currentValuePane.remove(comp);
        return d;
    }

    public SearchComboPopup getPopup() {
        // Null for any other popup type, so callers must check.
        if (popup instanceof SearchComboPopup) {
            return (SearchComboPopup) popup;
        }
        return null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String propertyName = e.getPropertyName();

        // Any of three properties rebuilds the arrow icon, restyles the button and marks the
        // minimum size for recomputation.
        if (strings[26].equals(e.getPropertyName())
                || strings[29].equals(propertyName)
                || strings[27].equals(propertyName)) {
            MetalComboBoxButton b = (MetalComboBoxButton) this.arrowButton;
            b.setComboIcon(createArrowIcon(
                    GraphicsUtil.isArrowOnLeft(comboBox)));
            styleArrowButton(b, GraphicsUtil.isArrowOnLeft(comboBox));
            isMinimumSizeDirty = true;

            if (NokiaLookAndFeel.DEBUG_ENABLED == 0) {
                return;
            }

        }

        // Revalidates and repaints the combo so layout and painting follow the new value.
        if (strings[28].equals(propertyName)) {
            comboBox.revalidate();
            comboBox.repaint();
            if (NokiaLookAndFeel.DEBUG_ENABLED == 0) {
                return;
            }
        }

        // Acts only when the parent is a JTable: a 1-pixel empty border around a margin border,
        // and for an editable text editor, insets of 1, 1, 2, 0.
        if (strings[30].equals(propertyName)) {
            if (!(comboBox.getParent() instanceof JTable)) {
                return;
            }
            comboBox.setBorder(new CompoundBorder(BorderFactory
                    .createEmptyBorder(1, 1, 1, 1),
                    new BasicBorders.MarginBorder()));

            if (!comboBox.isEditable()) {
                return;
            }
            if (!(comboBox.getEditor()
                    .getEditorComponent() instanceof JTextComponent)) {
                return;
            }
            JTextComponent t = (JTextComponent) comboBox.getEditor()
                    .getEditorComponent();
            t.setMargin(new Insets(1, 1, 2, 0));
            if (NokiaLookAndFeel.DEBUG_ENABLED == 0) {
                return;
            }
        }

        // Reached only when no branch above has returned.
        applyPropertyChange(e);
    }

    private void applyPropertyChange(PropertyChangeEvent e) {
        String propertyName = e.getPropertyName();
        Object o = e.getNewValue();

        // The new value is the new editor. Removing the listeners first and then adding them means
        // each is registered once, even if the editor had them already.
        if (strings[18].equals(propertyName)) {
            ((ComboBoxEditor) o).getEditorComponent().removeFocusListener(this);
            ((ComboBoxEditor) o).getEditorComponent()
                    .removeMouseListener(hoverListener);

            Component comp = ((ComboBoxEditor) o).getEditorComponent();
            comp.addFocusListener(this);
            comp.addMouseListener(hoverListener);
            if (!(comp instanceof JTextComponent)) {
                return;
            }
            JTextComponent t = (JTextComponent) comp;
            t.putClientProperty(strings[17], true);
            // A border set by the application (not a UIResource) is kept; only a UI default border
            // is swapped for the UIManager one.
            if (!(t.getBorder() instanceof UIResource)) {
                return;
            }
            t.setBorder(UIManager.getBorder(strings[12]));

            if (NokiaLookAndFeel.DEBUG_ENABLED == 0) {
                return;
            }
        }
        if (strings[13].equals(propertyName)) {
            // The combo is focusable only while the flag at index 16 is unset.
            comboBox.setFocusable(!ClientProperties
                    .isFlagSet(comboBox, strings[16]));

            if (NokiaLookAndFeel.DEBUG_ENABLED == 0) {
                return;
            }
        }

        // Copies the new value to the arrow button, the editor and, if there is one, the popup
        // list.
        if (strings[19].equals(propertyName)) {
            getArrowButton().putClientProperty(strings[11], o);
            putEditorProperty(strings[10], o);
            if (getPopup() == null) {
                return;
            }
            getPopup().getList().putClientProperty(strings[15], o);
            if (NokiaLookAndFeel.DEBUG_ENABLED == 0) {
                return;
            }
        }
        if (strings[9].equals(propertyName)) {
            putEditorProperty(strings[14], o);
            comboBox.repaint();
        }
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // The editor is flagged true while the popup opens and false when it closes or is
        // cancelled; each callback uses its own key index.
        putEditorProperty(strings[35], true);
        comboBox.repaint();
        return;
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        putEditorProperty(strings[6], false);
        comboBox.repaint();
        return;
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        putEditorProperty(strings[34], false);
        comboBox.repaint();

        // Cancelling the popup inside a table also cancels the table's current cell edit.
        if (comboBox.getParent() instanceof JTable) {
            TableCellEditor editor = ((JTable) comboBox.getParent())
                    .getCellEditor();
            if (editor != null) {
                editor.cancelCellEditing();
            }
        }
    }

    /**
     * Editors whose component is not a JComponent are skipped; the editor itself is expected to be
     * non-null.
     */
    private void putEditorProperty(Object propertyName, Object newValue) {
        ComboBoxEditor editor = comboBox.getEditor();
        if (!(editor.getEditorComponent() instanceof JComponent)) {
            return;
        }
        ((JComponent) editor.getEditorComponent()).putClientProperty(
                propertyName, newValue);
    }

    @Override
    public boolean isFocusTraversable(JComboBox c) {
        if (OrientationUtils.isRightToLeft(c)) {
            return false;
        }
        return !comboBox.isEditable();
    }

    @Override
    public void focusGained(FocusEvent e) {
        // Focus on the editor only repaints the combo. Focus on a non-editable combo inside a
        // JTable opens its popup.
        if (e.getComponent() == comboBox.getEditor().getEditorComponent()) {
            comboBox.repaint();
            return;
        }
        if (comboBox.getParent() instanceof JTable
                && e.getSource() == comboBox
                && !this.comboBox.isEditable()) {
            this.setPopupVisible(comboBox, true);
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        Component c = e.getComponent();

        // Checks for a null combo or editor before comparing, and repaints only when the editor
        // component loses focus.
        if (comboBox != null && comboBox.getEditor() != null) {
            if (c == comboBox.getEditor().getEditorComponent()) {
                comboBox.repaint();
                return;
            }
        }
    }

    /**
     * Inner class: it needs the enclosing UI's comboBox and hoverListener, so it can only be built
     * after comboBox is assigned.
     */
    public class ComboEditor extends BasicComboBoxEditor implements
            UIResource {

        @SuppressWarnings("serial")
        public ComboEditor() {
            // A 9-column text field whose setText skips equal text, which avoids replacing the
            // document content and firing its events for no change.
            editor = new PTextField("", 9) {

                @Override
                public void setText(String string) {
                    if (getText().equals(string)) {
                        return;
                    }
                    super.setText(string);
                }

            };
            editor.addMouseListener(hoverListener);
            editor.setMargin(editorMargin);
            editor.setBorder(UIManager.getBorder(editorStrings[1]));
            editor.putClientProperty(editorStrings[5], true);
            // Combo properties are copied once, when the editor is built; later changes reach it
            // only through putEditorProperty.
            editor.putClientProperty(editorStrings[2],
                    comboBox.getClientProperty(editorStrings[7]));
            editor.putClientProperty(editorStrings[6],
                    comboBox.getClientProperty(editorStrings[3]));
            editor.addFocusListener(StyledComboBoxUI.this);
            editor.putClientProperty(editorStrings[4],
                    comboBox.getClientProperty(editorStrings[8]));
        }

        @Override
        public Component getEditorComponent() {
            // The alignment is read on every call and applied unless it equals LabelTypes.DEFAULT.
            Integer alignment = ClientProperties.getIntProperty(comboBox,
                    editorStrings[0]);
            if (!LabelTypes.DEFAULT.equals(alignment)) {
                editor.setHorizontalAlignment(alignment);
            }
            return super.getEditorComponent();
        }

    }

    /**
     * An editable, enabled combo gets a separate arrow button and editor; otherwise the arrow
     * button fills the inner area.
     */
    private class ComboLayout extends BasicComboBoxUI.ComboBoxLayoutManager {

        @Override
        public void layoutContainer(Container parent) {
            JComboBox cb = (JComboBox) parent;
            boolean isEditable = cb.isEditable() && cb.isEnabled();
            if (isEditable) {

                int width = cb.getWidth();
                int height = cb.getHeight();

                Insets insets = getInsets();
                // The arrow is square to the inner height, with at least 12 pixels of width.
                // Height 20 with insets 2/2 gives 16x16; height 14 gives a 10-pixel height and a
                // 12-pixel width.
                int buttonHeight = height - (insets.top + insets.bottom);
                // the arrow is at least 12 pixels wide
                int arrowWidth = buttonHeight;
                if (arrowWidth < 12) {
                    arrowWidth = 12;
                }

                if (arrowButton != null) {
                    arrowBounds: {
                        // Left-oriented combos in a table, or TableFilterCombo, get a fixed
                        // 15-pixel button (17 for the filter) at the right edge. For a filter
                        // combo 100 wide with right inset 1, x = 100 - 17 - 1 = 82.
                        if (OrientationUtils.isLeftOriented(cb)) {
                            if (comboBox.getParent() instanceof JTable
                                    || comboBox instanceof TableFilterCombo) {

                                int buttonWidth = 15;
                                if (comboBox instanceof TableFilterCombo) {

                                    buttonWidth += 2;
                                }

                                arrowButton.setBounds(
                                        width - buttonWidth - insets.right,
                                        insets.top, buttonWidth, buttonHeight);
                                if (NokiaLookAndFeel.DEBUG_ENABLED == 0) {
                                    break arrowBounds;
                                }
                            }
                            arrowButton.setBounds(
                                    width - (insets.right + arrowWidth),
                                    insets.top, arrowWidth, buttonHeight);
                            // When DEBUG_ENABLED is non-zero, the right-edge bounds just set are
                            // replaced by left-edge bounds.
                            if (NokiaLookAndFeel.DEBUG_ENABLED != 0) {
                                arrowButton.setBounds(insets.left, insets.top,
                                        arrowWidth, buttonHeight);
                            }
                        } else {
                            arrowButton.setBounds(insets.left, insets.top,
                                    arrowWidth, buttonHeight);
                        }
                    }
                    if (ClientProperties
                            .isFlagSet(comboBox, layoutKey)) {
                        // Zero size at -100, -100 keeps the button in the hierarchy but out of
                        // view and out of the layout.
                        arrowButton.setBounds(-100, -100, 0, 0);
                    }
                }

                if (editor == null) {
                    return;
                }

                // The editor fills the current-value rectangle, one pixel wider inside a table.
                Rectangle r = rectangleForCurrentValue();
                if (comboBox.getParent() instanceof JTable) {
                    r.width++;
                }
                editor.setBounds(r);
                // When DEBUG_ENABLED is non-zero, the full-size arrow bounds below also apply.
                if (NokiaLookAndFeel.DEBUG_ENABLED == 0) {
                    return;
                }
            }
            if (arrowButton != null) {
                // The button spans the whole area inside the combo's insets.
                Insets insets = comboBox.getInsets();
                arrowButton.setBounds(insets.left, insets.top,
                        comboBox.getWidth() - (insets.left + insets.right),
                        comboBox.getHeight() - (insets.top + insets.bottom));
            }
        }

    }

    /**
     * Attached to the editor component so entering or leaving the text field repaints the arrow
     * button.
     */
    private class HoverRepaintListener extends MouseAdapter {
        @Override
        public void mouseEntered(MouseEvent e) {

            getArrowButton().repaint();
        }

        @Override
        public void mouseExited(MouseEvent e) {
            getArrowButton().repaint();
        }
    }

    private class OpenPopupAction extends AbstractAction {
        @Override
        public boolean isEnabled() {
            // Disabled for editable combos and while the popup already shows, so Space does
            // nothing in either case.
            return !comboBox.isEditable() && !comboBox.isPopupVisible();
        }

        @Override
        public void actionPerformed(ActionEvent ev) {
            if (!comboBox.isEditable()) {
                // In a table with the arrow on the left, the selected cell is scrolled into view
                // before the popup opens.
                if (GraphicsUtil.isArrowOnLeft(comboBox)
                        && comboBox.getParent() instanceof JTable) {
                    JTable t = (JTable) comboBox.getParent();
                    t.scrollRectToVisible(t.getCellRect(t.getSelectedRow(),
                            t.getSelectedColumn(), true));
                }
                comboBox.setPopupVisible(true);
            }
        }
    }

    /**
     * Wraps an icon and shifts where it paints based on the combo's state. The component passed to
     * paintIcon must be a ComboBoxButton, or the cast fails.
     */
    public static class ArrowIcon implements Icon {
        private Icon icon;

        public ArrowIcon(Icon icon) {
            this.icon = icon;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            JComboBox cb = ((ComboBoxButton) c).getComboBox();

            boolean plain = GraphicsUtil.isArrowOnLeft(cb);

            // Worked cases when DEBUG_ENABLED is zero: non-editable, not plain, left-to-right
            // gives x+0, y+1. Editable, plain, disabled gives x+3-1+1 = x+3 and y+1-1 = y.
            // Right-to-left adds 3 to x only when not plain.
            if (plain) {
                x += cb.isEditable() ? 3 : 5;
            }
            if (!cb.isEditable()) {
                y += plain ? 2 : 1;
                if (NokiaLookAndFeel.DEBUG_ENABLED != 0) {
                    x--;
                }
            } else {
                x--;
            }
            if (cb.isEditable() && !c.isEnabled()) {
                y++;
                x++;
            }
            if (plain) {
                y--;
            }
            if (OrientationUtils.isRightToLeft(c) && !plain) {
                x += 3;
            }
            icon.paintIcon(c, g, x, y);
        }

        @Override
        public int getIconHeight() {
            // Size is taken unchanged from the wrapped icon; only the paint position moves.
            return icon.getIconHeight();
        }

        @Override
        public int getIconWidth() {
            return icon.getIconWidth();
        }

    }

}
