package com.nokia.widgets.search;

import java.util.EventObject;

/**
 * The state of a search, sent to its {@link SearchListener}s.
 */
public class SearchEvent extends EventObject {

	public SearchEvent(Object source) {
		super(source);
	}
}
