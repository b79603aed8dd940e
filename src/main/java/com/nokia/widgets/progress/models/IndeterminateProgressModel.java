package com.nokia.widgets.progress.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A progress shown as a checklist: a flat list of {@link ProgressItem}s, children after
 * their parent, each with its own status.
 */
public class IndeterminateProgressModel extends ProgressModel {

    public static final String TITLE_VISIBLE = "titleVisible";

    public static final String DETAIL_VISIBLE = "detailVisible";

    public static final String ICON_VISIBLE = "iconVisible";

    public static final String PAGED = "paged";

    private final List items = new ArrayList();

    public List getItems() {
        return items;
    }

    public void addItem(ProgressItem item) {
        items.add(item);
        changed();
    }

    public ProgressItem getItem(String id) {
        for (Iterator i = items.iterator(); i.hasNext();) {
            ProgressItem item = (ProgressItem) i.next();
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    public void setItemStatus(String id, int status) {
        getItem(id).setStatus(status);
        changed();
    }

    public List getChildren(String id) {
        ProgressItem item = getItem(id);
        return item == null ? Collections.EMPTY_LIST : item.getChildren();
    }

    /**
     * @return the status to show: an active item of a finished progress shows stopped,
     *         a pending parent with a started child shows active
     */
    public int getDisplayStatus(ProgressItem item) {
        int status = item.getStatus();
        if (status == 1 && getStatus() == 0) {
            return 6;
        }
        if (status == 0) {
            for (Iterator i = item.getChildren().iterator(); i.hasNext();) {
                if (((ProgressItem) i.next()).getStatus() != 0) {
                    return 1;
                }
            }
        }
        return status;
    }

    /**
     * Marks every pending or active item done, then completes.
     */
    @Override
    public void complete() {
        for (Iterator i = items.iterator(); i.hasNext();) {
            ProgressItem item = (ProgressItem) i.next();
            if (item.getStatus() < 2) {
                item.setStatus(3);
            }
        }
        super.complete();
    }

    public boolean isTitleVisible() {
        return isOption(TITLE_VISIBLE);
    }

    public boolean isDetailVisible() {
        return isOption(DETAIL_VISIBLE);
    }

    public boolean isIconVisible() {
        return isOption(ICON_VISIBLE);
    }

    public boolean isPaged() {
        return isOption(PAGED);
    }
}
