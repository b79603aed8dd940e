package com.nokia.widgets.tree;

import com.nokia.widgets.search.SearchEvent;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A text field used for searching/filtering text from tree components.
 */
public abstract class TreeSearchField extends PTextField
{
	public static int state;

	/** The registered search listeners. */
	protected Set<SearchListener> listeners = new HashSet<SearchListener>();

	/** A SearchEvent to represent the current state of the search field. */
	protected SearchEvent searchEvent;

	/** 
	 * A Timer object used for implementing automatic searches with a given delay.  This 
	 * timer is removed when a negative automatic delay is set.
	 */
	protected Timer delayTimer = null;
	/** 
	 * The maximum number of search results.
	 */
	protected int maxSearchCount = 200;
	/**
	 * The amount of time in milliseconds after which automatically start search. 
	 * If this value is set to 0, the trigger is done instantly and a negative value
	 * means, no automatic search triggering.
	 */
	protected int autoDelay = 400;

	private ParentNodeResolver parentResolver = new DefaultParentResolver();
	
	/**
	 * Default implementation of the ParentNodeResolver interface, based on TreeNode.getParent()
	 */
	protected class DefaultParentResolver implements ParentNodeResolver
	{
		@Override
		public TreeNode getParent(Object node)
		{
			return (node instanceof TreeNode) ? ((TreeNode) node).getParent()
						: null;

		}
	}
	
	// Private Document listener implementation. The purpose is to start timer (or
	// if timer is not set starts search) after updates in input field 
	private final class DocumentUpdateListener implements DocumentListener 
	{
		public void removeUpdate(DocumentEvent e)
		{
			if (getText() == null || getText().length() == 0
						|| autoDelay == 0)
			{
				createListener().actionPerformed(new ActionEvent(this, 1, ""));
			}
			else if (delayTimer != null)
			{
				delayTimer.restart();
			}
		}

		public void insertUpdate(DocumentEvent e)
		{
			removeUpdate(e);
		}

		public void changedUpdate(DocumentEvent e)
		{
			removeUpdate(e);
		}
	}

	/**
	 * Creates a clearable search field that starts a search automatically 400 milliseconds
	 * after the text has changed.
	 */
	public TreeSearchField()
	{
		super(10);
		searchEvent = new SearchEvent(this);
		setSearchField(true);
		setClearable(true);
		setAutoDelay(400);
		setSizeVariant(lookupStrings[0]);
		setPrompt(Messages.getString(lookupStrings[1]));
		addActionListener(createListener());
		addDocumentListener(new DocumentUpdateListener());
	}

	/**
	 * Adds the given SearchListener as a listener to this TreeSearchField.
	 *
	 * @param listener The SearchListener to add.
	 */
	public void addSearchListener(SearchListener listener)
	{
		if (listener != null)
			listeners.add(listener);
	}

	/**
	 * Removes the given SearchListener as a listener from this TreeSearchField.
	 *
	 * @param listener The SearchListener to remove.
	 */
	public void removeSearchListener(SearchListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Sets the amount of automatic delay occurred between stopped typing 
	 * and automatic triggering of the search. 
	 * If this value is set to 0, the trigger is done instantly and a negative value
	 * means, no automatic search triggering.
	 * @param autoDelay in milliseconds
	 */
	public void setAutoDelay(int autoDelay)
	{
		this.autoDelay = autoDelay;
		if (autoDelay < 0)
		{
			if (delayTimer != null)
				delayTimer.stop();
			delayTimer = null;
			return;
		}
	
		if (delayTimer == null)
		{
			delayTimer = new Timer(autoDelay, createListener());
			delayTimer.setRepeats(false);
			return;
		}
	
		delayTimer.setDelay(autoDelay);
		
	}

	/**
	 * Notifies the registered <code>SearchListener</code>'s that a search has started,
	 * passing them the current <code>SearchEvent</code>.
	 */
	protected void fireSearchStarted()
	{
		for (Iterator<SearchListener> i = listeners.iterator(); i.hasNext();)
		{
			i.next().searchStarted(searchEvent);
			
		}
	}

	/**
	 * Notifies the registered <code>SearchListener</code>'s that a search has stopped,
	 * passing them the current <code>SearchEvent</code>.
	 */
	protected void fireSearchStopped()
	{
		for (Iterator<SearchListener> i = listeners.iterator(); i.hasNext();)
		{
			i.next().searchStopped(searchEvent);
			
		}
	}

	/**
	 * Returns the tooltip text for this TreeSearchField.
	 *
	 * @see javax.swing.text.JTextComponent#getToolTipText(java.awt.event.MouseEvent)
	 */
	@Override
	public String getToolTipText(MouseEvent me)
	{
		if (isOverButton(me.getPoint()))
		{
			return Messages.getString(lookupStrings[2]);
			
		}
		else
		{
			return super.getToolTipText(me);
			
		}
	}


	/**
	 * Sets new parent node resolver
	 * @param resolver new parent node resolver
	 */
	public void setParentNodeResolver(ParentNodeResolver resolver)
	{
		ParentNodeResolver oldResolver = parentResolver;
		parentResolver = resolver;
		firePropertyChange(lookupStrings[3], oldResolver, parentResolver);
	}
	
	/*
	 * Resolves the parent of the given node with the current parent node resolver
	 * @param node
	 * @return parent node
	 */
	protected Object resolveParent(Object node)
	{
		return parentResolver.getParent(node);
	}

	/**
	 * Converts a tree node object to a TreePath 
	 * @param node
	 * @return a TreePath 
	 */	
	protected TreePath pathTo(Object node)
	{
		return new TreePath(buildPath(node, 0));
	}
		
	/*
	 * Recursively builds up an object array from the node's ancestors up to root level
	 * @param node the tree node
	 * @param recursionLevel the recursion level
	 * @return a object array containing node's ancestors
	 */
	private Object[] buildPath(Object node, int recursionLevel)
	{
		if (node == null)
		{
			if (recursionLevel == 0)
			{
				return null;
			}
			else
			{
				return new Object[recursionLevel];
			}
		}
	
		Object[] path = buildPath(resolveParent(node), recursionLevel + 1);
		path[path.length - recursionLevel - 1] = node;
		return path;
	}

	/**
	 * Gets value of member variable maxSearchCount
	 *
	 * @return value of maxSearchCount
	 */
	protected int getMaxSearchCount()
	{
		return maxSearchCount;
	}

	/**
	 * Sets maxSearchCount
	 *
	 * @param maxSearchCount new value of maxSearchCount
	 */
	public void setMaxSearchCount(int maxSearchCount)
	{
		this.maxSearchCount = maxSearchCount;
		
	}
	
	/**
	 * Creates a new ActionListener for this search field.  This method is used
	 * by the search field constructor to create a default action listener for
	 * this search field when the field is created.
	 * @return The newly created ActionListener.
	 */
	protected abstract ActionListener createListener();
	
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
					mask = 67;
					break;
				case 1:
					mask = 74;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 101;
					break;
				default:
					mask = 48;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String[] lookupStrings = new String[] {
			decode("\013\021\0059"),
			decode("\003\000\f\004\000\004\037D\014\f\f\022\022\001\022K>"),
			decode("\003\024\n\r\t*\024\020\304\023\n\nv\032\034\001"),
			decode("~f\007\007\007") };
}
