/*
 * Renders the items of the controller's IndeterminateProgressModel as a vertical list of rows,
 * each with a status icon indented by tree depth and a text label, next to a content panel holding
 * optional title, detail and icon areas. buildLayout fetches the model, fills itemsPanel through
 * loadPage(0), builds the content panel and then calls refresh(). Balloons are kept in a map keyed
 * by item id, and every loadPage run attaches them to the row label of the same name. Status codes
 * become icons through the icons map filled in the constructor, and all display strings come from
 * static arrays built by decode.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.FilterIcon;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.IndeterminateProgressModel;
import com.nokia.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The <code>ProgressView3</code> class displays the progress items of its model
 * as a list of status icons and labels, with optional title, detail and icon areas.
 */
public class ProgressView3 extends ProgressPanel {

    /**
     * Assigned once in the static initializer, from decode like the rest of the class's strings.
     */
    public static final String LOOKUP_KEY;

    /**
     * Number of rows shown at once when the model is paged; loadPage also uses it to decide
     * whether pager rows appear.
     */
    public static final int PAGE_SIZE = 17;

    /**
     * Pixels of left indent added per ancestor level by getIndent.
     */
    protected static final int INDENT_STEP = 22;

    /**
     * Fallback minimum height of the content panel when setPreferredHeight has not given a value.
     */
    protected static final int MIN_HEIGHT = 55;

    /**
     * Maps the int from model.getDisplayStatus to the row icon; a status with no entry gives a
     * null icon, so the label shows no image.
     */
    protected Map icons;

    /**
     * Row icon labels from the latest loadPage run, used to match balloons to rows by label name.
     */
    protected List labels;

    protected JPanel itemsPanel;

    protected JPanel contentPanel;

    protected String text;

    protected int state;

    protected ImageIcon nextIcon;

    protected ImageIcon spacerIcon;

    /**
     * Balloons keyed by item id; an id shared with a row label's name lets loadPage attach the
     * balloon to that row.
     */
    protected Map balloons;

    protected IndeterminateProgressModel model;

    protected boolean pendingUpdate;

    /**
     * Minus one means unset; it is read only in buildLayout, so it must be set before the layout
     * is built to take effect.
     */
    private int preferredHeight = -1;

    public ProgressView3(ProgressController controller) {
        super(controller);
        labels = new ArrayList();
        balloons = new HashMap();
        icons = new HashMap();
        nextIcon = Messages.getIcon(strings[7]);
        spacerIcon = Messages.getIcon(strings[8]);
        pendingUpdate = false;
        initComponents();
        initialize();
        // Integer keys are autoboxed, so they match the boxed int that loadPage passes to
        // icons.get; codes 2 and 6 share the same icon.
        icons.put(0, FilterIcon.getPendingIcon());
        icons.put(1, FilterIcon.getActiveIcon());
        icons.put(3, FilterIcon.getCompletedIcon());
        icons.put(2, FilterIcon.getStoppedIcon());
        icons.put(4, FilterIcon.getWarningIcon());
        icons.put(5, FilterIcon.getFailedIcon());
        icons.put(6, FilterIcon.getStoppedIcon());

    }

    @Override
    protected void initComponents() {
        super.initComponents();
        itemsPanel = new JPanel();
        itemsPanel.setOpaque(false);
        itemsPanel.setDoubleBuffered(true);
        itemsPanel.setLayout(new BoxLayout(itemsPanel, BoxLayout.Y_AXIS));
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();
        // The cast requires the controller's model to be an IndeterminateProgressModel, otherwise
        // a ClassCastException is thrown here.
        model = (IndeterminateProgressModel) controller.getModel();
        setLayout(new BorderLayout());
        add(itemsPanel, strings[5]);
        // Rows are built before the width calculation below, because that calculation reads the
        // items panel's preferred width.
        loadPage(0);
        contentPanel = new JPanel();
        contentPanel.setOpaque(false);
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));
        Box mainBox = Box.createHorizontalBox();
        Box leftBox = Box.createVerticalBox();
        Box rightBox = Box.createVerticalBox();
        if (model.isTitleVisible()) {
            leftBox.add(titleLabel);
            rightBox.add(titleValueLabel);
        }
        if (model.isDetailVisible()) {
            leftBox.add(Box.createRigidArea(new Dimension(0, 6)));
            rightBox.add(Box.createRigidArea(new Dimension(0, 6)));
            detailValueLabel.setBorder(detailLabel.getBorder());
            leftBox.add(detailLabel);
            rightBox.add(detailValueLabel);
        }
        leftBox.add(Box.createVerticalGlue());
        rightBox.add(Box.createVerticalGlue());
        mainBox.add(leftBox);
        mainBox.add(Box.createHorizontalStrut(6));
        mainBox.add(rightBox);
        mainBox.add(Box.createHorizontalGlue());
        Box iconBox = Box.createVerticalBox();
        if (model.isIconVisible()) {
            iconBox.add(Box.createRigidArea(new Dimension(0, 2)));
            iconBox.add(iconLabel);
            iconBox.add(Box.createVerticalGlue());
            mainBox.add(iconBox);
        }
        if (model.isIconVisible() || model.isTitleVisible() || model.isDetailVisible()) {
            // Width is the wider of the item list and the combined minimum title widths, plus 12
            // pixels; for example, items 180 wide and titles 90 + 70 give 192.
            int width = Math.max(itemsPanel.getPreferredSize().width, titleLabel.getMinimumSize().width + titleValueLabel.getMinimumSize().width) + 12;
            if (preferredHeight > -1) {
                contentPanel.setMinimumSize(new Dimension(width, preferredHeight));
            } else {
                contentPanel.setMinimumSize(new Dimension(width, MIN_HEIGHT));
            }
            // The preferred size equals the minimum, so the content panel keeps that size unless
            // the layout stretches it.
            contentPanel.setPreferredSize(contentPanel.getMinimumSize());
        }
        contentPanel.add(mainBox);
        add(contentPanel, strings[4]);
        refresh();

    }

    @Override
    public void dispose() {
        super.dispose();
        // Closes and forgets every open balloon after the superclass has released its own
        // resources.
        hideBalloons();

    }

    /**
     * Stores the balloon under the id, replacing any earlier map entry for it, marks an update as
     * pending and queues it before opening the balloon.
     */
    public void addBalloon(String id, Balloon b) {

        balloons.put(id, b);
        pendingUpdate = true;
        scheduleUpdate();
        b.open();
    }

    public void showBalloon(String id, String header, String message, int type) {

        // The balloon is anchored to the items panel and to the window holding this view;
        // SwingUtilities.getWindowAncestor returns null when the view is not yet in a window.
        addBalloon(id, new Balloon(itemsPanel, SwingUtilities.getWindowAncestor(this), message, header, type));
    }

    public void showBalloonWithAction(String id, String header, String message, int type, Action a) {

        Balloon b = new Balloon(itemsPanel, SwingUtilities.getWindowAncestor(this), message, header, type);
        b.setAction(a);
        addBalloon(id, b);
    }

    public void hideBalloons() {

        // Each balloon is closed before the map is cleared, so none is left open without a
        // reference.
        for (Iterator i = balloons.values().iterator(); i.hasNext();) {
            ((Balloon) i.next()).close();
        }
        balloons.clear();
    }

    public void setPreferredHeight(int height) {
        this.preferredHeight = height;
    }

    protected void loadPage(int page) {

        // The panel and the labels list are both rebuilt from scratch, so old rows and their
        // balloon links are dropped on every call.
        itemsPanel.removeAll();
        // Minus one is taken as the first page.
        if (page == -1) {
            page = 0;
        }
        labels.clear();
        JLabel placeholder = new JLabel("");
        placeholder.setPreferredSize(new Dimension(spacerIcon.getIconWidth(), spacerIcon.getIconHeight()));
        int end;
        List root = model.getItems();
        end = root.size();
        if (end == 0) {
            // With no items the panel stays empty, with no pager rows and no balloon attachment.
            return;
        }

        if (model.isPaged()) {

            // A start index too near the end is moved back so a full page shows; for example, 40
            // items and page 30 give 30 + 17 > 40, so page becomes 23 and end becomes 40.
            if (page + PAGE_SIZE > root.size()) {
                page = Math.max(0, root.size() - PAGE_SIZE);
            }
            end = Math.min(page + PAGE_SIZE, root.size());
        }
        boolean onFirstPage = (page == 0);
        // With the example above, 23 >= 40 - 17 makes this the last page, so the lower pager row
        // shows a placeholder instead of nextIcon.
        boolean onLastPage = (page >= root.size() - PAGE_SIZE);
        itemsPanel.add(Box.createVerticalGlue());
        // The upper pager row shows the spacer icon unless this is the first page; the placeholder
        // keeps the row the same size either way.
        if (model.isPaged() && root.size() > PAGE_SIZE) {
            Box pagerBox = Box.createHorizontalBox();
            pagerBox.add(onFirstPage ? placeholder : new JLabel(spacerIcon));
            pagerBox.add(Box.createHorizontalGlue());
            itemsPanel.add(pagerBox);
        }
        // When the model is not paged, end is the full item count, so all items from the start
        // index on are listed.
        for (int i = page; i < end; i++) {
            com.nokia.widgets.progress.models.ProgressItem item = (com.nokia.widgets.progress.models.ProgressItem) root.get(i);            
            if ((item.isVisible())) {
                Box itemsBox = Box.createHorizontalBox();
                int status = model.getDisplayStatus(item);
                ImageIcon icon = (ImageIcon) icons.get(status);
                itemsBox.add(Box.createHorizontalStrut(getIndent(item)));
                JLabel il = new JLabel(icon);
                il.setName(item.getId());// the name links the label to its balloon
                labels.add(il);
                itemsBox.add(il);
                itemsBox.add(Box.createHorizontalStrut(6));
                if (item.hasChildren()) {
                    List subItems = model.getChildren(item.getId());
                    com.nokia.widgets.progress.models.ProgressItem latestChild = item;
                    int doneCount = 0;
                    // doneCount is the 1-based position of the last child whose status is 1, 3 or
                    // 4, and latestChild is that child; for example, child statuses 3, 1, 0, 0
                    // give doneCount 2 and the second child.
                    for (int j = 0; j < subItems.size(); j++) {
                        com.nokia.widgets.progress.models.ProgressItem subItem = (com.nokia.widgets.progress.models.ProgressItem) subItems.get(j);
                        if ((subItem.getStatus() == 1) || (subItem.getStatus() == 3) || (subItem.getStatus() == 4)) {
                            latestChild = subItem;
                            doneCount = j + 1;
                        }
                    }
                    // For parent status 3, 4, 5 or 6 the label shows only the count; otherwise it
                    // also appends the text of latestChild, which is the parent itself when no
                    // child qualifies.
                    if ((item.getStatus() == 3)
                            || (item.getStatus() == 4) || (item.getStatus() == 5)
                            || (item.getStatus() == 6)) {
                        itemsBox.add(LabelFactory.createLabel(item.getText() + strings[0] + doneCount + strings[1] + subItems.size()));
                    } else {
                        itemsBox.add(LabelFactory.createLabel(item.getText() + strings[2] + doneCount + strings[3] + subItems.size() + " " + latestChild.getText()));
                    }
                } else {
                    itemsBox.add(LabelFactory.createLabel(item.getText()));
                }
                itemsBox.add(Box.createHorizontalGlue());
                itemsPanel.add(itemsBox);
                // Hook called once per visible row after it is added; it does nothing here and is
                // meant for subclasses.
                onItemRendered(item);
                itemsPanel.add(Box.createVerticalStrut(12));
            }
        }
        // Validating first lays out the new labels, so the isShowing checks below can succeed
        // before any balloon is attached.
        itemsPanel.validate();
        for (int i = 0; i < labels.size(); i++) {
            JLabel label = (JLabel) labels.get(i);
            if (balloons.containsKey(label.getName()) && label.isShowing()) {
                ((Balloon) balloons.get(label.getName())).attachTo(label);
            }
        }
        if (model.isPaged() && root.size() > PAGE_SIZE) {
            Box pagerBox = Box.createHorizontalBox();
            pagerBox.add(onLastPage ? placeholder : new JLabel(nextIcon));
            pagerBox.add(Box.createHorizontalGlue());
            itemsPanel.add(pagerBox);
        }
        itemsPanel.revalidate();
    }

    protected void onItemRendered(com.nokia.widgets.progress.models.ProgressItem item) {
    }

    @Override
    protected void scheduleUpdate() {

        super.scheduleUpdate();
        // Posts a PlatformUpdateTask for this view to the event dispatch thread, after the
        // superclass has scheduled its own work.
        EventQueue.invokeLater(new PlatformUpdateTask(this));
    }

    protected int getIndent(com.nokia.widgets.progress.models.ProgressItem item) {

        // Walks up the parent chain, adding 22 pixels per ancestor; an item with a parent and a
        // grandparent gets 44, and a root item gets 0.
        int pad = 0;
        com.nokia.widgets.progress.models.ProgressItem i = item;
        do {
            if (i.getParent() == null) {
                return pad;
            }
            pad += INDENT_STEP;
            i = i.getParent();
        } while (true);
    }

    @Override
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {

        boolean result = super.imageUpdate(img, infoflags, x, y, w, h);
        // Fires a view event on every image notification, after the superclass result has been
        // computed.
        fireEvent(new ViewEvent(strings[6]));
        return result;
    }

    @Override
    public AccessibleContext getAccessibleContext() {

        // Created on first request and cached, so later calls return the same instance.
        if (accessibleContext == null) {
            accessibleContext = new AccessibleProgressView();
        }
        return accessibleContext;
    }

    protected class AccessibleProgressView extends AccessibleProgressPanel {

        private static final String[] strings;

        static {
            strings = new String[] { decode(""), decode("") };
        }

        // XOR-decodes an obfuscated string literal
        private static String decode(String s) {
            char[] chars = s.toCharArray();
            int i = 0;
            while (i < chars.length) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 100;
                        break;
                    case 1:
                        key = 22;
                        break;
                    case 2:
                        key = 113;
                        break;
                    case 3:
                        key = 64;
                        break;
                    default:
                        key = 76;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            }
            return new String(chars).intern();
        }

        protected AccessibleProgressView() {
            super();
        }

        @Override
        public String getAccessibleName() {
            // A name set explicitly wins; otherwise the name is looked up through Messages with
            // the key held in strings[1].
            return accessibleName == null ? Messages.getString(strings[1]) : accessibleName;
        }

        @Override
        public String getAccessibleDescription() {
            // Same fallback as the name, using the key held in strings[0].
            return accessibleDescription == null ? Messages.getString(strings[0]) : accessibleDescription;
        }
    }
    private static final String[] strings;

    static {
        LOOKUP_KEY = decode("");
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode("") };
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String s) {
        // Each character is XORed with one of five keys, chosen by its index mod 5; for example,
        // index 7 gives 7 % 5 = 2 and uses key 61. Applying the same XOR again restores the input,
        // and intern returns the shared canonical String instance.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
