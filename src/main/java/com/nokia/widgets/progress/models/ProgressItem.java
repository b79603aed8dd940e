/*
 * Represents one entry of a progress checklist, with a fixed id, text and parent and a changeable
 * status and visibility. Passing a parent to the constructor appends the new item to that parent's
 * child list, so the tree is built only through construction; IndeterminateProgressModel keeps the
 * items in a flat list and reads them through getDisplayStatus.
 */
package com.nokia.widgets.progress.models;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of a progress checklist, with a status (0 pending, 1 active, 2 stopped, 3 done,
 * 4 warning, 5 failed, 6 stopped) and optional child items.
 */
public class ProgressItem {

    private final String id;

    private final String text;

    private final ProgressItem parent;

    /**
     * Filled only by the constructors of child items; getChildren hands out this very list.
     */
    private final List children = new ArrayList();

    /**
     * Starts at 0, pending; setStatus accepts any int without a range check.
     */
    private int status;

    private boolean visible = true;

    public ProgressItem(String id, String text, ProgressItem parent) {
        this.id = id;
        this.text = text;
        this.parent = parent;
        if (parent != null) {
            // Linking happens here, so a child is in its parent's list as soon as it exists.
            parent.children.add(this);
        }
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public ProgressItem getParent() {
        return parent;
    }

    public List getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
