package com.nokia.widgets.search;

import java.util.EventListener;

/**
 * Hears when a search starts and when it stops.
 */
public interface SearchListener extends EventListener {

	void searchStarted(SearchEvent event);

	void searchStopped(SearchEvent event);
}
