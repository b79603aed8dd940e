package com.nokia.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close button action of a notice: slides the notice shut.
 */
class NoticePanelCloseListener implements ActionListener {
	final NoticePanel notice;

	NoticePanelCloseListener(NoticePanel notice) {
		this.notice = notice;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		notice.collapse();
	}
}
