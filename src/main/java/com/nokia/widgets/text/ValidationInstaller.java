/*
 * Runs the TextValidators registered on a text component and records the outcome in client
 * properties. applyValidation walks the validators from last to first with one shared
 * ValidationContext. The first TextException stops the walk, sets an error property and shows its
 * message through a mouse-driven tip handler that is created on the first failure and reused
 * afterwards. Finally the component is cast to FeedbackTextField, and a property is set to true
 * only when feedback is enabled and an error is shown.
 */
package com.nokia.widgets.text;

import javax.swing.ToolTipManager;
import javax.swing.text.JTextComponent;

/**
 * 校验安装器
 */
public class ValidationInstaller {

	private JTextComponent textComponent;
	/**
	 * Null until the first failure that carries a message.
	 */
	private InfoTipMouseListener tooltipHandler;
	
	/**
	 * 构造器
	 * @param textComponent
	 */
	public ValidationInstaller(JTextComponent textComponent) {
		this.textComponent = textComponent;
	}

	/**
	 * 应用校验
	 */
	public void applyValidation() {
		int flag = FeatureFlags.mode;
		TextValidator[] listeners = textComponent
				.getListeners(TextValidator.class);
		try {
			ValidationContext context = new ValidationContext(this,
					textComponent.getDocument());
			// 标志非零时首个校验器在检查下标前执行
			boolean skipBoundCheck = flag != 0;
			// Runs in reverse order: with FeatureFlags.mode 0 and three validators, indexes 2, 1
			// and 0 run in turn.
			for (int i = listeners.length - 1; skipBoundCheck || i >= 0; i--) {
				skipBoundCheck = false;
				listeners[i].validate(context);
			}
			// Reached only when no validator threw.
			textComponent.putClientProperty(strings[2], Boolean.FALSE);
		} catch (TextException e) {
			textComponent.putClientProperty(strings[0], Boolean.TRUE);
			// A TextException without a message still sets the error property but leaves the tip
			// unchanged.
			if (e.getMessage() != null) {
				if (tooltipHandler == null) {
					// Registration happens only once, together with creating the handler, because
					// later failures take the else branch.
					ToolTipManager.sharedInstance().registerComponent(
							textComponent);
					tooltipHandler = new InfoTipMouseListener(textComponent, e
							.getMessage());
					textComponent.addMouseListener(tooltipHandler);
					textComponent.addMouseMotionListener(tooltipHandler);
					if (flag != 0) {
						tooltipHandler.setTipText(e.getMessage());
					}
				} else {
					tooltipHandler.setTipText(e.getMessage());
				}
			}
		}
		// Runs after both success and a TextException, and requires the component to be a
		// FeedbackTextField.
		FeedbackTextField feedbackTextField = (FeedbackTextField) textComponent;
		textComponent
				.putClientProperty(
						strings[1],
						feedbackTextField.isFeedbackEnabled()
								&& feedbackTextField.isErrorShown());
	}

	
	// 解密后的字符串常量
	private static final String[] strings;
	static {
		String[] decoded = new String[3];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		strings = decoded;
	}

	/**
	 * Each char is XORed with a key chosen by its index modulo 5, so the result has the input's
	 * length.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 1;
				break;
			case 1:
				key = 25;
				break;
			case 2:
				key = 56;
				break;
			case 3:
				key = 67;
				break;
			default:
				key = 109;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

}
