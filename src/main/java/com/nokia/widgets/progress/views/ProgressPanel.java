/*
 * Base class of the progress panels: it holds the labels, status icons and buttons, observes one
 * ProgressModel and fires ViewEvents to the registered ProgressViews. setModel swaps the observed
 * model and runs init, which creates all components afresh and then calls buildLayout, the hook
 * subclasses fill. Model changes reach scheduleUpdate, which does nothing here, and button presses
 * go to the controller's stop, cancel or complete action.
 */
package com.nokia.widgets.progress.views;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.nokia.widgets.icons.FilterIcon;
import com.nokia.widgets.labels.FieldLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressModel;

/**
 * Base of the progress panels: the shared labels, status icons and buttons, the observed
 * model, and the views told of its events. Subclasses build their layout in {@link #init()}
 * or {@link #buildLayout()}; the constructor builds nothing.
 */
public abstract class ProgressPanel extends JPanel implements Observer, ActionListener {

    protected ProgressController controller;

    protected Collection styleClasses = new ArrayList();

    protected JLabel cancelLabel;

    protected JButton cancelValue;

    protected JLabel completeLabel;

    protected JButton completeValue;

    protected JLabel statusIcon;

    protected Icon idleIcon;

    protected Icon activeIcon;

    protected JButton stopButton;

    protected JLabel titleLabel;

    protected JLabel titleValueLabel;

    protected JLabel detailLabel;

    protected JLabel detailValueLabel;

    protected JLabel iconLabel;

    /**
     * Views called by fireEvent; a view added twice is called twice.
     */
    private final List views = new ArrayList();

    /**
     * The single model this panel observes; null before setModel and after release.
     */
    private ProgressModel observed;

    public ProgressPanel(ProgressController controller) {
        this.controller = controller;
    }

    public void addProgressView(ProgressView view) {
        views.add(view);
    }

    public void removeProgressView(ProgressView view) {
        views.remove(view);
    }

    /**
     * Stops following the model.
     */
    public void release() {
        if (observed != null) {
            observed.deleteObserver(this);
            observed = null;
        }
    }

    /**
     * Follows the model and builds the panel again for it.
     */
    public void setModel(ProgressModel model) {
        // Dropping the old observer first keeps the panel from following two models at once.
        release();
        observed = model;
        // A null model throws here, after the old one has been released and observed set to null.
        model.addObserver(this);
        init();
    }

    @Override
    public void update(Observable o, Object arg) {
        scheduleUpdate();
    }

    protected void init() {
        // Components must exist before buildLayout adds them; each new model replaces all of them.
        initComponents();
        initialize();
    }

    protected void initComponents() {
        idleIcon = FilterIcon.getPendingIcon();
        activeIcon = FilterIcon.getActiveIcon();
        statusIcon = new JLabel(idleIcon);
        iconLabel = new JLabel(idleIcon);
        // Title and detail labels start without text for subclasses or update tasks to fill.
        titleLabel = FieldLabel.createTitle(null);
        titleValueLabel = FieldLabel.createValueLabel();
        detailLabel = FieldLabel.createLabel(null);
        detailValueLabel = FieldLabel.createValueLabel();
        completeValue = createButton(FilterIcon.getCompletedIcon());
        completeLabel = FieldLabel.createLabel(null);
        // Binding the label to its button points the label's mnemonic and accessible relation at
        // that button.
        completeLabel.setLabelFor(completeValue);
        cancelValue = createButton(FilterIcon.getFailedIcon());
        cancelLabel = FieldLabel.createLabel(null);
        cancelLabel.setLabelFor(cancelValue);
        // The stop button has no icon until configureStopButton runs.
        stopButton = createButton(null);
    }

    private JButton createButton(Icon icon) {
        JButton button = new JButton(icon);
        // A one-pixel margin keeps the icon-only buttons compact.
        button.setMargin(new Insets(1, 1, 1, 1));
        // All three buttons share this panel as listener; actionPerformed tells them apart by
        // source.
        button.addActionListener(this);
        return button;
    }

    protected void initialize() {
        buildLayout();
    }

    protected void buildLayout() {
        // Clears the children of an earlier layout, since init runs again for every new model.
        removeAll();
    }

    /**
     * Puts the icon label and the title labels at the top of the panel.
     */
    protected void buildHeader() {
        Box header = Box.createHorizontalBox();
        header.add(iconLabel);
        header.add(Box.createHorizontalStrut(6));
        header.add(titleLabel);
        header.add(Box.createHorizontalStrut(6));
        header.add(titleValueLabel);
        header.add(Box.createHorizontalGlue());
        header.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
        // NORTH takes effect only if the subclass has set a BorderLayout; a JPanel starts with
        // FlowLayout.
        add(header, BorderLayout.NORTH);
    }

    protected void configureStopButton() {
        stopButton.setIcon(FilterIcon.getStoppedIcon());
    }

    protected void layoutComponents() {
        setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        // revalidate lays the panel out again because the new border changes its insets.
        revalidate();
    }

    /**
     * Shows the model's activity on the status icons.
     */
    protected void updateBar() {
        // Reads the controller's model, not the one given to setModel.
        Icon icon = controller.getModel().isActive() ? activeIcon : idleIcon;
        statusIcon.setIcon(icon);
        iconLabel.setIcon(icon);
    }

    /**
     * Called on each model change, on any thread; subclasses post their update to the event thread.
     */
    protected void scheduleUpdate() {
    }

    protected void refresh() {
        // Icons are set before revalidate and repaint so the repaint shows them.
        updateBar();
        revalidate();
        repaint();
    }

    public void dispose() {
        // Releasing first stops model changes from scheduling updates while the panel is emptied.
        release();
        removeAll();
    }

    public void fireEvent(ViewEvent event) {
        // Iterating a copy lets a view add or remove views while it handles the event.
        Object[] listeners = views.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((ProgressView) listeners[i]).onAction(event);
        }
    }

    /**
     * Runs the controller's action of the pressed button.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Sources are compared by identity; presses from any other component are ignored.
        if (e.getSource() == stopButton) {
            controller.getStopAction().actionPerformed(e);
        } else if (e.getSource() == cancelValue) {
            controller.getCancelAction().actionPerformed(e);
        } else if (e.getSource() == completeValue) {
            controller.getCompleteAction().actionPerformed(e);
        }
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        // Created on first request and then reused.
        if (accessibleContext == null) {
            accessibleContext = new AccessibleProgressPanel();
        }
        return accessibleContext;
    }

    /**
     * Accessible context of a progress panel, in the progress monitor role.
     */
    protected class AccessibleProgressPanel extends AccessibleJPanel {

        protected AccessibleProgressPanel() {
            super();
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            // Assistive technology sees the panel as a progress monitor rather than a plain panel.
            return AccessibleRole.PROGRESS_MONITOR;
        }
    }
}
