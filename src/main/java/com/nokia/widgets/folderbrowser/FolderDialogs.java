package com.nokia.widgets.folderbrowser;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The message boxes a folder tree shows when a new folder cannot be created
 * or a folder cannot be renamed. The callers pass no text, so each box shows
 * its icon only: a warning for a name the user can fix, an error when the
 * file system refused.
 */
public final class FolderDialogs {

    public static void showCreateBadPrefix(Component parent) {
        show(parent, JOptionPane.WARNING_MESSAGE);
    }

    public static void showCreateEmptyName(Component parent) {
        show(parent, JOptionPane.WARNING_MESSAGE);
    }

    public static void showCreateInvalidName(Component parent) {
        show(parent, JOptionPane.WARNING_MESSAGE);
    }

    public static void showCreateExists(Component parent) {
        show(parent, JOptionPane.WARNING_MESSAGE);
    }

    public static void showCreateFailed(Component parent) {
        show(parent, JOptionPane.ERROR_MESSAGE);
    }

    public static void showRenameBadPrefix(Component parent) {
        show(parent, JOptionPane.WARNING_MESSAGE);
    }

    public static void showRenameEmptyName(Component parent) {
        show(parent, JOptionPane.WARNING_MESSAGE);
    }

    public static void showRenameInvalidName(Component parent) {
        show(parent, JOptionPane.WARNING_MESSAGE);
    }

    public static void showRenameExists(Component parent) {
        show(parent, JOptionPane.WARNING_MESSAGE);
    }

    public static void showRenameFailed(Component parent) {
        show(parent, JOptionPane.ERROR_MESSAGE);
    }

    private static void show(Component parent, int type) {
        JOptionPane.showMessageDialog(parent, null, null, type);
    }

    private FolderDialogs() {
    }
}
