package com.nokia.widgets.text;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.UIManager;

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
		configureField();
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
		final Color background = getBackground();
		setBackground(getSelectionColor());
		Timer timer = new Timer(150, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setBackground(background);
			}
		});
		timer.setRepeats(false);
		timer.start();
	}
}
