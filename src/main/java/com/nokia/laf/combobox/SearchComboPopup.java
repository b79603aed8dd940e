/*
 * Combo box popup that can carry a search field above its list, filter the list by the typed text,
 * and size and place itself against its combo box. setSearchField installs the field, a focus
 * order and one shared listener. After that, isSearchable decides whether show stacks the field
 * above the scroller and clears it on each opening. show works out the popup size from the combo
 * width, an optional widest-item width and the row count. It then lets positionPopup and
 * adjustPopupOffset shift the location and fix the scroller size before showing. filterItems swaps
 * in a new list model built from the combo model, and resetSearchField puts the combo model back.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.BasePopupMenuUI;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ApproxUtil;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.FocusOrderPolicy;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.OrientationUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboPopup;

public class SearchComboPopup extends BasicComboPopup implements PropertyChangeListener {

    /**
     * Pixels the popup overlaps its combo box: show asks for bounds at the combo height minus
     * this, so a 24 px combo gives y = 21.
     */
    protected static final int POPUP_OFFSET = 3;
    /**
     * Widest rendered item plus gap seen so far by computeMaxPopupWidth. It only ever grows, and
     * show compares it with the popup width to decide on scroll bar room.
     */
    private int maxItemWidth;
    /**
     * Keys decoded once at class load and used by index for client properties, UI defaults and one
     * message key.
     */
    private static final String[] strings;
    /* Color keys used by the popup list */
    private static final String[] listColorKeys;
    /**
     * Static and public, so one switch changes layout, selection and filtering branches for every
     * popup at once.
     */
    public static boolean legacyLayout = false;

    static {
        // Each entry goes through decode once, so the table is filled before any instance reads
        // it.
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }

        final String[] encodedListKeys = { "", "" };
        listColorKeys = new String[encodedListKeys.length];
        for (int i = 0; i < encodedListKeys.length; i++) {
            listColorKeys[i] = decodeListKey(encodedListKeys[i]);
        }
    }

    /**
     * XORs each character with one of five fixed keys chosen by its position modulo 5, so
     * characters 0, 5 and 10 share a key. The result is interned.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Same position-modulo-5 XOR scheme with its own five keys, used only to fill listColorKeys.
     */
    private static String decodeListKey(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public SearchComboPopup(final JComboBox cb) {
        super(cb);
    }

    /**
     * Makes popup searchable
     */
    public void setSearchField() {

        // show and resetSearchField use searchField whenever isSearchable is true, so that
        // property must never be set without calling this method first.
        searchField = new PTextField();
        searchField.setSearchField(true);
        // Index 0 puts the field above the scroller until layoutSearchPopup rebuilds the children
        // on the next show.
        add(searchField, 0);
        scroller.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
        scroller.getVerticalScrollBar().putClientProperty(strings[15], Boolean.FALSE);
        putClientProperty(strings[16], Boolean.TRUE);

        final FocusOrderPolicy policy = new FocusOrderPolicy();

        /* Focus order: combo box, search field, combo box. */
        policy.addComponent(getComboBox());
        policy.addComponent(searchField);
        policy.addComponent(getComboBox());
        setFocusTraversalPolicy(policy);

        // Makes this popup supply its own policy for its descendants rather than leaving them to
        // the enclosing focus cycle root's policy.
        setFocusTraversalPolicyProvider(true);

        // One lazily created listener instance receives the field's mouse, search, focus and key
        // events, and later the list's and combo's events too.
        searchField.addMouseListener(getSearchListener());

        searchField.addSearchListener(getSearchListener());

        searchField.addFocusListener(getSearchListener());

        searchField.addKeyListener(getSearchListener());

        /* The list's default mouse listener is replaced by the search listener */
        list.removeMouseListener(listMouseListener);

        // Stored in the inherited field, so any later removal of listMouseListener removes the
        // search listener rather than the basic one.
        listMouseListener = getSearchListener();
        list.addMouseListener(listMouseListener);

        getComboBox().addKeyListener(getSearchListener());
        if (legacyLayout) {
            final int dbg = GraphicsUtil.counter;
            GraphicsUtil.counter = dbg + 1;
        }
    }

    /**
     * Returns true if the search property is set.
     * @return contains search property
     */
    public boolean isSearchable() {
        // Read from this popup's own client properties on every call, not from the combo box.
        return ClientProperties.getBoolean(this, strings[0]);
    }

    @Override
    protected JScrollPane createScroller() {
        // The scroller and its vertical bar are made non-opaque so what lies behind them is
        // painted through. The viewport border depends on the combo box.
        final JScrollPane jsp = super.createScroller();
        jsp.setOpaque(false);
        jsp.setViewportBorder(new ComboViewportBorder(comboBox));
        jsp.getVerticalScrollBar().putClientProperty(strings[3],
                Boolean.TRUE);
        jsp.getVerticalScrollBar().setOpaque(false);
        return jsp;
    }

    @Override
    protected JList createList() {
        // The list starts on the combo's own model, and filterItems and resetSearchField later
        // swap it.
        return new JList(comboBox.getModel()) {
            @Override
            public void processMouseEvent(MouseEvent e) {
                // For a shortcut-toggle click, a copy of the event is made with the menu shortcut
                // modifier flipped by XOR and the button set to NOBUTTON, then processed as usual.
                if (GraphicsUtil.isShortcutToggleEvent(e)) {
                    final Toolkit toolkit = Toolkit.getDefaultToolkit();
                    e = new MouseEvent((Component) e.getSource(), e.getID(), e.getWhen(),
                            e.getModifiers() ^ toolkit.getMenuShortcutKeyMask(),
                            e.getX(), e.getY(),
                            e.getXOnScreen(), e.getYOnScreen(),
                            e.getClickCount(),
                            e.isPopupTrigger(),
                            MouseEvent.NOBUTTON);
                }
                super.processMouseEvent(e);

            }

            @Override
            public void setBackground(Color bg) {
                // While the combo is editable, a UIResource background equal to the UI default
                // under listColorKeys[1] is ignored, so reinstalled defaults keep the current
                // color. A non-UIResource color is always applied.
                if (comboBox.isEditable()) {
                    if (bg instanceof UIResource) {
                        if (UIManager.getColor(listColorKeys[1]).equals(bg)) {
                            return;
                        }
                    }
                }
                super.setBackground(bg);
            }

            @Override
            public void setForeground(Color fg) {
                // Same rule as setBackground, checked against the default under listColorKeys[0].
                if (comboBox.isEditable()) {
                    if (fg instanceof UIResource) {
                        if (UIManager.getColor(listColorKeys[0]).equals(fg)) {
                            return;
                        }
                    }
                }
                super.setForeground(fg);
            }
        };
    }

    @Override
    public boolean isOpaque() {
        // Opacity follows isSearchable on every call instead of being stored, so changing the
        // property takes effect at the next paint.
        if (isSearchable()) {
            return true;
        }
        return false;
    }

    @Override
    public void show() {

        // The popup does not open for a vertical combo, when the combo's boolean property
        // strings[6] is true, or when the combo is not on screen.
        if (OrientationUtils.isVertical(comboBox) || ClientProperties.getBoolean(comboBox, strings[6])) {
            return;
        }

        if (!comboBox.isShowing()) {
            return;
        }

        // Cleared on each opening, before listeners are told the popup will appear.
        list.putClientProperty(strings[8], null);
        comboBox.firePopupMenuWillBecomeVisible();

        Dimension size = comboBox.getSize();
        // A non-negative stored width is used as is. A negative one with strings[12] set asks
        // computeMaxPopupWidth instead. Only a result above zero replaces the combo width, so with
        // a 120 px combo and a 150 px widest item the width becomes 150.
        int maxWidth = ClientProperties.getInt(comboBox, strings[9]);
        if (maxWidth < 0 && ClientProperties.getBoolean(comboBox, strings[12]) && scroller.getParent() != null) {
            maxWidth = computeMaxPopupWidth();
        }
        if (maxWidth > 0) {
            size.width = maxWidth;
        }
        Insets insets = getInsets();
        int widthOffset = 0;
        // A plain popup is widened by 3 px. A searchable one is narrowed by 1 px and made taller
        // by the field height plus 4.
        int searchTop = 3;
        int searchBottom = 0;
        int heightOffset = 0;

        /* Fixed sizes for the scroller and the optional search field */
        if (scroller.getParent() != null) {
            if (isSearchable()) {
                searchTop = -1;
                searchBottom = searchField.getPreferredSize().height;
                heightOffset = 4;
                resetSearchField();
            }
            /* Leave room for the scroll bar when the items do not fit */
            int w = UIManager.getInt(strings[4]);
            // Room is added only when the spare width beyond the widest item is less than the
            // scroll bar width and there are more items than visible rows. With width 150,
            // maxItemWidth 140 and a 15 px bar, 10 < 15, so with 20 items and 8 rows widthOffset
            // becomes 15.
            if ((size.width - this.maxItemWidth) < w &&
                    comboBox.getMaximumRowCount() < list.getModel().getSize()) {
                widthOffset += w;
            }

            // For a plain popup with width 150, offset 15, insets 1 and 1 and searchTop 3, the
            // width becomes 150 + 15 - 2 + 3 = 166.
            size.setSize(size.width + widthOffset - (insets.left + insets.right) + searchTop,
                    getPopupHeightForRowCount(comboBox.getMaximumRowCount()) + searchBottom + heightOffset);
        }

        Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height - POPUP_OFFSET,
                size.width, size.height);
        // The popup counts as above once its y lies more than one combo height over the combo's
        // origin: with a 24 px combo, y = -200 is above and y = 21 is not.
        boolean above = popupBounds.y < -comboBox.getHeight();
        Dimension scrollSize = popupBounds.getSize();
        if (isSearchable()) {
            layoutSearchPopup();
            syncSearchFieldSize(scrollSize);
        }

        Dimension calculatedScrollerSize = new Dimension();
        Point location = popupBounds.getLocation();
        calculatedScrollerSize.width = scrollSize.width;
        // The scroller gets the popup height minus the field and padding, so the field does not
        // squeeze the rows.
        calculatedScrollerSize.height = scrollSize.height - searchBottom - heightOffset;

        positionPopup(calculatedScrollerSize, location);

        list.putClientProperty(strings[10], GraphicsUtil.getComponentState(scroller.getVerticalScrollBar()));
        // The same above flag is stored on the combo box, the popup and the scroller, each under
        // its own key.
        comboBox.putClientProperty(strings[5], above);
        putClientProperty(strings[11], above);
        scroller.putClientProperty(strings[7], above);
        adjustPopupOffset(above, location);
        list.revalidate();

        // Packing happens only when setComponent has swapped the scroller out. Otherwise
        // positionPopup has already fixed the sizes.
        if (scroller.getParent() == null) {
            pack();
        }
        selectIndex(comboBox.getSelectedIndex());

        show(comboBox, location.x, location.y);
        // Queued behind the current event, so the repaint runs after show has put the popup on
        // screen.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                scroller.repaint();
            }
        });

        focusPopupWindow();
    }

    /**
     * Mutates location in place, and only for a popup above the combo. A searchable popup moves up
     * 2 px, or ends where it started under legacyLayout. A plain popup moves down 2 px.
     */
    protected void adjustPopupOffset(final boolean above, final Point location) {
        if (above) {
            if (isSearchable()) {
                location.y -= 2; // searchable combo
                if (legacyLayout) {
                    location.y += 2;
                }
            } else {
                location.y += 2;
            }
        }
    }

    /**
     * Mutates both arguments. Inside a JTable the popup moves 1 px down and left and loses 1 px of
     * width. Elsewhere a plain popup moves up 1 and left 2. Outside compact mode the scroller
     * gains 4 px of height. Setting minimum, preferred and maximum to one size stops BoxLayout
     * from stretching the scroller.
     */
    protected void positionPopup(final Dimension calculatedScrollerSize, final Point location) {
        if (comboBox.getParent() instanceof JTable) {
            location.y++;
            location.x--;
            calculatedScrollerSize.width--;
        } else {
            if (!isSearchable()) {
                location.y--;
                location.x -= 2;
                if (legacyLayout) {
                    location.y++;
                    location.x--;
                    calculatedScrollerSize.width--;
                }
            }
        }

        if (!ApproxUtil.isCompact()) {
            calculatedScrollerSize.height += 4;
        }
        scroller.setMaximumSize(calculatedScrollerSize);
        scroller.setPreferredSize(calculatedScrollerSize);
        scroller.setMinimumSize(calculatedScrollerSize);
    }

    /**
     * Acts only for searchable popups. It makes the window holding the popup focusable, if there
     * is one, and pulls focus back to the combo when it is elsewhere.
     */
    protected void focusPopupWindow() {
        if (isSearchable()) {
            final Window lightWeightPopup = SwingUtilities.getWindowAncestor(this);
            if (lightWeightPopup != null) {
                lightWeightPopup.setFocusableWindowState(true);
            }
            if (!comboBox.isFocusOwner()) {
                comboBox.requestFocusInWindow();
            }
        }
    }

    /**
     * Drops the text and any filtered model from the last opening, so each opening starts with the
     * full item list.
     */
    protected void resetSearchField() {
        searchField.setText("");
        list.setModel(comboBox.getModel());
    }

    /**
     * Gives the search field the popup's width and its own preferred height.
     */
    private void syncSearchFieldSize(final Dimension scrollSize) {
        // Minimum, preferred and maximum are set to the same size so BoxLayout keeps the field
        // exactly as wide as the scroller.
        final Dimension fs = new Dimension();

        fs.width = scrollSize.width;
        fs.height = searchField.getPreferredSize().height;
        searchField.setMinimumSize(fs);
        searchField.setPreferredSize(fs);
        searchField.setMaximumSize(fs);
    }

    /**
     * Rebuilds the children on every searchable show: a 2 px strut, the field, another 2 px strut,
     * then the scroller. removeAll also drops any component put in by setComponent.
     */
    protected void layoutSearchPopup() {
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createVerticalStrut(2));
        add(searchField);
        add(Box.createVerticalStrut(2));
        add(scroller);
        validate();
    }

    /**
     * An index of -1 means the combo has no selection, so the list selection is cleared. Otherwise
     * the row is selected and scrolled into view.
     */
    private void selectIndex(final int index) {
        if (index == -1) {
            list.clearSelection();
            if (legacyLayout) {
                list.setSelectedIndex(index);
                list.ensureIndexIsVisible(index);
            }
        } else {
            list.setSelectedIndex(index);
            list.ensureIndexIsVisible(index);
        }
    }

    /**
     * Acts only while the scroller is the sole child, so a popup already laid out with field and
     * struts is left alone. An open popup is hidden and shown again to resize for the new child.
     */
    public void setComponent(final JComponent component) {
        if (getComponentCount() == 1 && getComponent(0) == scroller) {
            remove(scroller);
            add(component);
            if (isVisible()) {
                hide();
                show();
            }
        }
    }

    /**
     * Inverse of setComponent: acts only when the sole child is not the scroller, and reopens a
     * visible popup.
     */
    public void restoreScroller() {
        if (getComponentCount() == 1 && getComponent(0) != scroller) {
            remove(0);
            add(scroller);
            if (isVisible()) {
                hide();
                show();
            }
        }
    }

    public JComboBox getComboBox() {
        return comboBox;
    }

    @Override
    public void updateUI() {
        // Always installs a fresh ComboPopupUI, whatever the current look and feel supplies.
        setUI(new ComboPopupUI());
    }

    @Override
    protected void configurePopup() {
        super.configurePopup();
        // Runs after the basic configuration, so this border replaces the one set there.
        setBorder(UIManager.getBorder(strings[1]));
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // A change to either watched property reopens a visible popup so its size and place are
        // worked out again.
        if (event.getPropertyName().equals(strings[13]) ||
                event.getPropertyName().equals(strings[14])) {
                if (isVisible()) {
                    hide();
                    show();
                }
        }
    }

    /**
     * Computes the popup width needed for the widest item and records
     * the widest item width.
     *
     * @return maxWidth
     */
    protected int computeMaxPopupWidth() {
        // Starts from the combo width, so the result is never narrower than the combo. Each item
        // is rendered unselected and unfocused, with a 2 px gap. With a 100 px combo and items 80
        // and 130 px wide, the result is 132 and maxItemWidth becomes 132.
        double maxWidth = comboBox.getSize().getWidth();
        ListCellRenderer renderer = comboBox.getRenderer();
        if (renderer == null) {
            renderer = new DefaultListCellRenderer();
        }
        ComboBoxModel model = comboBox.getModel();
        int itemCount = model.getSize();
        int hGap = 2;

        for (int j = 0; (legacyLayout && j == 0) || j < itemCount; j++) {
            Object value = model.getElementAt(j);
            Component c = renderer.getListCellRendererComponent(getList(), value, j, false, false);
            int itemwithGap = c.getPreferredSize().width + hGap;
            maxItemWidth = Math.max(maxItemWidth, itemwithGap);
            maxWidth = Math.max(maxWidth, itemwithGap);
        }
        return (int) Math.ceil(maxWidth);
    }

    /**
     * When set, the next hide() call is skipped.
     */
    protected boolean suppressHide;
    /**
     * Null until setSearchField runs.
     */
    protected PTextField searchField;
    private SearchFieldListener searchListener;

    /**
     * Created on first use and reused after, so every add and remove refers to the same listener.
     */
    private SearchFieldListener getSearchListener() {
        if (searchListener == null) {
            searchListener = new SearchFieldListener(this);
        }
        return searchListener;
    }

    /**
     * Lays the open popup out again for the items the model now holds.
     */
    public void refresh() {
        if (isVisible()) {
            // Runs the full sizing again without hiding first.
            show();
        }
    }

    @Override
    public void hide() {
        // The flag is consumed by the hide it skips, so only one call is ignored.
        if (suppressHide) {
            suppressHide = false;
        } else {
            super.hide();
        }
    }

    /**
     * Builds a new DefaultListModel on each call instead of editing the combo's model, so the
     * combo's items stay untouched. Matching is a case-insensitive substring test on toString, so
     * "an" matches both "Banana" and "ANT".
     */
    protected void filterItems(DocumentEvent e) {
        final String content = searchField.getText();

        if (content == null) {
            return;
        }

        final ComboBoxModel model = getComboBox().getModel();
        List filterList = new ArrayList();
        for (int i = 0; (legacyLayout && i == 0) || i < model.getSize(); i++) {
            Object item = model.getElementAt(i);
            String itemStr = item.toString().toLowerCase();
            if (itemStr.contains(content.toLowerCase())) {
                filterList.add(item);
            }
        }

        list.removeAll();
        DefaultListModel filteredModel = new DefaultListModel();

        // Outside legacyLayout, empty text shows every item in model order with the first one
        // selected.
        if (content.length() == 0) {
            for (int i = 0; (legacyLayout && i == 0) || i < model.getSize(); i++) {
                filteredModel.addElement(model.getElementAt(i));
            }

            if (!legacyLayout) {
                list.setModel(filteredModel);
                list.setSelectedIndex(0);
                return;
            }
        }

        // When nothing matches, the list holds only a message string rather than a model item, and
        // that string is selected.
        if (filterList.size() == 0) {
            filteredModel.addElement(Messages.getString(strings[2]));

            if (!legacyLayout) {
                list.setModel(filteredModel);
                list.setSelectedIndex(0);
                return;
            }
        }

        if (filterList.size() > 0) {
            Iterator iterator = filterList.iterator();
            boolean skipCheck = legacyLayout;
            while (skipCheck || iterator.hasNext()) {
                skipCheck = false;
                filteredModel.addElement(iterator.next());
            }
        }

        list.setModel(filteredModel);
        // The first match is selected after each filter pass.
        list.setSelectedIndex(0);
    }

    /**
     * Popup-menu UI that updateUI installs. After the base defaults it sets a boolean client
     * property and a border taken from UI defaults.
     */
    private static class ComboPopupUI extends BasePopupMenuUI {

        private static final String[] strings;

        static {
            final String[] encoded = { "", "" };
            strings = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                strings[i] = decode(encoded[i]);
            }
        }

        /**
         * Same position-modulo-5 XOR scheme as the outer class, with a separate set of five keys.
         */
        private static String decode(final String encoded) {
            final char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int key;
                switch (i % 5) {
                    case 0:
                        key = 81;
                        break;
                    case 1:
                        key = 97;
                        break;
                    case 2:
                        key = 17;
                        break;
                    case 3:
                        key = 51;
                        break;
                    default:
                        key = 30;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        @Override
        public void installDefaults() {
            super.installDefaults();

            // Set after the base defaults, so these values replace whatever the base installed.
            popupMenu.putClientProperty(strings[0], Boolean.TRUE);
            LookAndFeel.installBorder(popupMenu, strings[1]);
        }
    }

}
