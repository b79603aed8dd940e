package com.nokia.widgets.text;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.Document;

/**
 * A text field that holds its {@link TextValidator}s and shows the user when
 * its text fails them.
 */
public class PTextField extends JTextField implements FeedbackTextField {

	private final ValidationInstaller validationInstaller = new ValidationInstaller(
			this);

	private final FocusListener focusValidator = new FocusAdapter() {
		@Override
		public void focusLost(FocusEvent e) {
			validateEditor();
		}
	};

	private boolean mandatoryEntry;

	private boolean searchField;

	private String prompt;

	private boolean clearable;

	private Timer flashTimer;

	private final EventListenerList searchListeners = new EventListenerList();

	/** Passes the events of whichever document the field holds on to its own listeners. */
	private final DocumentListener documentForwarder = new DocumentListener() {
		public void insertUpdate(DocumentEvent e) {
			fire(e);
		}

		public void removeUpdate(DocumentEvent e) {
			fire(e);
		}

		public void changedUpdate(DocumentEvent e) {
			fire(e);
		}
	};

	public PTextField() {
		this(null, 0);
	}

	public PTextField(int columns) {
		this(null, columns);
	}

	public PTextField(String text) {
		this(text, 0);
	}

	public PTextField(String text, int columns) {
		super(text, columns);
		getDocument().addDocumentListener(documentForwarder);
		addPropertyChangeListener("document", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getOldValue() != null) {
					((Document) evt.getOldValue()).removeDocumentListener(documentForwarder);
				}
				if (evt.getNewValue() != null) {
					((Document) evt.getNewValue()).addDocumentListener(documentForwarder);
				}
			}
		});
		configureField();
	}

	private void fire(DocumentEvent e) {
		DocumentListener[] listeners = getListeners(DocumentListener.class);
		if (searchField) {
			DocumentListener[] search = searchListeners.getListeners(DocumentListener.class);
			DocumentListener[] all = new DocumentListener[listeners.length + search.length];
			System.arraycopy(listeners, 0, all, 0, listeners.length);
			System.arraycopy(search, 0, all, listeners.length, search.length);
			listeners = all;
		}
		for (int i = 0; i < listeners.length; i++) {
			if (e.getType() == DocumentEvent.EventType.INSERT) {
				listeners[i].insertUpdate(e);
			} else if (e.getType() == DocumentEvent.EventType.REMOVE) {
				listeners[i].removeUpdate(e);
			} else {
				listeners[i].changedUpdate(e);
			}
		}
	}

	/**
	 * Adds a listener to the field's document, now and after setDocument.
	 */
	public void addDocumentListener(DocumentListener listener) {
		listenerList.add(DocumentListener.class, listener);
	}

	public void removeDocumentListener(DocumentListener listener) {
		listenerList.remove(DocumentListener.class, listener);
	}

	/**
	 * Adds a listener that hears the edits while this is a search field.
	 */
	public void addSearchListener(DocumentListener listener) {
		searchListeners.add(DocumentListener.class, listener);
	}

	public void setSearchField(boolean searchField) {
		this.searchField = searchField;
	}

	/**
	 * @param clearable
	 *            true to let the Escape key clear the text
	 */
	public void setClearable(boolean clearable) {
		this.clearable = clearable;
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		if (clearable) {
			getInputMap().put(escape, "clearText");
			getActionMap().put("clearText", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					setText("");
				}
			});
		} else {
			getInputMap().remove(escape);
		}
	}

	/**
	 * @return true when the point lies on the clear mark at the trailing end of
	 *         a clearable field
	 */
	public boolean isOverButton(Point point) {
		return clearable && point.x >= getWidth() - getInsets().right;
	}

	/**
	 * @return true when the point lies over the text of the field
	 */
	public boolean isPointOnText(Point point) {
		int x = getInsets().left - getScrollOffset();
		return point.x >= x && point.x < x + getFontMetrics(getFont()).stringWidth(getText());
	}

	/**
	 * @param prompt
	 *            the text shown in gray while the field is empty and has no
	 *            focus
	 */
	public void setPrompt(String prompt) {
		this.prompt = prompt;
		repaint();
	}

	public void setSizeVariant(String sizeVariant) {
		putClientProperty("JComponent.sizeVariant", sizeVariant);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (prompt != null && isEmpty() && !isFocusOwner()) {
			Insets insets = getInsets();
			g.setColor(getDisabledTextColor());
			g.setFont(getFont());
			g.drawString(prompt, insets.left, insets.top + g.getFontMetrics().getAscent());
		}
	}

	/**
	 * Called once by the constructor; subclasses set the field up here.
	 */
	protected void configureField() {
	}

	/**
	 * @param validate
	 *            true to validate the text whenever the field loses the focus
	 */
	public void setValidateOnFocusLost(boolean validate) {
		removeFocusListener(focusValidator);
		if (validate) {
			addFocusListener(focusValidator);
		}
	}

	@Override
	public void addValidationListener(TextValidator validator) {
		listenerList.add(TextValidator.class, validator);
	}

	@Override
	public void removeValidationListener(TextValidator validator) {
		listenerList.remove(TextValidator.class, validator);
	}

	@Override
	public void setMandatoryEntry(boolean mandatoryEntry) {
		this.mandatoryEntry = mandatoryEntry;
	}

	@Override
	public boolean isEmpty() {
		return getDocument().getLength() == 0;
	}

	@Override
	public boolean isValidNow() {
		if (mandatoryEntry && isEmpty()) {
			return false;
		}
		ValidationContext context = new ValidationContext(this, getDocument());
		TextValidator[] validators = getListeners(TextValidator.class);
		try {
			for (int i = 0; i < validators.length; i++) {
				validators[i].validate(context);
			}
		} catch (TextException e) {
			return false;
		}
		return true;
	}

	@Override
	public void validateEditor() {
		validationInstaller.applyValidation();
	}

	@Override
	public void signalInvalidInput() {
		UIManager.getLookAndFeel().provideErrorFeedback(this);
	}

	@Override
	public boolean isFeedbackEnabled() {
		return isEnabled() && isEditable();
	}

	@Override
	public boolean isErrorShown() {
		return !isValidNow();
	}

	@Override
	public void flash() {
		if (flashTimer != null && flashTimer.isRunning()) {
			flashTimer.restart();
			return;
		}
		final Color background = getBackground();
		setBackground(getSelectionColor());
		flashTimer = new Timer(150, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setBackground(background);
			}
		});
		flashTimer.setRepeats(false);
		flashTimer.start();
	}
}
