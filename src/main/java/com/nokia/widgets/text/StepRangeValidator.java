/*
 * Extends the range check so that a value must also lie on the grid min, min+step, min+2·step and
 * so on. validate subtracts the minimum from the parsed value in BigDecimal and requires a zero
 * remainder against the step, alongside the inherited bounds test. Either failure throws a
 * TextException whose message shows the text, the first two grid points and the maximum. A zero
 * step is refused at construction.
 */
package com.nokia.widgets.text;

import java.math.BigDecimal;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.nokia.widgets.util.Messages;

/**
 * 步进区间验证器, 继承自区间值验证器
 * 
 */
public class StepRangeValidator extends RangeValidator {
	/**
	 *  步进值
	 */
	protected double step;
	/**
	 * 小数位数
	 */
	protected int scale = -1;

	/**
	 * 设置步长
	 * @param stepValue 步长值
	 */
	public void setStep(double stepValue) {
		this.step = stepValue;
	}

	/**
	 * 设置小数位数
	 * @param scale
	 */
	public void setScale(int scale) {
		this.scale = scale;
	}

	/**
	 * 构造器
	 * @param minValue 最小值
	 * @param maxValue 最大值
	 * @param stepValue 步长
	 */
	public StepRangeValidator(double minValue, double maxValue, double stepValue) {
		super(minValue, maxValue);
		// compareTo ignores scale, so a step of 0.0 (BigDecimal 0.0 with scale 1) counts as zero,
		// which equals would not do.
		if (BigDecimal.valueOf(stepValue).compareTo(BigDecimal.ZERO) == 0) {
			throw new IllegalArgumentException(strings[1]);
		}
		step = stepValue;
	}

	/**
	 * 构造器
	 * @param minValue 最小值
	 * @param maxValue 最大值
	 * @param stepValue 步长
	 * @param scale 小数位数
	 */
	public StepRangeValidator(double minValue, double maxValue,
			double stepValue, int scale) {
		// Delegating first runs the zero-step check before scale is stored.
		this(minValue, maxValue, stepValue);
		this.scale = scale;
	}

	/**
	 * 验证函数
	 * @param context 验证环境
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void validate(ValidationContext context) throws TextException {
		String text = null;
		try {
			text = context.getDocument().getText(0,
					context.getDocument().getLength());
		} catch (BadLocationException e1) {
			throw new TextException();
		}
		if (text.trim().length() == 0) {
			return;
		}
		try {
			double value = Double.parseDouble(text);
			// BigDecimal.valueOf goes through Double.toString, so 0.3 stays exactly 0.3. With min
			// 0.1, step 0.1 and text "0.3": 0.3 − 0.1 = 0.2, the remainder by 0.1 is 0.0, and the
			// value passes where double arithmetic could leave a small residue.
			BigDecimal valueBigDecimal = BigDecimal.valueOf(value);
			BigDecimal minBigDecimal = BigDecimal.valueOf(getMinValue());
			valueBigDecimal = valueBigDecimal.subtract(minBigDecimal);
			// Text that cannot be parsed has already thrown NumberFormatException at parseDouble
			// above, before isOutOfRange runs.
			if (isOutOfRange(text)
					|| valueBigDecimal.remainder(BigDecimal.valueOf(step))
							.compareTo(BigDecimal.ZERO) != 0) {
				String message = Messages.get(strings[0]);
				if (context.getDocument() != null
						&& (context.getDocument() instanceof IntegerDocument
								|| context.getDocument() instanceof IntegralDocument)) {
					// Integer documents get rounded hints: with min 0, step 5 and max 100 the
					// message shows "0", "5" and "100".
					message = MessageFormat.format(message, new Object[] { text,
							String.valueOf(Math.round(getMinValue())),
							String.valueOf(Math.round(getMinValue())
									+ Math.round(step)),
							String.valueOf(Math.round(getMaxValue())) });
				} else {
					String stepString = String.valueOf(step);
					int stepDecimalCount = stepString.substring( stepString.indexOf("")).length() - 1;
					String minValueString = String.valueOf(getMinValue());
					int minDecimalCount = minValueString.substring(
							minValueString.indexOf("")).length() - 1;

				
					// The second grid point is rounded half-up to the larger of the two counted
					// digit lengths, so it prints at that scale and not as the long exact
					// expansion that new BigDecimal(double) produces.
					message = MessageFormat
							.format(message, new Object[] {
									text,
									minValueString,
									String
											.valueOf(
													new BigDecimal(getMinValue() + step).setScale(Math.max(stepDecimalCount, minDecimalCount), BigDecimal.ROUND_HALF_UP)),
									String.valueOf(getMaxValue()) });
				}
				throw new TextException(message);
			}

		} catch (NumberFormatException e) {
			// Parsing failures become a TextException with no message.
			throw new TextException();
		}

	}

	
	// 解密后的字符串常量
	private static final String[] strings;
	static {
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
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
				key = 122;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 14;
				break;
			case 3:
				key = 68;
				break;
			default:
				key = 37;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

}
