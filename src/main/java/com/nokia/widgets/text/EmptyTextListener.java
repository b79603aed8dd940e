/*
 * Keeps a boolean client property on a text component in step with whether its document is empty,
 * but only while a second client property is exactly Boolean.TRUE. The constructor registers one
 * instance as both a property-change listener on the component and a document listener on its
 * document. Each insert, remove or attribute change, and each change of one named property,
 * recomputes the flag through updateEmptyMarker.
 */
package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * 空文本监听器
 */
public class EmptyTextListener implements PropertyChangeListener,
		DocumentListener {

	private JTextComponent textComponent;

	/**
	 * 是否启用空文本标记
	 * 
	 * @return
	 */
	public boolean isEmptyMarked() {
		// Boolean.TRUE.equals returns false for a missing or non-Boolean property, so marking
		// counts as enabled only when the property holds TRUE.
		return Boolean.TRUE.equals(textComponent
				.getClientProperty(strings[0]));
	}

	/**
	 * 构造器
	 * @param textComponent
	 */
	public EmptyTextListener(final JTextComponent textComponent) {
		this.textComponent = textComponent;
		this.textComponent.addPropertyChangeListener(this);
		// Nothing is computed here, so the marker property is first written when the first
		// document or matching property event arrives.
		this.textComponent.getDocument().addDocumentListener(this);
	}

	/**
	 * 文本变化处理
	 * 
	 * @param event
	 *            文本变化事件
	 */
	@Override
	public void changedUpdate(DocumentEvent event) {
		updateEmptyMarker();
	}

	/**
	 * 文档插入事件处理
	 * 
	 * @param event
	 *            事件
	 */
	@Override
	public void insertUpdate(DocumentEvent event) {
		updateEmptyMarker();
	}

	/**
	 * 属性变化处理
	 * 
	 * @param event
	 *            属性变化事件
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Changes to any other property are ignored.
		if (event.getPropertyName().equals(strings[2])) {
			updateEmptyMarker();
		}
	}

	/**
	 * 文档删除事件处理
	 * 
	 * @param event
	 *            删除事件
	 */
	@Override
	public void removeUpdate(DocumentEvent event) {
		updateEmptyMarker();
	}

	/**
	 * 更新空文档标志
	 */
	private void updateEmptyMarker() {
		// True only when marking is enabled and the length is 0: enabled with "abc" gives false,
		// and deleting down to length 0 then gives true.
		textComponent.putClientProperty(strings[1], isEmptyMarked()
				&& textComponent.getDocument().getLength() == 0);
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
				key = 18;
				break;
			case 1:
				key = 102;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 116;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

}
