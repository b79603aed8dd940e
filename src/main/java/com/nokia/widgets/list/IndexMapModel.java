package com.nokia.widgets.list;

import javax.swing.ListModel;

/**
 * A list model that shows the rows of another model, filtered or in another
 * order.
 */
public interface IndexMapModel extends ListModel {

  /**
   * @return the index in the underlying model of the row shown at index
   */
  int mapIndex(int index);
}
