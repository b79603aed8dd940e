/*
 * Checks TreeSearch on the default JTree. A search by text returns matching nodes in tree order
 * and expands only their parents, notifies listeners around each search, and runs by itself once
 * the typing delay passes. A last test checks that HoverTreeCellRenderer renders a value as its
 * own text.
 */
package com.nokia.widgets.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.nokia.widgets.search.SearchEvent;
import com.nokia.widgets.search.SearchListener;

public class TreeSearchTest {

	/** The default JTree holds colors, sports and food; bananas lies under food. */
	private static JTree collapsedTree() {
		JTree tree = new JTree();
		// Collapsing from the last row upward keeps the indices of rows not yet visited unchanged,
		// and row 0, the root, stays expanded so its three children show.
		for (int row = tree.getRowCount() - 1; row > 0; row--) {
			tree.collapseRow(row);
		}
		return tree;
	}

	@Test
	public void findsMatchingNodesAndExpandsTheirParents() {
		JTree tree = collapsedTree();
		TreeSearch search = new TreeSearch(tree);
		search.setText("ball");
		search.search();

		// Both matches lie under sports and come back in tree order.
		assertEquals(2, search.getResults().size());
		assertEquals("basketball", search.getResults().get(0).getPath().getLastPathComponent().toString());
		assertEquals("football", search.getResults().get(1).getPath().getLastPathComponent().toString());
		TreePath sports = search.getResults().get(0).getPath().getParentPath();
		assertTrue(tree.isExpanded(sports));
		// Row 1 is colors, which holds no match and so stays collapsed.
		assertFalse(tree.isExpanded(tree.getPathForRow(1)));
	}

	@Test
	public void tellsItsListenersThatTheSearchStartedAndStopped() {
		final TreeSearch search = new TreeSearch(collapsedTree());
		final StringBuilder told = new StringBuilder();
		search.addSearchListener(new SearchListener() {
			public void searchStarted(SearchEvent event) {
				assertSame(search, event.getSource());
				told.append("started ");
			}

			public void searchStopped(SearchEvent event) {
				assertSame(search, event.getSource());
				told.append("stopped");
			}
		});
		search.setText("ball");
		search.search();
		// Both events fire within the one call to search, with started coming before stopped.
		assertEquals("started stopped", told.toString());
	}

	@Test
	public void searchesOnItsOwnAfterTheTypingDelay() throws Exception {
		final JTree tree = collapsedTree();
		final TreeSearch[] search = new TreeSearch[1];
		// The search is built and given its text on the event thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				search[0] = new TreeSearch(tree);
				search[0].setAutoDelay(100);
				search[0].setText("hot");
			}
		});
		// Setting the text does not search at once, so the results stay empty until the 100 ms
		// delay has passed.
		assertTrue(search[0].getResults().isEmpty());
		// Polls at most 50 times at 20 ms each, about one second in all, for the delayed search to
		// fill the results.
		for (int i = 0; i < 50 && search[0].getResults().isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertEquals("hot dogs", search[0].getResults().get(0).getPath().getLastPathComponent().toString());
	}

	@Test
	public void hoverRendererRendersARow() {
		JTree tree = new JTree();
		HoverTreeCellRenderer renderer = new HoverTreeCellRenderer();
		tree.setCellRenderer(renderer);
		// The renderer hands back itself as the component and shows the value's text.
		assertSame(renderer, renderer.getTreeCellRendererComponent(tree, "sports", true, false, false, 1, false));
		assertEquals("sports", renderer.getText());
	}
}
