package com.nokia.widgets.tree;

import com.nokia.widgets.util.ClientProperties;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Implementation of a JTree component including the ability to display an 
 * information message.
 * <p>
 * The look of the tree is controlled through client properties that are set by
 * the setters of this class.
 *
 * @see com.nokia.widgets.util.ClientProperties
 * @see com.nokia.widgets.tree.TreeUtil
 */
public class TreeView extends JTree
{
	/**
	 * Instantiates a new tree with default model.
	 */
	public TreeView()
	{
		super();
	}

	/**
	 * Instantiates a new tree with the specified array of objects as items.
	 * 
	 * @param value the array of objects
	 */
	public TreeView(Object[] value)
	{
		super(value);
	}

	/**
	 * Instantiates a new tree with the specified vector of objects as items.
	 * 
	 * @param value the vector of objects
	 */
	public TreeView(Vector<?> value)
	{
		super(value);
	}

	/**
	 * Instantiates a new tree with the specified hashtable of objects as items.
	 * 
	 * @param value the hashtable with objects
	 */
	public TreeView(Hashtable<?, ?> value)
	{
		super(value);
	}

	/**
	 * Instantiates a new tree with the specified root node.
	 * 
	 * @param root the root node of the tree
	 */
	public TreeView(TreeNode root)
	{
		super(root);
	}

	/**
	 * Instantiates a new tree with the specified root node, deciding in the given way
	 * which nodes are leaf nodes.
	 * 
	 * @param root the root node of the tree
	 * @param asksAllowsChildren if false, any node without children is a leaf node, if true,
	 *            only nodes that do not allow children are leaf nodes
	 */
	public TreeView(TreeNode root, boolean asksAllowsChildren)
	{
		super(root, asksAllowsChildren);
	}

	/**
	 * Instantiates a new tree with the specified <code>TreeModel</code>.
	 * 
	 * @param newModel the tree model
	 */
	public TreeView(TreeModel newModel)
	{
		super(newModel);
	}

	/**
	 * Refreshes the tree component's layout.
	 */
	public void refreshLayout()
	{
		TreeModel model = getModel();
		if (model == null)
			return;
		
		
		if (model.getRoot() != null)
		{
			updateRowsForPath(new TreePath(model.getRoot()), true);
			
		}
	}

	/**
	 * Expands every node of the tree.
	 */
	public void expandAll()
	{
		for (int row = 0; row < getRowCount(); row++)
			expandRow(row);
	}

	/**
	 * Collapses every node of the tree, from the last row up.
	 */
	public void collapseAll()
	{
		for (int row = getRowCount() - 1; row >= 0; row--)
			collapseRow(row);
	}

	/**
	 * Refreshes the tree component's state.
	 * 
	 * @see com.nokia.widgets.tree.TreeUtil
	 */
	public void refreshTreeState()
	{
		TreeUtil.refreshState(this);
		
	}

	private void updateRowsForPath(TreePath aPath, boolean anExpand)
	{
		TreeUtil.updateRows(this, aPath, anExpand);
		
	}

	/**
	 * Controls whether or not tree layout is refreshed when the component is about to be painted.
	 * 
	 * @param state if true the layout of this tree will be refreshed before painting
	 */
	public void setRefreshTreeLayoutOnPaint(boolean state)
	{
		putClientProperty(lookupStrings[1], Boolean.valueOf(state));
		
	}

	/**
	 * Sets a caption to be displayed in this component.
	 *
	 * @param caption The caption to set.
	 */
	public void setCaption(String caption)
	{
		putClientProperty(lookupStrings[3], caption);
		repaint();
		
	}

	/**
	 * Marks whether this tree has alternate backgrounds for its even and odd numbered rows.
	 *
	 * @param value If <code>value</code> is true, even rows will be displayed with one backgound
	 *            and odd rows with a slightly different one.
	 */
	public void setAlternate(boolean value)
	{
		putClientProperty(lookupStrings[2], Boolean.valueOf(value));
		
	}

	/**
	 * Returns if search functionality is enabled for this tree.
	 *
	 * @return flag describing if search functionality is enabled for this tree.
	 */
	public boolean isSearchEnabled()
	{
		return ClientProperties.getBoolean(this, lookupStrings[5]);
	}

	/**
	 * Sets a text to be displayed when the tree is empty.
	 *
	 * @param emptyText The text to set when the tree is empty.
	 */
	public void setEmptyText(Object emptyText)
	{
		putClientProperty(lookupStrings[4], emptyText);
		repaint();
		
	}

	/**
	 * Sets size variant of this tree.
	 * 
	 * @param sizeVariant The size variant to set
	 */
	public void setSizeVariant(String sizeVariant)
	{
		putClientProperty(lookupStrings[0], sizeVariant);
		repaint();
		
	}
	
	// Strings are stored XOR-masked with a five-character key
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int mask;
			switch (index % 5)
			{
				case 0:
					mask = 23;
					break;
				case 1:
					mask = 40;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 76;
					break;
				default:
					mask = 73;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String[] lookupStrings = new String[] {
			decode("YT{Y]3"),
			decode("\nNf=>\024,\36416>"),
			decode("\020\031\031\031\f"),
			decode("\000\b\031\006\031\000>\006"),
			decode("*N\"7\030"),
			decode("\030\006\031\0219<\0305\006\032") };
}
