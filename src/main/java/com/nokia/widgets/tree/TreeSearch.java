package com.nokia.widgets.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Performs a search in a tree.  Every node whose text matches the entered text is collected
 * as a <code>SearchMatch</code>, the parents of matching nodes are expanded and the first
 * match is scrolled into view.  To get the matches, use the <code>getResults</code> method.
 */
public class TreeSearch extends TreeSearchField
{
	/** The results of the search to display. */
	protected List<SearchMatch> results = new LinkedList<SearchMatch>();
	/** The tree to be searched. */
	protected JTree tree;

	/**
	 * Creates a new search in the given tree.
	 * @param tree The JTree in which to search.
	 */
	public TreeSearch(JTree tree)
	{
		super();
		this.tree = tree;
	}

	/**
	 * Gets the search results to the search in this TreeSearch.
	 * @return The results from the search in this TreeSearch object.
	 */
	public List<SearchMatch> getResults()
	{
		return this.results;
	}

	/**
	 * Gets the tree on which this TreeSearch operates.
	 * @return The tree in which the search is performed.
	 */
	public JTree getTree()
	{
		return this.tree;
	}

	/**
	 * Performs search according to the entered text.
	 */
	public void search()
	{
		this.fireSearchStarted();
		this.results.clear();
		this.tree.stopEditing();
		this.tree.putClientProperty(lookupStrings[4], null);
		String text = getText();
		this.tree.putClientProperty(lookupStrings[2], text);
		if (text != null && text.length() != 0)
		{
			Pattern pattern = Pattern.compile(text.replaceAll(lookupStrings[3], lookupStrings[5])
					.toUpperCase());
			try {
				findMatches(createIterator(), pattern);
			}
			catch (NullPointerException npe) {
				// A failure during the traversal ends the search quietly
			}
		}
		else
			this.tree.repaint();
		
		this.fireSearchStopped();
	}

	/**
	 * Creates the listener that starts a search when an action event is received.
	 * @see com.nokia.widgets.tree.TreeSearchField#createListener()
	 */
	@Override
	protected ActionListener createListener()
	{
		return new SearchActionListener();
	}

	/**
	 * Creates an iterator over the nodes of the searched tree's model.
	 * @return An iterator over the tree nodes.
	 */
	protected Iterator<?> createIterator()
	{
		return new NodeIterator(this.tree.getModel());
	}


	/**
	 * Traverses through the tree and collects all the nodes matching the
	 * search pattern.
	 * 
	 * @param i Iterator retrieving the elements.
	 * @param p Pattern matched by elements.
	 */
	protected void findMatches(Iterator<?> i, Pattern p)
	{
		/*
		 * Store the current selection, if any, for later restoration.
		 */
		TreePath selectedPath = this.tree.getSelectionPath();
		String searchText = p.pattern().replaceAll(lookupStrings[0], lookupStrings[1]);
		
		while (i.hasNext())
		{
			// Stop once the result limit has been exceeded
			if (maxSearchCount != -1 && getResults().size() > maxSearchCount)
			{
				break;
			}
			
			Object node = i.next();
			// Nodes without a parent are skipped while the root is hidden
			if (!this.tree.isRootVisible() && resolveParent(node) == null)
			{
				continue;
			}
			
			TreePath nodePath = pathTo(node);
			int row = this.tree.getRowForPath(nodePath);
			String currentText = this.tree.convertValueToText(node, this.tree.isRowSelected(row), this.tree.isExpanded(row), true, row, false);
			boolean expand = true;
			Matcher m = p.matcher(currentText.toUpperCase());
			while (m.find())
			{
				getResults().add(new SearchMatch(nodePath, searchText, m.start()));
				if (expand)
					this.tree.expandPath(nodePath.getParentPath());
				expand = false;
			}
		}
		
		if (getResults().size() > 0)
		{
			SearchMatch match = getResults().get(0);
			this.tree.scrollPathToVisible(match.getPath());
		}
		
		if (selectedPath != null)
			this.tree.setSelectionPath(selectedPath);
		
	}

	/**
	 * An ActionListener, responding to search action events.  Upon receiving an action event,
	 * initiates a search for the user entered text.
	 */
	public final class SearchActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			TreeSearch.this.search();
		}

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
					mask = 31;
					break;
				case 1:
					mask = 63;
					break;
				case 2:
					mask = 62;
					break;
				case 3:
					mask = 1;
					break;
				default:
					mask = 78;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String[] lookupStrings = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("") };
}
