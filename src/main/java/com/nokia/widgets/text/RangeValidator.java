/*
 * Rejects document text that is not a number or lies outside the closed interval [min, max].
 * validate reads the whole document, lets blank text pass, and leaves the test to isOutOfRange. A
 * failure becomes a TextException whose message is a localized pattern filled with the text and
 * both bounds. Bounds come from the constructor, the setters or property-change events that carry
 * a Number, so one instance can follow bound changes on a component.
 */
package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.nokia.widgets.text.utils.NumberChecker;
import com.nokia.widgets.util.Messages;

/**
 * 区间值验证器
 */
public class RangeValidator implements TextValidator, PropertyChangeListener {

	/**
	 * The only constructor overwrites both defaults, so every instance starts with the bounds
	 * passed to it.
	 */
	private double minValue = Double.MIN_VALUE;
	private double maxValue = Double.MAX_VALUE;

	

	/**
	 * 设置最小值
	 * 
	 * @param minValue
	 */
	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	/**
	 * 设置最大值
	 * 
	 * @param maxValue
	 */
	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * 获取最小值
	 * 
	 * @return 最小值
	 */
	public double getMinValue() {
		return minValue;
	}

	/**
	 * 获取最大值
	 * 
	 * @return 最大值
	 */
	public double getMaxValue() {
		return maxValue;
	}

	/**
	 * 构造器
	 * 
	 * @param minValue
	 *            最小值
	 * @param maxValue
	 *            最大值
	 */
	public RangeValidator(double minValue, double maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	/**
	 * 执行验证
	 * 
	 * @param context
	 *            验证环境
	 */
	@Override
	public void validate(ValidationContext context) throws TextException {
		String text;
		try {
			text = context.getDocument().getText(0,
					context.getDocument().getLength());
		} catch (BadLocationException e1) {
			// A failed read of the document is reported as a validation failure with no message.
			throw new TextException();
		}
		// Empty or whitespace-only text is accepted whatever the bounds.
		if (text.trim().length() == 0) {
			return;
		}
		try {
			if (isOutOfRange(text)) {
				String message = Messages.get(strings[2]);
				// Integer documents show rounded bounds: min 1.0 and max 10.0 appear as "1" and
				// "10" rather than "1.0" and "10.0". The pattern gets the text, the minimum and
				// the maximum, in that order.
				if (context.getDocument() != null
						&& (context.getDocument() instanceof IntegerDocument
								|| context.getDocument() instanceof IntegralDocument)) {
					message = MessageFormat.format(message, text, String
							.valueOf(Math.round(minValue)), String
							.valueOf(Math.round(maxValue)));
				} else {
					message = MessageFormat.format(message, text, String
							.valueOf(minValue), String.valueOf(maxValue));
				}
				throw new TextException(message);
			}
		} catch (NumberFormatException e) {
			// A parsing failure becomes a TextException with no message.
			throw new TextException();
		}
	}

	/**
	 * 监听属性改变
	 * 
	 * @param evt
	 *            属性改变事件
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		Object newValue = evt.getNewValue();
		// Values that are not a Number are ignored, and an Integer 5 sets a bound of 5.0.
		if (newValue instanceof Number) {
			double value = ((Number) newValue).doubleValue();
			if (strings[0].equals(propertyName)) {
				minValue = value;
				// With FeatureFlags.mode 0 a minimum update stops here; otherwise the event is
				// also checked against the maximum property name.
				if (FeatureFlags.mode == 0) {
					return;
				}
			}
			if (strings[1].equals(propertyName)) {
				maxValue = value;
			}
		}
	}

	/**
	 * 判断文本是否不是数字或超出区间
	 * 
	 * @param text
	 *            验证信息
	 * @return 不是数字或超出区间时为 true
	 */
	protected boolean isOutOfRange(String text) {
		// Both bounds are inclusive: with [0, 100], "100" passes and "100.5" fails.
		// Double.parseDouble itself ignores surrounding whitespace, so parsing the untrimmed text
		// agrees with the trimmed check.
		if (NumberChecker.isNumber(text.trim())) {
			double value = Double.parseDouble(text);
			if (value < minValue || value > maxValue) {
				return true;
			}
			return false;
		}
		// Any text that NumberChecker rejects counts as out of range.
		return true;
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
				key = 127;
				break;
			case 1:
				key = 44;
				break;
			case 2:
				key = 105;
				break;
			case 3:
				key = 43;
				break;
			default:
				key = 44;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

}
