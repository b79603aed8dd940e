/*
 * Shows a notice on a pale yellow strip with an icon, a header title and a message component, and
 * can add a close button at one side. The panel can slide open and closed through its SlidingPanel
 * base. The state is held in the fields title, message, icon, closeVisible and closeListener.
 * Every setter and constructor stores its value and then calls rebuild, which removes all children
 * and builds the whole content again from those fields. An InfoTip can be attached, either created
 * lazily from text or supplied whole.
 */
package com.nokia.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.FieldLabel;
import com.nokia.widgets.layout.FlowSpacingLayout;
import com.nokia.widgets.slidingpanel.SlidingPanel;
import com.nokia.widgets.util.Messages;

public class NoticePanel extends SlidingPanel {
	/**
	 * iconForType maps TYPE_LEFT and TYPE_RIGHT to their own icons. Every other value, including
	 * TYPE_CENTER, gets the third icon.
	 */
	public static final int TYPE_LEFT = 0;
	public static final int TYPE_CENTER = 1;
	public static final int TYPE_RIGHT = 2;
	protected String title;
	protected JComponent message;
	protected Icon icon;
	protected InfoTip infotip;
	private boolean closeVisible;
	private ActionListener closeListener;

	public NoticePanel(String title_, String message_, int type) {
		setContent(title_, FieldLabel.createMessageLabel(message_), iconForType(type));
	}

	public NoticePanel(String title_, String message_, Icon icon_) {
		setContent(title_, FieldLabel.createMessageLabel(message_), icon_);
	}

	public NoticePanel(String title_, JComponent message_, int type) {
		setContent(title_, message_, iconForType(type));
	}

	public NoticePanel(String title_, JComponent message_, Icon icon_) {
		setContent(title_, message_, icon_);
	}

	public void setInfotipText(String text) {
		// The tip is created with empty content on the first call, and later calls only change its
		// content.
		if (infotip == null) {
			infotip = new InfoTip(this, "");
		}

		infotip.setTipContent(text);
	}

	public void setInfotip(InfoTip infotip_) {
		// The previous tip is uninstalled before it is replaced. Passing null removes the current
		// tip and sets no new one.
		if (infotip != null) {
			infotip.uninstall();
		}

		this.infotip = infotip_;
	}

	/**
	 * The listener runs in addition to the panel's own close listener and may be null. Each
	 * rebuild makes a new button, so the listener is never registered twice.
	 */
	public void setCloseVisible(boolean visible, ActionListener listener) {
		this.closeVisible = visible;
		this.closeListener = listener;
		rebuild();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title_) {
		this.title = title_;
		rebuild();
	}

	public String getMessageText() {
		// Only a FieldLabel message yields text. Any other message component, or a null message,
		// gives null.
		if (message instanceof FieldLabel) {
			return ((FieldLabel) message).getText();
		}

		return null;
	}

	public JComponent getMessageComponent() {
		return message;
	}

	public void setMessageText(String text) {
		this.message = FieldLabel.createMessageLabel(text);
		rebuild();
	}

	public void setMessageComponent(JComponent message_) {
		this.message = message_;
		rebuild();
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon_) {
		this.icon = icon_;
		rebuild();
	}

	public void expand() {
		expandPanel();
	}

	public void collapse() {
		collapsePanel();
	}

	public boolean isExpanded() {
		return isPanelExpanded();
	}

	/**
	 * Every constructor ends here, so rebuild already runs during construction.
	 */
	protected void setContent(String title_, JComponent message_, Icon icon_) {
		this.title = title_;
		this.message = message_;
		this.icon = icon_;

		rebuild();
	}

	protected Icon iconForType(int type) {
		if (type == TYPE_LEFT) {
			return Messages.getIcon(strings[3]);
		} else if (type == TYPE_RIGHT) {
			return Messages.getIcon(strings[4]);
		} else {
			return Messages.getIcon(strings[5]);
		}
	}

	protected void rebuild() {
		// removeAll comes first, so repeated rebuilds replace the children instead of adding more.
		removeAll();
		setLayout(new BorderLayout());

		JPanel contentPanel = new JPanel(new FlowSpacingLayout(2, 6, 6, 6, 6));
		contentPanel.setBackground(new Color(255, 245, 201));

		// The order of adds sets the display order: icon, header title, an empty FieldLabel, then
		// the message.
		contentPanel.add(new FieldLabel(icon));

		contentPanel.add(FieldLabel.createHeaderLabel(title));

		contentPanel.add(new FieldLabel());

		contentPanel.add(message);

		add(contentPanel, strings[0]);

		// A close button is made only while closeVisible is set. Calling setCloseVisible(false,
		// ...) drops it on the next rebuild.
		if (closeVisible) {
			JButton closeButton = new JButton(new CloseIcon());
			closeButton.putClientProperty(strings[1], Boolean.TRUE);

			closeButton.setDefaultCapable(false);
			closeButton.setFocusable(false);
			closeButton.setMargin(new Insets(0, 0, 0, 0));
			closeButton.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 1));
			closeButton.setAlignmentY(0.0F);
			closeButton.setFocusPainted(false);
			closeButton.setContentAreaFilled(false);

			// NoticePanelCloseListener receives this panel and is registered before the caller's
			// listener.
			closeButton.addActionListener(new NoticePanelCloseListener(this));

			if (closeListener != null) {
				closeButton.addActionListener(closeListener);
			}

			JPanel closePanel = new JPanel();
			closePanel.add(closeButton);
			// The close panel takes the content background, so the whole strip shows one colour.
			closePanel.setBackground(contentPanel.getBackground());

			add(closePanel, strings[2]);
		}

		// The children are replaced after the panel may already be showing, so layout and painting
		// must be refreshed.
		revalidate();
		repaint();
	}

	private static final String[] strings = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };

	/** Reverses the XOR scrambling of a literal; the key repeats every five characters. */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 46;
				break;
			case 1:
				key = 68;
				break;
			case 2:
				key = 79;
				break;
			case 3:
				key = 19;
				break;
			default:
				key = 104;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
