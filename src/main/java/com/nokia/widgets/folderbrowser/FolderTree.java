/*
 * Shows the directory hierarchy below the first root of the platform FileSystemView as a Swing
 * tree, loading each node's subdirectories only when they are first needed, and lets folders be
 * created, renamed and deleted in place. Expanding a node that has not loaded yet is vetoed: its
 * children load on a later event-queue turn, the expansion is retried, and a polling timer puts
 * the cursor back once the flag `expanding` clears. Editing starts through editNode or
 * startNewFolder, which set `renaming` or `creatingFolder` and record `editedFile`. The typed name
 * reaches commitEdit through the model listener or the editor-cancel listener, which changes the
 * disk and shows a FolderDialogs message and restarts editing on failure.
 */
package com.nokia.widgets.folderbrowser;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.tree.HoverTreeCellRenderer;
import com.nokia.widgets.util.Messages;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FolderTree extends JTree {
    /**
     * Shared by every tree and renderer; assigned in the static initializer, which runs before any
     * constructor uses it.
     */
    static FileSystemView fileSystemView;
    /**
     * Put back as the selection model by restoreSelectionModel once a lazy load ends; left alone
     * while null.
     */
    TreeSelectionModel savedSelectionModel = null;
    private Timer pollTimer = null;
    /**
     * True from the moment a lazy load is scheduled until it runs; while set, treeWillExpand and
     * treeWillCollapse veto every expansion and collapse.
     */
    public boolean expanding = false;
    /**
     * Selects the folder-creation branch of commitEdit and tells editingCanceled to commit even
     * when the file looks unchanged.
     */
    public boolean creatingFolder = false;
    public boolean renaming = false;
    /**
     * The file the node had when editing began (for a new folder, the proposed path); commitEdit
     * renames from it and restores it to the node when an edit fails.
     */
    private File editedFile;
    /**
     * Kept in a field so updateTooltip can detach it from the old model before installing a new
     * one.
     */
    private ModelListener modelListener = new ModelListener();

    public FolderTree() {
        // The root node wraps the first FileSystemView root; its subdirectories load the first
        // time the tree asks for its child count.
        super(new FileNode(fileSystemView.getRoots()[0]));

        // Load the children of a node lazily when it is expanded.
        this.addTreeWillExpandListener(new ExpandListener());

        // Set the selection mode
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // Sets a client property whose key and value both come from the decoded string table.
        this.putClientProperty(strings[20], strings[21]);

        //Add listener to components that will trigger the tree to be updated
        ((DefaultTreeModel) treeModel).addTreeModelListener(modelListener);
        setCellRenderer(new FileCellRenderer());

        // Editing is switched on only long enough for a cell editor to exist to register the
        // listener on, then switched off so that nodes are edited only through editNode or
        // startNewFolder.
        this.setEditable(true);
        this.getCellEditor().addCellEditorListener(new EditorListener());
        this.setEditable(false);

        this.setDragEnabled(false);
        // A null argument selects the FileSystemView default directory, so the tree opens with
        // that folder selected and scrolled into view.
        this.setSelectedDirectory(null);

    }

    /**
     * Rebuilds the whole tree from the root: any edit in progress is committed if possible,
     * otherwise dropped, and the listener moves from the old model to the new one.
     */
    public void updateTooltip() {
        // Cancel the edit if it can't be stopped.
        if (!this.stopEditing()) {
            this.cancelEditing();
        }

        creatingFolder = false;
        if (treeModel != null) {
            // Removing the listener first keeps events from the discarded model from reaching
            // commitEdit.
            treeModel.removeTreeModelListener(modelListener);
        }

        // Create a new tree model
        setModel(new DefaultTreeModel(new FileNode(fileSystemView.getRoots()[0]), false));
        treeModel.addTreeModelListener(modelListener);
        // Selects the new root row.
        setSelectionRow(0);

        this.scrollRowToVisible(0);
    }

    /**
     * Returns the selected node's file only when FileSystemView reports it as a real file-system
     * location; virtual nodes and an empty selection give null.
     */
    public File tooltipsEnabled() {
        FileNode node = (FileNode) getLastSelectedPathComponent();

        if (node != null) {
            File file = node.getFile();
            if (fileSystemView.isFileSystem(file)) {
                return file;
            }
        }

        return null;
    }

    public void setSelectedDirectory(File file) {
        // A null argument falls back to the default directory.
        if (file == null) {
            file = fileSystemView.getDefaultDirectory();
        }

        // findPath can return null when the directory is not reachable from the root; the
        // selection and scroll calls then receive null.
        TreePath path = this.findPath(file);
        this.setSelectionPath(path);
        this.scrollPathToVisible(path);
    }
    // File Node

    /** Custom File Node class */
    static class FileNode extends DefaultMutableTreeNode {

        // Note that the super class stores the user object, the file,
        // in an instance variable.
        private boolean loaded = false;

        /**
         * Used for a new folder's placeholder; startNewFolder replaces the string with a File
         * straight away.
         */
        FileNode(String string) {
            super(string);
        }

        FileNode(File file) {
            super(file);
        }

        /**
         * Returns null while the user object is not a File, such as the String the editor stores
         * after a name is typed.
         */
        public File getFile() {
            if (userObject instanceof File) {
                return (File) userObject;
            } else {
                return null;
            }
        }

        public boolean isLoaded() {
            return loaded;
        }

        // Override the superclass to load children lazily
        @Override
        public int getChildCount() {
            // The first count query triggers the disk scan. Later queries use the cached children
            // until removeAllChildren clears the flag.
            if (!loaded) {
                loadChildren();
                loaded = true;
            }
            return super.getChildCount();
        }

        // Override the superclass to load children lazily
        @Override
        public Enumeration children() {
            if (!loaded) {
                loadChildren();
                loaded = true;
            }
            return super.children();
        }

        // Treat every node as expandable
        @Override
        public boolean isLeaf() {
            // Every node reports itself as non-leaf, so each one shows an expand handle even
            // before its contents are known, including an empty directory.
            return false;
        }

        @Override
        public void removeAllChildren() {
            super.removeAllChildren();
            // Clearing the flag makes the next child query rescan the directory.
            loaded = false;
        }

        // The worker method that loads the children.
        private void loadChildren() {
            // Retrieve the child directories and add them.
            if (children == null || children.size() == 0) {
                // The second argument asks FileSystemView to leave out hidden files. Only runs
                // when the node has no children yet, so nodes inserted earlier are never
                // duplicated by a scan.
                File[] files = fileSystemView.getFiles(getFile(), true);
                // Sorts by File's natural pathname order, so siblings appear in path order.
                Arrays.sort(files);
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if (file.isDirectory()) {
                        // Only directories become nodes, each appended after the ones already
                        // added.
                        insert(new FileNode(file), children == null ? 0 : children.size());
                    }
                }
            }
        }

        // Just use the file system to get the name
        @Override
        public String toString() {
            // Uses the platform display name, which can differ from File.getName; commitEdit reads
            // names from the File for that reason.
            return fileSystemView.getSystemDisplayName(this.getFile());
        }

        @Override
        public int hashCode() {
            // Matches equals: nodes wrapping equal files compare equal and get the same hash.
            return 1 + (userObject == null ? 0 : userObject.hashCode());
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof FileNode && this.userObject.equals(((FileNode) obj).userObject)) {
                return true;
            }
            return false;
        }
    }

    private class EditorListener implements CellEditorListener {

        /**
         * Runs when editing ends by cancel. If a folder is being created, or the node's file no
         * longer matches `editedFile`, the edit is committed anyway. A node left pointing at a
         * missing file is then removed.
         */
        public void editingCanceled(ChangeEvent e) {
            final FileNode node = (FileNode) getLastSelectedPathComponent();

            if (node == null) {
                return;
            }

            // The file comparison uses absolute paths, so a relative and an absolute File for the
            // same location count as unchanged.
            if (creatingFolder || (editedFile != null && !editedFile.getAbsoluteFile().equals(node.getFile().getAbsoluteFile()))) {
                commitEdit(node);

                if (!node.getFile().exists()) {
                    // If node doesn't exist in file system, remove it from tree
                    final TreePath selectionPath = FolderTree.this.getSelectionPath();
                    // The removal is deferred with invokeLater so it runs after the current
                    // editing notification has finished. The parent is then expanded and selected
                    // again, because reload collapses the tree below the root.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            ((DefaultTreeModel) FolderTree.this.treeModel).removeNodeFromParent(node);
                            ((DefaultTreeModel) FolderTree.this.treeModel).reload();
                            FolderTree.this.expandPath(selectionPath.getParentPath());
                            FolderTree.this.setSelectionPath(selectionPath.getParentPath());
                        }
                    });
                }
            }

            // Reset flags
            creatingFolder = false;
            renaming = false;
            // Editing goes back off after every cancel.
            FolderTree.this.setEditable(false);
        }

        public void editingStopped(ChangeEvent e) {
            //No-op needed for interface
        }
    }

    private class ExpandListener implements TreeWillExpandListener {

        /**
         * A node whose children are not loaded yet is not expanded in this call. The load is
         * queued, the expansion is vetoed, and the queued task calls expandPath again. That second
         * call finds the node loaded and lets it through.
         */
        public void treeWillExpand(TreeExpansionEvent treeExpansionEvent) throws ExpandVetoException {
            // While a load is pending, every further expansion is refused.
            if (expanding) {
                //The tree is expanding, so throw an exception
                throw new ExpandVetoException(treeExpansionEvent);
            }

            // Show wait cursor and prepare to restore
            final FolderTree tree = FolderTree.this;
            // The wait cursor stays until the loaded branch below resets it or TimerAction sees
            // `expanding` cleared.
            tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            TreePath path = treeExpansionEvent.getPath();
            final FileNode node = (FileNode) path.getLastPathComponent();
            final TreePath updatedPath = path;

            // If the node is already loaded, we're done.
            if (!node.isLoaded()) {
                expanding = true;
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        // Calling getChildCount is what makes the node scan its directory.
                        node.getChildCount();
                        expanding = false;
                        FolderTree.this.expandPath(updatedPath);
                    }
                });
                // Start the polling timer.
                tree.startPolling();
                // Vetoes this expansion attempt; the queued task repeats it once the children are
                // present.
                throw new ExpandVetoException(treeExpansionEvent);
            }

            // Restore the selection model and the cursor.
            tree.restoreSelectionModel();
            tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        public void treeWillCollapse(TreeExpansionEvent treeExpansionEvent) throws ExpandVetoException {
            if (expanding) {
                throw new ExpandVetoException(treeExpansionEvent);
            }
        }
    }

    private class ModelListener implements TreeModelListener {

        public void treeNodesChanged(TreeModelEvent e) {
            // For nodes below the root, DefaultTreeModel reports a changed node through its
            // parent's path plus a child index. If the event carries no child indices, the
            // resulting NullPointerException is caught and the path's last node is used as it is.
            FileNode node = (FileNode) e.getTreePath().getLastPathComponent();

            try {
                /*
                        If the event lists children, then the changed
                        node is the child of the node we've already
                        gotten.  Otherwise, the changed node and the
                        specified node are the same.
                     */

                int n = e.getChildIndices()[0];
                node = (FileNode) node.getChildAt(n);
            } catch (NullPointerException exc) {
            }

            // A typed name arrives here first as a changed user object, which is why commitEdit
            // handles a String user object.
            commitEdit(node);
        }

        public void treeNodesInserted(TreeModelEvent e) {
        }

        public void treeNodesRemoved(TreeModelEvent e) {
        }

        public void treeStructureChanged(TreeModelEvent e) {
        }
    }

    private static class FileCellRenderer extends HoverTreeCellRenderer {

        /**
         * Looked up once per renderer from UIManager keys taken from this class's own decoded
         * table; getIcon gives null for a missing key.
         */
        private Icon rootIcon = null;
        private Icon nonFileSystemIcon = null;
        private Icon driveIcon = null;
        private static final String[] strings;

        // Decodes the icon keys.
        static {
            // Decoded with a different key from the outer class table, so the two tables do not
            // share entries.
            String[] encoded = { "", "", "" };
            int[] key = { 124, 99, 64, 102, 126 };
            String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                decoded[index] = decode(encoded[index], key);
            }
            strings = decoded;
        }

        public FileCellRenderer() {
            super();
            rootIcon = UIManager.getIcon(strings[1]);
            nonFileSystemIcon = UIManager.getIcon(strings[0]);
            driveIcon = UIManager.getIcon(strings[2]);
        }

        /**
         * A TreeCellRenderer method.
         * Overridden to pick the icon for roots, drives and
         * nodes outside the file system.
         */
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean gotFocus) {
            // The superclass sets the text and default icon first. The checks below replace only
            // the icon: roots first, then drives, then locations outside the file system. Other
            // nodes keep the superclass icon.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, gotFocus);

            if (value instanceof FileNode) {
                File file = ((FileNode) value).getFile();
                if (fileSystemView.isRoot(file)) {
                    setIcon(rootIcon);
                    return this;
                }
                if (fileSystemView.isDrive(file)) {
                    setIcon(driveIcon);
                    return this;
                }
                if (!fileSystemView.isFileSystem(file)) {
                    setIcon(nonFileSystemIcon);
                    return this;
                }
            }
            return this;
        }
    }

    /**
     * Reinstalls and forgets the saved selection model; a second call does nothing.
     */
    private void restoreSelectionModel() {
        if (savedSelectionModel != null) {
            setSelectionModel(savedSelectionModel);
            savedSelectionModel = null;
        }
    }

    private static final String[] strings;

    // Decodes the string table and sets up the file system view.
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry of the table is decoded with this five-value key through decode.
        int[] key = { 123, 111, 118, 76, 85 };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index], key);
        }
        strings = decoded;
        // Created here so that it exists before the constructor, FileNode and the renderer use it.
        fileSystemView = FileSystemView.getFileSystemView();
    }

    /**
     * XORs each character with the key, cycling through it. With a five-entry key, index 7 uses
     * key[2]. The result is interned, so equal decoded strings share one instance.
     */
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Flipped by printFileInfo.
     */
    public static boolean verbose;

    /**
     * File.delete removes a directory only when it is empty, so a folder with contents makes this
     * return false and leaves the tree unchanged. tooltipsEnabled also yields null for a missing
     * or virtual selection.
     */
    public boolean deleteSelected() {
        File file = this.tooltipsEnabled();

        boolean isDeleted = file != null && file.delete();

        if (isDeleted) {
            final TreePath selectionPath = this.getSelectionPath();
            // After removal, reload collapses the tree, so the parent path is expanded and
            // selected again to keep the user in place.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
            ((DefaultTreeModel) this.treeModel).removeNodeFromParent(node);
            ((DefaultTreeModel) this.treeModel).reload();
            this.expandPath(selectionPath.getParentPath());
            this.setSelectionPath(selectionPath.getParentPath());
        }

        // True if the directory was deleted.
        return isDeleted;
    }

    /**
     * A null argument edits the current selection. Edits the selection's name in place, with
     * `renaming` set so commitEdit renames from `editedFile` on disk.
     */
    public void editNode(FileNode node) {
        if (node == null) {
            node = (FileNode) this.getLastSelectedPathComponent();
        }
        if (node != null) {
            if (!this.isEditable()) {
                this.setEditable(true);
            }
            if (node.getFile() != null) {
                // Leaves `editedFile` as it was when the node's user object is not a File.
                editedFile = node.getFile();
            }

            this.renaming = true;
            this.startEditingAtPath(new TreePath(node.getPath()));
        }
    }

    /**
     * Starts from the base name in Messages and, while that entry exists under the parent, tries
     * the numbered pattern from 2 upward. If the base and number 2 are taken, the result is number
     * 3.
     */
    private String uniqueChildName(FileNode parent) {
        String name = Messages.getString(strings[9]);
        int append = 2;
        //if new Directory name currently exists in the File System
        while (new File(parent.getFile(), name).exists()) {
            name = MessageFormat.format(Messages.getString(strings[8]), new Object[] { String.valueOf(append++) });
        }
        return name;
    }

    /**
     * The argument is used only when a creation is already under way. In that case commitEdit
     * passes in the failed node, so the same node is edited again instead of adding another.
     */
    public void startNewFolder(FileNode newFileNode) {
        if (!isEditable()) {
            this.setEditable(true); //just in case someone set it as false
        }
        TreePath selectionPath = this.getSelectionPath();
        // Without a selection there is no parent for the new folder, and nothing happens.
        if (selectionPath == null) {
            return;     //no node selected
        }
        if (!creatingFolder) {
            creatingFolder = true;  //set flag saying we are creating a Folder

            FileNode selectedNode = (FileNode) selectionPath.getLastPathComponent();
            String name = uniqueChildName(selectedNode);
            newFileNode = new FolderTree.FileNode(name);
            // The node starts as a string label and at once receives the proposed File, so getFile
            // works during the edit.
            newFileNode.setUserObject(new File(selectedNode.getFile(), name));
            // The insert index comes from getChildCount, evaluated before the insert. It loads the
            // parent's existing subdirectories first, so the placeholder goes after them and does
            // not block loadChildren, which scans only an empty child list.
            editedFile = newFileNode.getFile();
            ((DefaultTreeModel) this.treeModel).insertNodeInto(newFileNode, selectedNode, selectedNode.getChildCount());
        }
        TreePath editingPath = new TreePath(newFileNode.getPath());
        this.startEditingAtPath(editingPath);
    }

    private boolean isValidName(String name) {
        // Chooses the invalid-character pattern by OS property substring, with strings[5] as the
        // default when no case matches.
        String invalidChars = strings[5];
        String operatingSystem = System.getProperty(strings[4]).toLowerCase();
        if (operatingSystem.indexOf(strings[6]) != -1) {
            invalidChars = strings[3];
        } else if (operatingSystem.indexOf(strings[2]) != -1) {
            invalidChars = strings[1];
        } else if (operatingSystem.indexOf(strings[0]) != -1) {
            invalidChars = strings[7];
        }

        // The chosen string is used as a regular expression that must match the whole name to
        // reject it; null and empty names are always rejected.
        if (name == null || name.length() == 0 || name.matches(invalidChars)) {
            return false;
        }

        return true;
    }

    /**
     * After a rename, rebuilds each loaded descendant's File from the new parent path and the
     * child's old name. With /a renamed to /b, child /a/x becomes /b/x and grandchild /a/x/y
     * becomes /b/x/y.
     */
    private void updateChildFiles(FileNode node) {
        //Update all Children Files
        if (node.isLoaded() && node.getChildCount() != 0) {
            // isLoaded is tested first, so the child count query never starts a disk scan on an
            // unloaded node.
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                FileNode childNode = (FileNode) e.nextElement();
                childNode.setUserObject(new File(node.getFile(),
                        ((File) childNode.getUserObject()).getName()));
                if (childNode.isLoaded() && childNode.getChildCount() > 0) {
                    updateChildFiles(childNode);
                }
            }
        }
    }

    /** Update the File object and display for the specified tree node. */
    private void commitEdit(FileNode node) {
        // If the old File object for this FileNode exists, get its name.
        // Don't use toString(). this method may have been overridden
        // to give a customized display name
        String name = null;
        // A File user object supplies the name directly; otherwise the editor's String is trimmed.
        if (node.getFile() != null) {
            name = node.getFile().getName();
        } else {
            name = node.getUserObject().toString().trim();
            while (name.endsWith("")) {
                name = name.substring(0, name.length() - 1).trim();
            }
        }
        // The folder is created with mkdir. On success the node takes the new File and the flags
        // and editing are reset.
        if (creatingFolder) {
            //creating a new Folder
            FileNode parent = (FileNode) node.getParent();
            File file = new File(parent.getFile(), name);
            if (file.getName().startsWith("")) {
                FolderDialogs.showCreateBadPrefix(this);
                node.setUserObject(editedFile);
                this.editNode(node);
                return;
            }
            if (file.mkdir()) {
                node.setUserObject(file);

                this.creatingFolder = false;
                this.editedFile = null;
                this.setEditable(false);
            } else {
                // When mkdir fails, the message is chosen in this order: empty name, invalid
                // characters, existing entry, then a generic failure.
                if (name.length() == 0) {
                    FolderDialogs.showCreateEmptyName(this);
                } else if (!isValidName(file.getName())) {
                    FolderDialogs.showCreateInvalidName(this);
                } else if (file.exists()) {
                    FolderDialogs.showCreateExists(this);
                } else {
                    FolderDialogs.showCreateFailed(this);
                }
                // The proposed File is restored and startNewFolder re-edits the same node.
                // `creatingFolder` is still true, so no second node is inserted.
                node.setUserObject(editedFile);
                this.startNewFolder(node);
            }
            return;
        }
        // Renaming moves `editedFile` to the parent's directory under the new name.
        if (renaming) {
            FileNode parent = (FileNode) node.getParent();
            File file = new File(parent.getFile(), name);
            if (file.getName().startsWith("")) {
                FolderDialogs.showRenameBadPrefix(this);
                node.setUserObject(editedFile);
                this.editNode(node);
                return;
            }
            if (editedFile.renameTo(file)) {
                node.setUserObject(file);
                // Descendant nodes still hold paths under the old name until they are rebuilt.
                updateChildFiles(node);
                this.renaming = false;
                this.setEditable(false);
                this.editedFile = null;
            } else {
                if (name.length() == 0) {
                    FolderDialogs.showRenameEmptyName(this);
                } else if (!isValidName(file.getName())) {
                    FolderDialogs.showRenameInvalidName(this);
                } else if (file.exists()) {
                    FolderDialogs.showRenameExists(this);
                } else {
                    FolderDialogs.showRenameFailed(this);
                }
                // On failure the node goes back to its original file and editing restarts so the
                // user can try another name.
                node.setUserObject(editedFile);
                this.editNode(node);
            }
        }
    }

    /**
     * Start the timer for polling.
     */
    private void startPolling() {
        // Fires every 100 ms on the event thread. Each call creates a new timer, and stopPolling
        // stops only the latest one.
        pollTimer = new Timer(100, new TimerAction(this));
        pollTimer.start();
    }

    /**
     * Polls until a node has loaded its children, then stops and restores the
     * selection model and the cursor.
     */
    private static class TimerAction implements ActionListener {
        private final FolderTree tree;

        TimerAction(FolderTree tree) {
            this.tree = tree;
        }

        public void actionPerformed(ActionEvent e) {
            // Once the queued load has cleared `expanding`, the timer stops, the saved selection
            // model comes back and the default cursor returns.
            if (!tree.expanding) {
                tree.stopPolling();
                tree.restoreSelectionModel();
                tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    /**
     * Stop the polling timer.
     */
    final void stopPolling() {
        if (pollTimer != null) {
            pollTimer.stop();
        }
    }

    /**
     * Traverse the file system to find the path.
     * @param file the file or directory
     * @return the tree path
     */
    private TreePath findPath(File file) {
        // Check cases that we won't be able to find the path
        if (file == null) {
            // Also ends the recursion when getParentDirectory has no parent to give.
            return null;
        }

        // Find the root node which, since this is a FolderTree, has a path
        // of length 1. If it matches, return the root.
        FileNode root = (FileNode) this.getModel().getRoot();
        // The root is compared directly; every other file is found by first finding its parent's
        // path, recursing up to the root.
        if (root.getFile().equals(file)) {
            return new TreePath(root);
        }

        // Find the path to the parent directory first.
        TreePath parentPath = this.findPath(fileSystemView.getParentDirectory(file));

        // Enumerating the parent's children loads them if needed, so looking up a deep path loads
        // every directory along it.
        if (parentPath != null) {
            // To find the node for the specified file, we only need to
            // search the children of the parent.
            FileNode parent = (FileNode) parentPath.getLastPathComponent();
            // Traverse the children looking for a match with the file.
            Enumeration children = parent.children();
            while (children.hasMoreElements()) {
                FileNode child = (FileNode) children.nextElement();
                // Matches by File.equals, so the file must have the same path form as the children
                // FileSystemView produced.
                if (child.getFile().equals(file)) {
                    return parentPath.pathByAddingChild(child);
                }
            }
        }

        // If we get here, we failed to match one of the nodes and there is
        // no path.
        return null;
    }

    /**
     * Prints one labelled line per property of the file to standard output, with labels from the
     * decoded table.
     */
    public static void printFileInfo(File file) {
        System.out.println(new StringBuilder(strings[19]).append(file.getAbsolutePath()).toString());
        System.out.println(new StringBuilder(strings[12]).append(fileSystemView.getSystemDisplayName(file)).toString());
        System.out.println(new StringBuilder(strings[14]).append(file.canRead()).toString());
        System.out.println(new StringBuilder(strings[17]).append(file.canWrite()).toString());
        System.out.println(new StringBuilder(strings[16]).append(fileSystemView.isComputerNode(file)).toString());
        System.out.println(new StringBuilder(strings[11]).append(fileSystemView.isDrive(file)).toString());
        System.out.println(new StringBuilder(strings[13]).append(fileSystemView.isFileSystemRoot(file)).toString());
        System.out.println(new StringBuilder(strings[15]).append(fileSystemView.isFloppyDrive(file)).toString());
        System.out.println(new StringBuilder(strings[18]).append(fileSystemView.isTraversable(file)).toString());
        System.out.println(new StringBuilder(strings[10]).append(fileSystemView.isFileSystem(file)).toString());

        // Each call made while GraphicsUtil.state is nonzero flips `verbose`.
        if (GraphicsUtil.state != 0) {
            verbose = !verbose;
        }
    }
}
