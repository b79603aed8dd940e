/*
 * Modal dialog that lets the user pick a font family, size, bold and italic style and a colour,
 * with a live preview text area. Each constructor builds the font table, the preview and the
 * button bar in that order, then caps the packed size at 600 by 600. Showing the dialog starts a
 * background thread that looks up the available family names. The thread then fills the name list
 * on the event thread and enables OK; until then the list holds one placeholder entry. The fields,
 * lists, style boxes and colour button all end in updatePreview, which rebuilds a Font from the
 * widgets. After the dialog closes, getSelectedFont and getSelectedFontColor return values only if
 * accept ran.
 */
package com.nokia.widgets;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.labels.FieldLabel;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.SpacedLayout;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

/**
 * Font selection dialog.
 */
public class FontChooserDialog extends JDialog {
	private static final int ICON_WIDTH = 60;

	private static final int GAP = 12;

	/**
	 * Set by the name filter just before it selects a list row, so FontSelectionListener does not
	 * copy that row back over the text being typed; the listener clears it again.
	 */
	private boolean ignoreListSelection = false;

	/**
	 * Set only by accept(); while false both getters return null.
	 */
	private boolean accepted;

	private PTextField fontNameField;

	private JList fontNameList;

	private PTextField fontSizeField;

	private JList fontSizeList;

	private IntegerDocument sizeDocument;

	private RangeValidator sizeRangeValidator;

	private JButton okButton;

	private JButton cancelButton;

	private FieldLabel fontColorLabel;

	ColorChooserButton colorChooser;

	private java.awt.Color fontColor;

	JTextArea previewArea;

	/**
	 * Assembled in the constructor before buildPreviewPanel reads it into the preview area.
	 */
	private String previewText;

	private JCheckBox boldBox = null;

	private JCheckBox italicBox = null;

	/**
	 * Inclusive bounds shared by the size list, the size document and the range validator; the
	 * setters keep minSize below maxSize and both positive.
	 */
	private int maxSize = 100;

	private int minSize = 8;

	/**
	 * Still true while the constructor runs, so buildFontPanel skips preselecting the family;
	 * updateFontList does that once the names have arrived and clears the flag.
	 */
	private boolean loading = true;

	private FontListLoader fontLoader;

	/**
	 * Initial font read while the widgets are built and again by updateFontList; getSelectedFont
	 * builds a new Font from the widgets instead of returning this field.
	 */
	private Font selectedFont;

	/**
	 * Table of 39 strings used by index for message keys, property names and layout positions.
	 */
	private static final String[] strings;

	// decodes the string table
	static {
		String[] decoded = new String[39];
		int index = 0;
		String encoded = "";
		int next = -1;
		while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			boolean checked = length != 1;
			while (!checked || position < length) {
				int mask;
				switch (position % 5) {
				case 0:
					mask = 56;
					break;
				case 1:
					mask = 95;
					break;
				case 2:
					mask = 37;
					break;
				case 3:
					mask = 35;
					break;
				default:
					mask = 61;
					break;
				}
				chars[position] = (char) (chars[position] ^ mask);
				position++;
				checked = true;
			}
			decoded[index] = new String(chars).intern();
			if (current == 37) {
				strings = decoded;
				break;
			}
			index = current + 2;
			encoded = "";
			next = current + 1;
		}
	}

	public FontChooserDialog() {
		// The cast picks the Window overload; a bare null would resolve to the more specific Frame
		// constructor.
		this((Window) null, null, null);
	}

	public FontChooserDialog(Window parent) {
		this(parent, null, null);
	}

	public FontChooserDialog(Window parent, Font font) {
		this(parent, font, null);
	}

	public FontChooserDialog(Window parent, Font font, Color fontColor) {
		super(parent);

		// Must run before buildPreviewPanel, which copies previewText into the text area.
		previewText = Messages.getString(strings[31])
				+ System.getProperty(strings[33])
				+ Messages.getString(strings[37])
				+ System.getProperty(strings[38])
				+ Messages.getString(strings[29]);

		setModal(true);
		setTitle(Messages.getString(strings[35]));
		getContentPane().setLayout(new BorderLayout());

		// Font falls back from the argument to the parent's font, then to a 12 point plain
		// default.
		if (font == null && parent != null) {
			font = parent.getFont();
		}

		if (font == null) {
			font = new Font(strings[30], Font.PLAIN, 12);
		}

		selectedFont = font;

		if (fontColor == null) {
			// A null colour takes the look and feel's control info colour.
			this.fontColor = NokiaLookAndFeel.getControlInfo();
		} else {
			// the preselected one
			this.fontColor = fontColor;
		}

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(22, 22, 20, 22));

		// The font panel must be built first: updatePreview, called from buildPreviewPanel, reads
		// the lists, the size field and the style boxes created there.
		JPanel fontTable = buildFontPanel();
		mainPanel.add(fontTable, strings[36]);

		JPanel preview = buildPreviewPanel();
		mainPanel.add(preview, strings[34]);

		getContentPane().add(mainPanel, strings[28]);

		JPanel buttons = buildButtonPanel();
		getContentPane().add(strings[32], buttons);

		// Escape cancels while any component in this window has focus.
		preview.registerKeyboardAction(new CancelActionListener(), KeyStroke
				.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		pack();

		// Caps each dimension on its own, e.g. a packed 720 by 450 becomes 600 by 450; nothing is
		// resized when both fit.
		Dimension size = getSize();
		if (size.width > 600 || size.height > 600) {
			if (size.width > 600) {
				size.width = 600;
			}
			if (size.height > 600) {
				size.height = 600;
			}
			setSize(size);
		}

		setLocationRelativeTo(JOptionPane.getFrameForComponent(parent));
	}

	/**
	 * Follows the same build order as the Window constructor, but it is modal through super, uses
	 * black as the default colour, wider side margins and its own string table entries.
	 */
	public FontChooserDialog(Frame parent, Font font, Color fontColor) {
		super(parent, true);

		previewText = Messages.getString(strings[8])
				+ System.getProperty(strings[16])
				+ Messages.getString(strings[15])
				+ System.getProperty(strings[17])
				+ Messages.getString(strings[7]);

		setTitle(Messages.getString(strings[12]));
		getContentPane().setLayout(new BorderLayout());

		if (font == null && parent != null) {
			font = parent.getFont();
		}

		if (font == null) {
			font = new Font(strings[11], Font.PLAIN, 12);
		}

		selectedFont = font;

		if (fontColor == null) {
			this.fontColor = Color.black;
		} else {
			// the preselected one
			this.fontColor = fontColor;
		}

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(20, 26, 20, 26));

		JPanel fontTable = buildFontPanel();
		mainPanel.add(fontTable, strings[14]);

		JPanel preview = buildPreviewPanel();
		mainPanel.add(preview, strings[13]);

		getContentPane().add(mainPanel, strings[10]);

		JPanel buttons = buildButtonPanel();
		getContentPane().add(strings[9], buttons);

		preview.registerKeyboardAction(new CancelActionListener(), KeyStroke
				.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		pack();

		Dimension size = getSize();
		if (size.width > 600 || size.height > 600) {
			if (size.width > 600) {
				size.width = 600;
			}
			if (size.height > 600) {
				size.height = 600;
			}
			setSize(size);
		}

		setLocationRelativeTo(JOptionPane.getFrameForComponent(parent));
	}

	/**
	 * Lays out a three-column grid: name title, field and list; size title, field and list; style
	 * title over a panel with bold, italic and the colour button.
	 */
	private JPanel buildFontPanel() {
		JPanel fontPanel = new JPanel(new GridBagLayout());

		fontNameField = new PTextField();
		fontNameField
				.addFocusListener(new FontChooserDialog.FontNameFocusListener());
		fontNameField.setValidateOnFocusLost(true);
		fontNameField
				.addDocumentListener(new FontNameFilterListener());

		fontNameList = new JList(new Object[] {Messages.getString(strings[22])});

		fontNameList.setVisibleRowCount(8);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 6, GAP);
		fontPanel.add(FieldLabel.createTitle(Messages.getString(strings[26])), gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, GAP);
		fontPanel.add(fontNameField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, GAP, GAP);
		fontPanel
				.add(new JScrollPane(
						fontNameList,
						javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
						javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER),
						gridBagConstraints);

		if (!loading) {

			fontNameList.setSelectedValue(selectedFont.getFamily(), true);
			fontNameField.setText(selectedFont.getFamily());
		}

		// The factory field gets a fresh IntegerDocument and a RangeValidator with the same
		// bounds; setMinFontSize and setMaxFontSize later update both.
		fontSizeField = TextFieldFactory.createIntegerField(minSize, maxSize);

		sizeDocument = new IntegerDocument(minSize, maxSize);
		fontSizeField.setDocument(sizeDocument);

		sizeRangeValidator = new RangeValidator(minSize, maxSize);

		fontSizeField.addValidationListener(sizeRangeValidator);
		fontSizeField.setValidateOnFocusLost(true);
		fontSizeField
				.addDocumentListener(new FontSizeFieldListener());

		fontSizeList = new JList();
		// The prototype value fixes the cell width and height instead of measuring every entry.
		fontSizeList.setPrototypeCellValue(strings[27]);
		fontSizeList.setVisibleRowCount(8);

		// Needs fontSizeList to exist, since it replaces that list's model.
		updateSizes();

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 6, GAP);
		fontPanel.add(FieldLabel.createTitle(Messages.getString(strings[19])), gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, GAP);

		fontPanel.add(fontSizeField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.insets = new Insets(0, 0, GAP, GAP);

		JScrollPane sizeScrollPane = new JScrollPane(fontSizeList);
		sizeScrollPane
				.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		sizeScrollPane
				.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		fontPanel.add(sizeScrollPane, gridBagConstraints);

		// Selects the row whose text equals the size, e.g. "12"; a size not in the list, such as
		// 13, leaves no row selected while the field still shows it.
		fontSizeList.setSelectedValue(String.valueOf(selectedFont.getSize()),
				true);

		fontSizeField.setText(String.valueOf(selectedFont.getSize()));

		// Added after the preselection, because updatePreview would otherwise run before boldBox,
		// italicBox and previewArea exist.
		FontSelectionListener selectionListener = new FontSelectionListener();
		fontNameList.addListSelectionListener(selectionListener);
		fontSizeList.addListSelectionListener(selectionListener);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 0);

		fontPanel.add(FieldLabel.createTitle(Messages.getString(strings[20])), gridBagConstraints);

		JPanel rightPanel = new JPanel(new SpacedLayout(0, 0, 0, 0));

		boldBox = new JCheckBox(Messages.getString(strings[23]));
		boldBox.setMnemonic(Messages.getMnemonic(strings[25]));

		boldBox.addActionListener(new FontChooserDialog.StyleCheckBoxListener());
		if (selectedFont.isBold()) {
			boldBox.setSelected(true);
		}

		rightPanel.add(boldBox);

		italicBox = new JCheckBox(Messages.getString(strings[21]));
		italicBox.setMnemonic(Messages.getMnemonic(strings[18]));

		italicBox
				.addActionListener(new FontChooserDialog.StyleCheckBoxListener());
		if (selectedFont.isItalic()) {
			italicBox.setSelected(true);
		}

		rightPanel.add(italicBox);

		fontColorLabel = FieldLabel.createLabel(Messages
				.getString(strings[24]));
		colorChooser = new ColorChooserButton(fontColor);
		colorChooser.setIconWidth(ICON_WIDTH);
		// Only the preview changes here; the colour is read back from colorChooser on request.
		colorChooser
				.addActionListener(new FontColorPreviewListener(this));
		rightPanel.add(javax.swing.Box.createVerticalStrut(6));
		rightPanel.add(fontColorLabel);
		rightPanel.add(colorChooser);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		// Spans the remaining rows so the style panel sits beside both the field row and the list
		// row.
		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.insets = new Insets(0, 0, GAP, 0);

		fontPanel.add(rightPanel, gridBagConstraints);

		return fontPanel;
	}

	private JPanel buildButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new ButtonBarLayout());
		buttonPanel.putClientProperty(strings[5], LabelTypes.BUTTON_BAR);
		buttonPanel.setBorder(Borders.createButtonPanelBorder());

		okButton = new JButton(Messages.getString(strings[4]));
		okButton.addActionListener(new FontChooserDialog.ButtonActionListener());
		// Stays disabled until updateFontList has loaded the family names; as the default button,
		// Enter triggers it.
		okButton.setEnabled(false);
		getRootPane().setDefaultButton(okButton);
		buttonPanel.add(okButton);

		cancelButton = new JButton(Messages.getString(strings[6]));
		cancelButton.setMnemonic(Messages.getMnemonic(strings[3]));
		cancelButton
				.addActionListener(new FontChooserDialog.ButtonActionListener());
		buttonPanel.add(cancelButton);
		return buttonPanel;
	}

	/**
	 * Puts a title above a scrolling preview area whose font and colour follow the current
	 * choices.
	 */
	private JPanel buildPreviewPanel() {
		JPanel previewPanel = new JPanel();
		previewPanel.setLayout(new BorderLayout(6, 6));

		previewArea = new JTextArea(previewText);

		previewArea.setForeground(fontColor);

		previewArea.setOpaque(true);

		// Small fonts get four rows, e.g. 12 points; from 30 points, e.g. 36, the row count is
		// left for the font to set the height.
		if (selectedFont.getSize() < 30) {
			previewArea.setRows(4);
		}

		previewArea.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 6,
				2, 6));
		previewArea.setBackground(java.awt.Color.white);

		JScrollPane scrollPane = new JScrollPane(previewArea);
		scrollPane
				.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane
				.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		JPanel sp = new JPanel(new BorderLayout());
		sp.add(scrollPane);

		previewPanel.add(FieldLabel.createTitle(Messages
				.getString(strings[2])), strings[1]);

		// Needs previewArea, created above, and the font panel widgets already built.
		updatePreview();

		previewPanel.add(strings[0], sp);

		return previewPanel;
	}

	@Override
	public void setVisible(boolean visible) {
		// The dialog is modal, so super.setVisible(true) blocks until it closes; the loader must
		// start before that call.
		fontLoader = new FontListLoader();
		fontLoader.start();
		super.setVisible(visible);
	}

	public void setPreviewText(String text) {
		previewArea.setText(text);
	}

	public void setFontColorSelectionVisible(boolean visible) {
		fontColorLabel.setVisible(visible);
		colorChooser.setVisible(visible);
	}

	/**
	 * Steps widen only when the size lands exactly on 10, 20, 48, 72 or 96. With 8 to 100 this
	 * gives 8, 9, 10, then steps of 2 to 20, 4 to 48, 6 to 72 and 8 to 96, and stops at 108. With
	 * a minimum of 11, every size up to 20 is listed.
	 */
	protected void updateSizes() {
		java.util.Vector sizes = new java.util.Vector();
		int size = minSize;
		int increment = 1;
		while (size <= maxSize) {
			sizes.add(Integer.toString(size));
			if (size == 10) {
				increment = 2;
			}
			if (size == 20) {
				increment = 4;
			}
			if (size == 48) {
				increment = 6;
			}
			if (size == 72) {
				increment = 8;
			}
			if (size == 96) {
				increment = 12;
			}
			size += increment;
		}

		FontSizeListModel listModel = new FontSizeListModel(sizes);
		fontSizeList.setModel(listModel);
	}

	private class FontNameFocusListener implements FocusListener {
		@Override
		public void focusGained(FocusEvent e) {
			// currently do nothing
		}

		@Override
		public void focusLost(FocusEvent e) {
			// Temporary losses, such as switching to another window, keep the typed text.
			if (e.isTemporary()) {
				return;
			}

			// Replaces a partial entry with the full name of the row the filter selected.
			if (fontNameList != null && fontNameField != null
					&& fontNameList.getSelectedValue() != null) {
				fontNameField.setText(fontNameList.getSelectedValue()
						.toString());
			}
		}
	}

	/**
	 * Selects the first family whose name starts with the typed text, ignoring case; the order of
	 * the list decides between matches.
	 */
	private class FontNameFilterListener implements DocumentListener {
		@Override
		public void insertUpdate(DocumentEvent ev) {
			changedUpdate(ev);
		}

		@Override
		public void removeUpdate(DocumentEvent ev) {
			changedUpdate(ev);
		}

		@Override
		public void changedUpdate(final DocumentEvent ev) {
			// Deferred with invokeLater, so the list and preview change after the edit has
			// finished notifying listeners.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						// Empty text matches row 0, since every name starts with the empty string.
						String string = ev.getDocument().getText(0,
								ev.getDocument().getLength()).toLowerCase();
						ListModel model = fontNameList.getModel();
						int amount = model.getSize();
						for (int count = 0; count < amount; count++) {
							if (((String) model.getElementAt(count))
									.toLowerCase().startsWith(string)) {
								// Set before selecting, so the resulting selection event leaves
								// the field text as typed.
								ignoreListSelection = true;
								fontNameList.setSelectedIndex(count);
								fontNameList.ensureIndexIsVisible(count);

								updatePreview();
								return;
							}
						}
					} catch (BadLocationException e1) {
						e1.printStackTrace();
					}

					// if we reached this point, the user has typed an unknown
					// font we do not create new fonts
				}
			});
		}
	}

	/**
	 * Keeps the size list and the preview in step with typed sizes.
	 */
	private class FontSizeFieldListener implements DocumentListener {
		@Override
		public void insertUpdate(DocumentEvent ev) {
			changedUpdate(ev);
		}

		@Override
		public void removeUpdate(DocumentEvent ev) {
			changedUpdate(ev);
		}

		@Override
		public void changedUpdate(final DocumentEvent ev) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						String string = ev.getDocument().getText(0,
								ev.getDocument().getLength());
						// Exact text match; a value not in the list, such as "13", clears the list
						// selection, while updatePreview still uses the typed number.
						fontSizeList.setSelectedValue(string, true);
						updatePreview();
					} catch (BadLocationException e1) {
						e1.printStackTrace();
					}
				}
			});
		}
	}

	public void setMaxFontSize(int maxFontSize) {
		// Rejects values that are not above the current minimum or are not positive, e.g. with
		// minimum 8, a maximum of 8 is ignored and 9 is accepted.
		if (maxFontSize <= minSize || maxFontSize <= 0) {
			return;
		}
		this.maxSize = maxFontSize;
		// adjust the size filter
		sizeRangeValidator.setMaxValue(this.maxSize);
		sizeDocument.setMaximum(maxFontSize);

		// Setting a new model clears the size list's selection; the field text is left as it is.
		updateSizes();
	}

	public void setMinFontSize(int minFontSize) {
		// Rejects values that are not below the current maximum or are not positive.
		if (minFontSize >= maxSize || minFontSize <= 0) {
			return;
		}
		this.minSize = minFontSize;
		// adjust the size filter
		sizeRangeValidator.setMinValue(minSize);
		sizeDocument.setMinimum(minSize);

		updateSizes();
	}

	public void accept() {
		// Set before dispose, so the getters return values after the modal setVisible call
		// returns.
		accepted = true;

		if (fontLoader != null && fontLoader.isAlive()) {
			// Interrupts the loader only if it is still running after showing.
			fontLoader.interrupt();
		}

		dispose();
	}

	/**
	 * Leaves accepted false, so both getters return null afterwards.
	 */
	public void cancel() {
		if (fontLoader != null && fontLoader.isAlive()) {
			fontLoader.interrupt();
		}

		dispose();
	}

	/**
	 * Widgets built earlier are not touched; updateFontList later rewrites the name and size
	 * fields from this font, but not the style boxes.
	 */
	public void setSelectedFont(Font selectedFont) {
		this.selectedFont = selectedFont;
	}

	/**
	 * Size text that does not parse, e.g. empty, falls back to 12. Style is BOLD plus ITALIC, so
	 * both boxes give 3, the same as BOLD | ITALIC. The family comes from the list selection, not
	 * from the typed text.
	 */
	public Font getSelectedFont() {
		if (!accepted) {
			return null;
		}

		int size;

		try {
			size = Integer.parseInt(fontSizeField.getText());
		} catch (Exception ex) {
			size = 12;
		}

		int styleNumber = 0;

		if (boldBox.isSelected()) {
			styleNumber += Font.BOLD;
		}

		if (italicBox.isSelected()) {
			styleNumber += Font.ITALIC;
		}

		return new Font((String) fontNameList.getSelectedValue(), styleNumber,
				size);
	}

	public java.awt.Color getSelectedFontColor() {
		if (!accepted) {
			return null;
		}

		// Read from the chooser, so a colour from setSelectedFontColor or the user's pick is
		// returned.
		return colorChooser.getColor();
	}

	public void setSelectedFontColor(java.awt.Color color) {
		// Also sets the preview, because setting the colour directly does not fire the chooser's
		// action listener.
		this.colorChooser.setColor(color);
		previewArea.setForeground(color);
	}

	/**
	 * Uses the same derivation as getSelectedFont but runs whether or not the dialog was accepted.
	 */
	protected void updatePreview() {
		String name = (String) fontNameList.getSelectedValue();

		int size;

		try {
			size = Integer.parseInt(fontSizeField.getText());
		} catch (Exception ex) {
			size = 12;
		}

		int styleNumber = 0;

		if (boldBox.isSelected()) {
			styleNumber += Font.BOLD;
		}

		if (italicBox.isSelected()) {
			styleNumber += Font.ITALIC;
		}

		Font font = new Font(name, styleNumber, size);
		previewArea.setFont(font);
	}

	/**
	 * Serves both lists; every path ends by refreshing the preview.
	 */
	private class FontSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			Object source = e.getSource();

			if (source == fontNameList) {
				String value = (String) fontNameList.getSelectedValue();
				// A selection made by the filter, or an empty selection, leaves the name field
				// alone; the flag is cleared on the first name event after it was set.
				if (value == null || ignoreListSelection) {
					ignoreListSelection = false;
					updatePreview();
					return;
				}

				fontNameField.setText(value);
				updatePreview();
				return;
			}

			if (source == fontSizeList) {
				String value = (String) fontSizeList.getSelectedValue();

				if (value != null) {
					// Writing the field fires FontSizeFieldListener, which selects the same row
					// again.
					fontSizeField.setText(value);
				}
			}

			updatePreview();
		}
	}

	/**
	 * Shared by OK and Cancel, telling them apart by event source.
	 */
	private class ButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == okButton) {
				accept();
				return;
			}
			if (e.getSource() == cancelButton) {
				cancel();
			}
		}
	}

	/**
	 * Shared by both style boxes.
	 */
	private class StyleCheckBoxListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			updatePreview();
		}
	}

	/**
	 * Bound to Escape in the constructors.
	 */
	private class CancelActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	}

	/**
	 * Background thread that gathers the family names and hands them to the event thread.
	 */
	private class FontListLoader extends Thread {
		/**
		 * Filled on the loader thread and read by updateFontList only after invokeLater has passed
		 * control to the event thread.
		 */
		private java.util.Vector<String> fontNames;

		/**
		 * Three names used by run to find a class and two of its methods.
		 */
		private static final String[] strings;

		// decodes the string table
		static {
			String[] decoded = new String[3];
			int index = 0;
			String encoded = "";
			int next = -1;
			while (true) {
				int current = next;
				char[] chars = encoded.toCharArray();
				int length = chars.length;
				int position = 0;
				boolean checked = length != 1;
				while (!checked || position < length) {
					int mask;
					switch (position % 5) {
					case 0:
						mask = 3;
						break;
					case 1:
						mask = 67;
						break;
					case 2:
						mask = 4;
						break;
					case 3:
						mask = 126;
						break;
					default:
						mask = 36;
						break;
					}
					chars[position] = (char) (chars[position] ^ mask);
					position++;
					checked = true;
				}
				decoded[index] = new String(chars).intern();
				if (current == 1) {
					strings = decoded;
					break;
				}
				index = current + 2;
				encoded = "";
				next = current + 1;
			}
		}

		private FontListLoader() {
			// Each new loader marks the list as loading again until its own load finishes.
			loading = true;
		}

		@Override
		public void run() {
			try {
				// Loads a class by name, calls one of its static no-argument methods to get an
				// instance, then calls a second method on it for an array of names.
				Class environmentClass = Class
						.forName(strings[1]);
				Method environmentMethod = environmentClass
						.getMethod(
								strings[0], null);
				Object environment = environmentMethod.invoke(null, null);
				Method getFontListMethod = environmentClass.getMethod(
						strings[2], null);
				String[] fonts = (String[]) getFontListMethod.invoke(
						environment, null);

				fontNames = new java.util.Vector<String>(fonts.length);

				for (int i = 0; i < fonts.length; i++) {
					fontNames.addElement(fonts[i]);
					// Gives other threads a turn between names.
					Thread.yield();
				}
			} catch (Exception ex) {
				// Failures are printed, and the hand-off below still runs.
				ex.printStackTrace();
			}

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					updateFontList();
				}
			});
		}

		/**
		 * Runs on the event thread. Setting new list data clears the name selection; rewriting the
		 * name field then lets the prefix filter reselect the family. The size field text likewise
		 * reselects its row. loading is cleared last.
		 */
		protected void updateFontList() {
			fontNameList.setListData(fontNames);
			okButton.setEnabled(true);
			fontNameField.setText(selectedFont.getFamily());
			fontSizeField.setText(String.valueOf(selectedFont.getSize()));
			loading = false;
		}
	}

}
