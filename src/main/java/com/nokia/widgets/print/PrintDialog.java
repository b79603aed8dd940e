/*
 * Builds a print dialog for a Printable with two tabs: a general tab (printer, page range, copies)
 * and a paper tab (size, tray, orientation, margins), plus an OK/Cancel/help button bar. Each
 * constructor wraps the Printable in a PrintJobs and calls buildLayout, which creates every
 * component, applies defaults, attaches listeners and packs the window, in that order. Printer
 * details, paper sizes and trays are loaded by background tasks started from refreshLists, which
 * report back through setInfoTexts, showDefaultInfo, fillMediaSizes and fillMediaTrays.
 * applyAndPrint copies every control into the shared PrintJobs, sends the job to the chosen
 * service and disposes the dialog only on success. The static table STRINGS supplies message keys,
 * layout constraints, prototype values and file suffixes by index.
 */
package com.nokia.widgets.print;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.ButtonBarPanel;
import com.nokia.widgets.PrinterComboBox;
import com.nokia.widgets.TabPane;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.buttons.ButtonComponent;
import com.nokia.widgets.icons.FilterIcon;
import com.nokia.widgets.labels.FieldLabel;
import com.nokia.widgets.layout.FlowSpacingLayout;
import com.nokia.widgets.layout.SpacedLayout;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.Messages;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.Printable;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PageRanges;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class PrintDialog extends JDialog {

    private static final double DEFAULT_SPACING = 25.0;
    private static final double DEFAULT_MARGIN = 25;
    /**
     * Starting value of the copies spinner, used both when the spinner is built and again in
     * applyDefaults.
     */
    private static final int DEFAULT_COPIES = 1;
    private TabPane tabPane;
    /**
     * Created once in each constructor and kept for the dialog's life; PrinterInfoTask reads
     * printer details through this field, which is why it is package-private.
     */
    PrintJobs printJobs;
    private FieldLabel printerNameLabel;
    private FieldLabel statusLabel;
    private FieldLabel locationLabel;
    private FieldLabel commentLabel;
    private PrinterComboBox printerCombo;
    private PrinterComboBox mediaCombo;
    private PrinterComboBox trayCombo;
    private JCheckBox printToFileBox;
    JCheckBox collateBox;
    private JRadioButton allPagesRadio;
    private JRadioButton currentPageRadio;
    JRadioButton customRangeRadio;
    private JRadioButton portraitRadio;
    private JRadioButton landscapeRadio;
    private JRadioButton inchRadio;
    private JRadioButton millimetreRadio;
    /**
     * Holds the custom page range as text, which isValidPageRange checks and pageRangesFromText
     * turns into PageRanges; it starts disabled through applyDefaults.
     */
    PTextField pageRangeField;
    private ActionButton okButton;
    private JButton cancelButton;
    private ButtonComponent helpButton;
    PSpinner copiesSpinner;
    private PSpinner topMarginSpinner;
    private PSpinner leftMarginSpinner;
    private PSpinner rightMarginSpinner;
    private PSpinner bottomMarginSpinner;
    /**
     * Stays zero unless the four-argument constructor sets it; applyAndPrint sets a single-page
     * range only when this is nonzero.
     */
    private int selectedPage;
    /**
     * Public, static and mutable, so every dialog and PrinterInfoTask share one value; several
     * paths in this class branch on whether it is zero, and the four-argument constructor may
     * raise it.
     */
    public static int sessionCount = 0;
    /**
     * Assigned once when the static initializer finishes, and read only by index afterwards; holds
     * 70 entries.
     */
    private static final String[] STRINGS;

    // Builds the decoded string table.
    static {
        // Seventy slots, filled strictly in order from 0 to 69, one per pass of the decode loop.
        String[] table = new String[70];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        // Starting at -1 sends the first pass to the default branch, which stores slot 0 and
        // chooses case 0; each case k then stores slot k+1 and chooses case k+1, until case 68
        // stores slot 69 and ends the loop.
        int nextCase = -1;
        decode:
        while (true) {
            // Captures the case chosen by the previous pass, since nextCase is overwritten before
            // the next pass begins.
            int currentCase = nextCase;
            // toCharArray returns a fresh array, so the in-place changes below never touch the
            // source string.
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            // Phase 0 transforms one character, phase 1 checks whether every character is done; a
            // one-character input starts by transforming, any other length starts with the check.
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = position;
                    while (true) {
                        char original = work[at];
                        int key;
                        // The key repeats every five characters and depends only on the index; for
                        // example index 7 gives 7 % 5 = 2 and so key 109, the same as index 2.
                        switch (position % 5) {
                            case 0:
                                key = 101;
                                break;
                            case 1:
                                key = 57;
                                break;
                            case 2:
                                key = 109;
                                break;
                            case 3:
                                key = 69;
                                break;
                            default:
                                key = 78;
                                break;
                        }
                        // XOR with the chosen key, written back into the same array slot.
                        work[at] = (char) (original ^ key);
                        position++;
                        // limit is nonzero whenever this phase is reached (a one-character input,
                        // or a check that found limit above position), so exactly one character is
                        // handled before returning to the check.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once position reaches limit every character has been transformed and the result
                // can be stored.
                if (limit <= position) {
                    // Interning lets equal results share one String instance.
                    String value = new String(buffer).intern();
                    switch (currentCase) {
                        case 0:
                            target[slot] = value;
                            target = table;
                            slot = 2;
                            encoded = "";
                            nextCase = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = table;
                            slot = 3;
                            encoded = "";
                            nextCase = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            target = table;
                            slot = 4;
                            encoded = "";
                            nextCase = 3;
                            continue decode;
                        case 3:
                            target[slot] = value;
                            target = table;
                            slot = 5;
                            encoded = "";
                            nextCase = 4;
                            continue decode;
                        case 4:
                            target[slot] = value;
                            target = table;
                            slot = 6;
                            encoded = "";
                            nextCase = 5;
                            continue decode;
                        case 5:
                            target[slot] = value;
                            target = table;
                            slot = 7;
                            encoded = "";
                            nextCase = 6;
                            continue decode;
                        case 6:
                            target[slot] = value;
                            target = table;
                            slot = 8;
                            encoded = "";
                            nextCase = 7;
                            continue decode;
                        case 7:
                            target[slot] = value;
                            target = table;
                            slot = 9;
                            encoded = "";
                            nextCase = 8;
                            continue decode;
                        case 8:
                            target[slot] = value;
                            target = table;
                            slot = 10;
                            encoded = "";
                            nextCase = 9;
                            continue decode;
                        case 9:
                            target[slot] = value;
                            target = table;
                            slot = 11;
                            encoded = "";
                            nextCase = 10;
                            continue decode;
                        case 10:
                            target[slot] = value;
                            target = table;
                            slot = 12;
                            encoded = "";
                            nextCase = 11;
                            continue decode;
                        case 11:
                            target[slot] = value;
                            target = table;
                            slot = 13;
                            encoded = "";
                            nextCase = 12;
                            continue decode;
                        case 12:
                            target[slot] = value;
                            target = table;
                            slot = 14;
                            encoded = "";
                            nextCase = 13;
                            continue decode;
                        case 13:
                            target[slot] = value;
                            target = table;
                            slot = 15;
                            encoded = "";
                            nextCase = 14;
                            continue decode;
                        case 14:
                            target[slot] = value;
                            target = table;
                            slot = 16;
                            encoded = "";
                            nextCase = 15;
                            continue decode;
                        case 15:
                            target[slot] = value;
                            target = table;
                            slot = 17;
                            encoded = "";
                            nextCase = 16;
                            continue decode;
                        case 16:
                            target[slot] = value;
                            target = table;
                            slot = 18;
                            encoded = "";
                            nextCase = 17;
                            continue decode;
                        case 17:
                            target[slot] = value;
                            target = table;
                            slot = 19;
                            encoded = "";
                            nextCase = 18;
                            continue decode;
                        case 18:
                            target[slot] = value;
                            target = table;
                            slot = 20;
                            encoded = "";
                            nextCase = 19;
                            continue decode;
                        case 19:
                            target[slot] = value;
                            target = table;
                            slot = 21;
                            encoded = "";
                            nextCase = 20;
                            continue decode;
                        case 20:
                            target[slot] = value;
                            target = table;
                            slot = 22;
                            encoded = "";
                            nextCase = 21;
                            continue decode;
                        case 21:
                            target[slot] = value;
                            target = table;
                            slot = 23;
                            encoded = "";
                            nextCase = 22;
                            continue decode;
                        case 22:
                            target[slot] = value;
                            target = table;
                            slot = 24;
                            encoded = "";
                            nextCase = 23;
                            continue decode;
                        case 23:
                            target[slot] = value;
                            target = table;
                            slot = 25;
                            encoded = "";
                            nextCase = 24;
                            continue decode;
                        case 24:
                            target[slot] = value;
                            target = table;
                            slot = 26;
                            encoded = "";
                            nextCase = 25;
                            continue decode;
                        case 25:
                            target[slot] = value;
                            target = table;
                            slot = 27;
                            encoded = "";
                            nextCase = 26;
                            continue decode;
                        case 26:
                            target[slot] = value;
                            target = table;
                            slot = 28;
                            encoded = "";
                            nextCase = 27;
                            continue decode;
                        case 27:
                            target[slot] = value;
                            target = table;
                            slot = 29;
                            encoded = "";
                            nextCase = 28;
                            continue decode;
                        case 28:
                            target[slot] = value;
                            target = table;
                            slot = 30;
                            encoded = "";
                            nextCase = 29;
                            continue decode;
                        case 29:
                            target[slot] = value;
                            target = table;
                            slot = 31;
                            encoded = "";
                            nextCase = 30;
                            continue decode;
                        case 30:
                            target[slot] = value;
                            target = table;
                            slot = 32;
                            encoded = "";
                            nextCase = 31;
                            continue decode;
                        case 31:
                            target[slot] = value;
                            target = table;
                            slot = 33;
                            encoded = "";
                            nextCase = 32;
                            continue decode;
                        case 32:
                            target[slot] = value;
                            target = table;
                            slot = 34;
                            encoded = "";
                            nextCase = 33;
                            continue decode;
                        case 33:
                            target[slot] = value;
                            target = table;
                            slot = 35;
                            encoded = "";
                            nextCase = 34;
                            continue decode;
                        case 34:
                            target[slot] = value;
                            target = table;
                            slot = 36;
                            encoded = "";
                            nextCase = 35;
                            continue decode;
                        case 35:
                            target[slot] = value;
                            target = table;
                            slot = 37;
                            encoded = "";
                            nextCase = 36;
                            continue decode;
                        case 36:
                            target[slot] = value;
                            target = table;
                            slot = 38;
                            encoded = "";
                            nextCase = 37;
                            continue decode;
                        case 37:
                            target[slot] = value;
                            target = table;
                            slot = 39;
                            encoded = "";
                            nextCase = 38;
                            continue decode;
                        case 38:
                            target[slot] = value;
                            target = table;
                            slot = 40;
                            encoded = "";
                            nextCase = 39;
                            continue decode;
                        case 39:
                            target[slot] = value;
                            target = table;
                            slot = 41;
                            encoded = "";
                            nextCase = 40;
                            continue decode;
                        case 40:
                            target[slot] = value;
                            target = table;
                            slot = 42;
                            encoded = "";
                            nextCase = 41;
                            continue decode;
                        case 41:
                            target[slot] = value;
                            target = table;
                            slot = 43;
                            encoded = "";
                            nextCase = 42;
                            continue decode;
                        case 42:
                            target[slot] = value;
                            target = table;
                            slot = 44;
                            encoded = "";
                            nextCase = 43;
                            continue decode;
                        case 43:
                            target[slot] = value;
                            target = table;
                            slot = 45;
                            encoded = "";
                            nextCase = 44;
                            continue decode;
                        case 44:
                            target[slot] = value;
                            target = table;
                            slot = 46;
                            encoded = "";
                            nextCase = 45;
                            continue decode;
                        case 45:
                            target[slot] = value;
                            target = table;
                            slot = 47;
                            encoded = "";
                            nextCase = 46;
                            continue decode;
                        case 46:
                            target[slot] = value;
                            target = table;
                            slot = 48;
                            encoded = "";
                            nextCase = 47;
                            continue decode;
                        case 47:
                            target[slot] = value;
                            target = table;
                            slot = 49;
                            encoded = "";
                            nextCase = 48;
                            continue decode;
                        case 48:
                            target[slot] = value;
                            target = table;
                            slot = 50;
                            encoded = "";
                            nextCase = 49;
                            continue decode;
                        case 49:
                            target[slot] = value;
                            target = table;
                            slot = 51;
                            encoded = "";
                            nextCase = 50;
                            continue decode;
                        case 50:
                            target[slot] = value;
                            target = table;
                            slot = 52;
                            encoded = "";
                            nextCase = 51;
                            continue decode;
                        case 51:
                            target[slot] = value;
                            target = table;
                            slot = 53;
                            encoded = "";
                            nextCase = 52;
                            continue decode;
                        case 52:
                            target[slot] = value;
                            target = table;
                            slot = 54;
                            encoded = "";
                            nextCase = 53;
                            continue decode;
                        case 53:
                            target[slot] = value;
                            target = table;
                            slot = 55;
                            encoded = "";
                            nextCase = 54;
                            continue decode;
                        case 54:
                            target[slot] = value;
                            target = table;
                            slot = 56;
                            encoded = "";
                            nextCase = 55;
                            continue decode;
                        case 55:
                            target[slot] = value;
                            target = table;
                            slot = 57;
                            encoded = "";
                            nextCase = 56;
                            continue decode;
                        case 56:
                            target[slot] = value;
                            target = table;
                            slot = 58;
                            encoded = "";
                            nextCase = 57;
                            continue decode;
                        case 57:
                            target[slot] = value;
                            target = table;
                            slot = 59;
                            encoded = "";
                            nextCase = 58;
                            continue decode;
                        case 58:
                            target[slot] = value;
                            target = table;
                            slot = 60;
                            encoded = "";
                            nextCase = 59;
                            continue decode;
                        case 59:
                            target[slot] = value;
                            target = table;
                            slot = 61;
                            encoded = "";
                            nextCase = 60;
                            continue decode;
                        case 60:
                            target[slot] = value;
                            target = table;
                            slot = 62;
                            encoded = "";
                            nextCase = 61;
                            continue decode;
                        case 61:
                            target[slot] = value;
                            target = table;
                            slot = 63;
                            encoded = "";
                            nextCase = 62;
                            continue decode;
                        case 62:
                            target[slot] = value;
                            target = table;
                            slot = 64;
                            encoded = "";
                            nextCase = 63;
                            continue decode;
                        case 63:
                            target[slot] = value;
                            target = table;
                            slot = 65;
                            encoded = "";
                            nextCase = 64;
                            continue decode;
                        case 64:
                            target[slot] = value;
                            target = table;
                            slot = 66;
                            encoded = "";
                            nextCase = 65;
                            continue decode;
                        case 65:
                            target[slot] = value;
                            target = table;
                            slot = 67;
                            encoded = "";
                            nextCase = 66;
                            continue decode;
                        case 66:
                            target[slot] = value;
                            target = table;
                            slot = 68;
                            encoded = "";
                            nextCase = 67;
                            continue decode;
                        case 67:
                            target[slot] = value;
                            target = table;
                            slot = 69;
                            encoded = "";
                            nextCase = 68;
                            continue decode;
                        case 68:
                            target[slot] = value;
                            // Slot 69 is the last of the 70; breaking the labelled loop ends the
                            // whole initializer loop.
                            break decode;
                        default:
                            target[slot] = value;
                            target = table;
                            slot = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decode;
                    }
                }
                // Characters remain, so run phase 0 for the next one.
                phase = 0;
            }
        }
        // STRINGS is assigned only after all 70 slots are filled.
        STRINGS = table;
    }

    /**
     * JDialog(Frame) gives a non-modal dialog; selectedPage stays 0 here, so the current-page
     * choice sets no page range.
     */
    public PrintDialog(Frame frame, Printable printable) {
        super(frame);
        this.printJobs = new PrintJobs(printable);
        this.buildLayout();
    }

    /**
     * Same as the first constructor but with modality chosen by the caller.
     */
    public PrintDialog(Frame frame, boolean modal, Printable printable) {
        super(frame, modal);
        this.printJobs = new PrintJobs(printable);
        this.buildLayout();
    }

    /**
     * Records the page that the current-page choice prints; a page of 0 behaves like the shorter
     * constructors.
     */
    public PrintDialog(Frame frame, boolean modal, Printable printable, int page) {
        super(frame, modal);
        // sessionCount is read before buildLayout runs and written back, incremented, only when
        // GraphicsUtil.counter is nonzero.
        int count = sessionCount;
        this.printJobs = new PrintJobs(printable);
        this.selectedPage = page;
        this.buildLayout();
        if (GraphicsUtil.counter != 0) {
            sessionCount = ++count;
        }
    }

    /**
     * Order matters: both panels must exist before applyDefaults touches their controls, and
     * listeners are attached only after defaults are set, so setting those initial values does not
     * run them.
     */
    private void buildLayout() {
        this.setTitle(Messages.get(STRINGS[66]));
        JPanel contentPane = (JPanel) this.getContentPane();
        // Both children are added with constraint values taken from the string table rather than
        // literal constants.
        contentPane.add(this.createTabs(), STRINGS[67]);
        contentPane.add(this.createButtonPanel(), STRINGS[65]);
        this.applyDefaults();
        this.attachListeners();
        // Sizes the window to the packed content before it is fixed at that size.
        this.pack();
        this.setResizable(false);
    }

    /**
     * The general tab comes first and the margins tab second, so the general tab is shown
     * initially; the pane is also kept in a field.
     */
    private JTabbedPane createTabs() {
        this.tabPane = new TabPane();
        this.tabPane.add(Messages.get(STRINGS[38]), this.createGeneralPanel());
        this.tabPane.add(Messages.get(STRINGS[37]), this.createMarginPanel());
        this.tabPane.setBorder(BorderFactory.createEmptyBorder(8, 3, 3, 3));
        return this.tabPane;
    }

    /**
     * Stacks a printer block, a range row, a range note and a copies grid vertically, with section
     * headers between them; the order of the add calls at the end sets the top-to-bottom order.
     */
    private JPanel createGeneralPanel() {
        JPanel generalPanel = new JPanel();
        SpacedLayout spacedLayout = new SpacedLayout(0);
        spacedLayout.setSpacing(7);
        generalPanel.setLayout(spacedLayout);
        JPanel printerPanel = new JPanel();
        FlowSpacingLayout flowSpacingLayout = new FlowSpacingLayout(3, 12, 2, 0, 0);
        printerPanel.setLayout(flowSpacingLayout);
        // One pixel wide and zero tall, used as a filler cell between label/value pairs in the
        // printer block.
        Dimension spacerSize = new Dimension(1, 0);
        FieldLabel printerLabel = FieldLabel.createLabel(Messages.get(STRINGS[45]));
        printerPanel.add(printerLabel);
        this.printerCombo = new PrinterComboBox();
        // The prototype fixes the combo's width independently of the printer names later added.
        this.printerCombo.setPrototypeDisplayValue(STRINGS[46]);
        printerLabel.setDisplayedMnemonic(Messages.mnemonic(STRINGS[58]));
        printerLabel.setLabelFor(this.printerCombo);
        printerPanel.add(this.printerCombo);
        printerPanel.add(Box.createRigidArea(spacerSize));
        // Filled now, before attachListeners adds the printer-change listener, so adding names
        // does not reach that listener.
        this.fillPrinterNames();
        FieldLabel nameCaption = FieldLabel.createLabel(Messages.get(STRINGS[42]));
        printerPanel.add(nameCaption);
        // Value labels start with placeholder messages and are overwritten when PrinterInfoTask
        // finishes.
        this.printerNameLabel = FieldLabel.createValueLabel(Messages.get(STRINGS[62]));
        printerPanel.add(this.printerNameLabel);
        printerPanel.add(Box.createRigidArea(spacerSize));
        FieldLabel statusCaption = FieldLabel.createLabel(Messages.get(STRINGS[59]));
        printerPanel.add(statusCaption);
        this.statusLabel = FieldLabel.createValueLabel(Messages.get(STRINGS[47]));
        printerPanel.add(this.statusLabel);
        printerPanel.add(Box.createRigidArea(spacerSize));
        FieldLabel locationCaption = FieldLabel.createLabel(Messages.get(STRINGS[48]));
        printerPanel.add(locationCaption);
        this.locationLabel = FieldLabel.createValueLabel(Messages.get(STRINGS[41]));
        printerPanel.add(this.locationLabel);
        printerPanel.add(Box.createRigidArea(spacerSize));
        FieldLabel commentCaption = FieldLabel.createLabel(Messages.get(STRINGS[57]));
        printerPanel.add(commentCaption);
        this.commentLabel = FieldLabel.createValueLabel(Messages.get(STRINGS[54]));
        printerPanel.add(this.commentLabel);
        this.printToFileBox = new JCheckBox();
        this.printToFileBox.setText(Messages.get(STRINGS[64]));
        this.printToFileBox.setMnemonic(Messages.mnemonic(STRINGS[40]));
        printerPanel.add(this.printToFileBox);
        JPanel rangePanel = new JPanel();
        FlowSpacingLayout rangeLayout = new FlowSpacingLayout(2);
        rangeLayout.setAlignment(SwingConstants.CENTER);
        rangeLayout.setDirection(GridBagConstraints.NONE);
        rangeLayout.setGap(10);
        rangePanel.setLayout(rangeLayout);
        this.allPagesRadio = new JRadioButton();
        this.allPagesRadio.setText(Messages.get(STRINGS[56]));
        this.allPagesRadio.setMnemonic(Messages.mnemonic(STRINGS[52]));
        rangePanel.add(this.allPagesRadio);
        rangePanel.add(Box.createRigidArea(new Dimension(10, 0)));
        this.currentPageRadio = new JRadioButton();
        this.currentPageRadio.setText(Messages.get(STRINGS[60]));
        this.currentPageRadio.setMnemonic(Messages.mnemonic(STRINGS[61]));
        rangePanel.add(this.currentPageRadio);
        rangePanel.add(Box.createRigidArea(new Dimension(10, 0)));
        this.customRangeRadio = new JRadioButton();
        this.customRangeRadio.setText(Messages.get(STRINGS[63]));
        this.customRangeRadio.setMnemonic(Messages.mnemonic(STRINGS[51]));
        rangePanel.add(this.customRangeRadio);
        this.pageRangeField = new PTextField();
        this.pageRangeField.setColumns(10);
        rangePanel.add(this.pageRangeField);
        // Makes the three range choices mutually exclusive; the text field is not part of the
        // group and its enabled state is handled separately.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this.allPagesRadio);
        buttonGroup.add(this.currentPageRadio);
        buttonGroup.add(this.customRangeRadio);
        JPanel copiesPanel = new JPanel();
        GridBagLayout gridBagLayout = new GridBagLayout();
        copiesPanel.setLayout(gridBagLayout);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // These insets and the BOTH fill carry over to each component below until they are changed
        // again.
        gridBagConstraints.insets.set(1, 12, 1, 3);
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        FieldLabel copiesLabel = FieldLabel.createLabel(Messages.get(STRINGS[43]));
        gridBagConstraints.gridwidth = 2;
        gridBagLayout.setConstraints(copiesLabel, gridBagConstraints);
        copiesPanel.add(copiesLabel);
        // Integer model from 1 to 100 in steps of 1; applyAndPrint relies on it by casting the
        // value to Integer.
        this.copiesSpinner = new PSpinner(new SpinnerNumberModel(DEFAULT_COPIES, 1, 100, 1));
        copiesLabel.setDisplayedMnemonic(Messages.mnemonic(STRINGS[50]));
        copiesLabel.setLabelFor(this.copiesSpinner);
        gridBagConstraints.insets.set(1, 9, 1, 3);
        // REMAINDER ends the grid row with the spinner, so the collate box starts a new row.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagLayout.setConstraints(this.copiesSpinner, gridBagConstraints);
        copiesPanel.add(this.copiesSpinner);
        this.collateBox = new JCheckBox();
        this.collateBox.setText(Messages.get(STRINGS[55]));
        this.collateBox.setMnemonic(Messages.mnemonic(STRINGS[49]));
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // The large left inset indents the collate box under the spinner rather than under the
        // label.
        gridBagConstraints.insets.set(1, 92, 1, 3);
        gridBagLayout.setConstraints(this.collateBox, gridBagConstraints);
        copiesPanel.add(this.collateBox);
        JPanel rangeNotePanel = new JPanel();
        SpacedLayout noteLayout = new SpacedLayout(0);
        noteLayout.setSpacing(0);
        noteLayout.setPadding(0);
        rangeNotePanel.setLayout(noteLayout);
        FieldLabel rangeNoteLabel = FieldLabel.createLabel(Messages.get(STRINGS[39]));
        rangeNotePanel.add(rangeNoteLabel);
        generalPanel.add(printerPanel);
        generalPanel.add(FieldLabel.createSection(Messages.get(STRINGS[44])));
        generalPanel.add(rangePanel);
        generalPanel.add(rangeNotePanel);
        generalPanel.add(FieldLabel.createSection(Messages.get(STRINGS[53])));
        generalPanel.add(copiesPanel);
        return generalPanel;
    }

    /**
     * Builds the paper tab: a size/tray block, an orientation row with an icon beside each choice,
     * and a grid of four margin spinners with the unit choices.
     */
    private JPanel createMarginPanel() {
        // This initial layout is replaced a few lines below by the configured SpacedLayout.
        JPanel marginTabPanel = new JPanel(new SpacedLayout());
        SpacedLayout spacedLayout = new SpacedLayout(0);
        spacedLayout.setSpacing(7);
        marginTabPanel.setLayout(spacedLayout);
        JPanel paperPanel = new JPanel();
        FlowSpacingLayout flowSpacingLayout = new FlowSpacingLayout(3, 12, 6, 3, 3);
        flowSpacingLayout.setColumns(2);
        paperPanel.setLayout(flowSpacingLayout);
        paperPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        FieldLabel paperSizeLabel = FieldLabel.createLabel(Messages.get(STRINGS[7]));
        paperPanel.add(paperSizeLabel);
        this.mediaCombo = new PrinterComboBox();
        this.mediaCombo.setPrototypeDisplayValue(STRINGS[19]);
        paperSizeLabel.setDisplayedMnemonic(Messages.mnemonic(STRINGS[10]));
        paperSizeLabel.setLabelFor(this.mediaCombo);
        paperPanel.add(this.mediaCombo);
        paperPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        FieldLabel trayLabel = FieldLabel.createLabel(Messages.get(STRINGS[23]));
        paperPanel.add(trayLabel);
        this.trayCombo = new PrinterComboBox();
        // As with the printer combo, the prototype fixes the tray combo's width.
        this.trayCombo.setPrototypeDisplayValue(STRINGS[2]);
        trayLabel.setDisplayedMnemonic(Messages.mnemonic(STRINGS[6]));
        trayLabel.setLabelFor(this.trayCombo);
        paperPanel.add(this.trayCombo);
        JPanel orientationPanel = new JPanel();
        FlowSpacingLayout orientationLayout = new FlowSpacingLayout(2);
        orientationLayout.setAlignment(SwingConstants.CENTER);
        orientationLayout.setDirection(GridBagConstraints.HORIZONTAL);
        orientationPanel.setLayout(orientationLayout);
        orientationPanel.add(new JLabel(FilterIcon.portraitIcon()));
        this.portraitRadio = new JRadioButton();
        this.portraitRadio.setText(Messages.get(STRINGS[15]));
        this.portraitRadio.setMnemonic(Messages.mnemonic(STRINGS[13]));
        orientationPanel.add(this.portraitRadio);
        orientationPanel.add(new JLabel(FilterIcon.landscapeIcon()));
        this.landscapeRadio = new JRadioButton();
        this.landscapeRadio.setText(Messages.get(STRINGS[22]));
        this.landscapeRadio.setMnemonic(Messages.mnemonic(STRINGS[1]));
        orientationPanel.add(this.landscapeRadio);
        // Groups portrait and landscape so exactly one stays selected once applyDefaults selects
        // portrait.
        ButtonGroup orientationGroup = new ButtonGroup();
        orientationGroup.add(this.portraitRadio);
        orientationGroup.add(this.landscapeRadio);
        JPanel marginsPanel = new JPanel(new FlowSpacingLayout(8, 12, 6, 3, 3));
        marginsPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        // Each margin spinner uses a Double model from 0.0 to 5000.0 in steps of 0.1 starting at
        // 25.0; scaleMargins and applyAndPrint cast the values to Double, which depends on this
        // model type.
        this.leftMarginSpinner = new PSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
        FieldLabel leftMarginLabel = FieldLabel.createMarginLabel(Messages.get(STRINGS[24]));
        leftMarginLabel.setDisplayedMnemonic(Messages.mnemonic(STRINGS[20]));
        leftMarginLabel.setLabelFor(this.leftMarginSpinner);
        marginsPanel.add(leftMarginLabel);
        marginsPanel.add(this.leftMarginSpinner);
        marginsPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        this.rightMarginSpinner = new PSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
        FieldLabel rightMarginLabel = FieldLabel.createMarginLabel(Messages.get(STRINGS[17]));
        rightMarginLabel.setDisplayedMnemonic(Messages.mnemonic(STRINGS[4]));
        rightMarginLabel.setLabelFor(this.rightMarginSpinner);
        marginsPanel.add(rightMarginLabel);
        marginsPanel.add(this.rightMarginSpinner);
        marginsPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        // The inch choice is placed in the margin grid after the left and right spinners, and the
        // millimetre choice after top and bottom, so the add order fixes each one's position.
        this.inchRadio = new JRadioButton();
        this.inchRadio.setText(Messages.get(STRINGS[14]));
        this.inchRadio.setMnemonic(Messages.mnemonic(STRINGS[18]));
        marginsPanel.add(this.inchRadio);
        marginsPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        this.topMarginSpinner = new PSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
        FieldLabel topMarginLabel = FieldLabel.createMarginLabel(Messages.get(STRINGS[5]));
        topMarginLabel.setDisplayedMnemonic(Messages.mnemonic(STRINGS[12]));
        topMarginLabel.setLabelFor(this.topMarginSpinner);
        marginsPanel.add(topMarginLabel);
        marginsPanel.add(this.topMarginSpinner);
        marginsPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        this.bottomMarginSpinner = new PSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
        FieldLabel bottomMarginLabel = FieldLabel.createMarginLabel(Messages.get(STRINGS[3]));
        bottomMarginLabel.setDisplayedMnemonic(Messages.mnemonic(STRINGS[11]));
        bottomMarginLabel.setLabelFor(this.bottomMarginSpinner);
        marginsPanel.add(bottomMarginLabel);
        marginsPanel.add(this.bottomMarginSpinner);
        marginsPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        this.millimetreRadio = new JRadioButton();
        this.millimetreRadio.setText(Messages.get(STRINGS[16]));
        this.millimetreRadio.setMnemonic(Messages.mnemonic(STRINGS[9]));
        marginsPanel.add(this.millimetreRadio);
        // Makes the two unit choices exclusive; only the inch choice gets a listener in
        // attachListeners.
        ButtonGroup unitGroup = new ButtonGroup();
        unitGroup.add(this.inchRadio);
        unitGroup.add(this.millimetreRadio);
        // Three sections in order: paper block, orientation row, margin grid.
        marginTabPanel.add(FieldLabel.createSection(Messages.get(STRINGS[21])));
        marginTabPanel.add(paperPanel);
        marginTabPanel.add(FieldLabel.createSection(Messages.get(STRINGS[0])));
        marginTabPanel.add(orientationPanel);
        marginTabPanel.add(FieldLabel.createSection(Messages.get(STRINGS[8])));
        marginTabPanel.add(marginsPanel);
        return marginTabPanel;
    }

    /**
     * Each listener receives the dialog itself so it can act on it; the help button gets no
     * listener here.
     */
    private JPanel createButtonPanel() {
        this.okButton = new ActionButton(Messages.get(STRINGS[68]));
        // Marking OK as the default button lets it serve as the dialog's default action.
        this.okButton.setDefaultButton(true);
        this.okButton.addActionListener(new OkListener(this));
        this.cancelButton = new JButton(Messages.get(STRINGS[69]));
        this.cancelButton.addActionListener(new CancelListener(this));
        this.helpButton = new ButtonComponent();
        ButtonBarPanel buttonBarPanel = new ButtonBarPanel();
        buttonBarPanel.add(this.okButton);
        buttonBarPanel.add(this.cancelButton);
        buttonBarPanel.add(this.helpButton);
        return buttonBarPanel;
    }

    /**
     * Called after applyDefaults, so the default selections and values set there do not reach
     * these listeners.
     */
    private void attachListeners() {
        this.printerCombo.addActionListener(new PrinterChangeListener(this));
        this.customRangeRadio.addItemListener(new PageRangeToggleListener(this));
        this.inchRadio.addItemListener(new MarginUnitToggleListener(this));
        this.copiesSpinner.addChangeListener(new CopiesChangeListener(this));
    }

    /**
     * Sets the initial control state and then starts the background lookups; needs every component
     * from both tabs to exist already.
     */
    private void applyDefaults() {
        this.inchRadio.setSelected(true);
        this.allPagesRadio.setSelected(true);
        this.portraitRadio.setSelected(true);
        // Double values match the spinners' Double models, which later casts rely on.
        this.topMarginSpinner.setValue(25.0);
        this.leftMarginSpinner.setValue(25.0);
        this.rightMarginSpinner.setValue(25.0);
        this.bottomMarginSpinner.setValue(25.0);
        this.copiesSpinner.setValue(DEFAULT_COPIES);
        // With the field disabled, isValidPageRange rejects any custom range.
        this.pageRangeField.setEnabled(false);
        this.collateBox.setSelected(true);
        // Collate starts checked but cannot be changed while the controls are in their initial
        // state.
        this.collateBox.setEnabled(false);
        this.refreshLists();
    }

    /**
     * Starts three independent background tasks; their results arrive later, so the info labels
     * and paper combos keep their earlier contents until each task finishes. Package-visible so it
     * can be run again.
     */
    final void refreshLists() {
        new PrinterInfoTask(this).execute();
        new PaperSizeRefresher(this).execute();
        new TrayRefresher(this).execute();
    }

    /**
     * Clearing first lets a repeated refresh replace the list instead of appending to it; with
     * sessionCount at zero every Media is added in iteration order.
     */
    final void fillMediaSizes(List<Media> list) {
        this.mediaCombo.removeAllItems();
        Iterator<Media> iterator = list.iterator();
        boolean skipCheck = sessionCount != 0;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            this.mediaCombo.addItem(iterator.next());
        }
        // An empty list leaves the combo disabled and with no selection, so applyAndPrint then
        // reads a null media size.
        this.mediaCombo.setEnabled(!list.isEmpty());
    }

    /**
     * Same scheme as fillMediaSizes, for the tray combo.
     */
    final void fillMediaTrays(List<Media> list) {
        this.trayCombo.removeAllItems();
        Iterator<Media> iterator = list.iterator();
        boolean skipCheck = sessionCount != 0;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            this.trayCombo.addItem(iterator.next());
        }
        // An empty list disables the combo, and applyAndPrint then reads a null tray.
        this.trayCombo.setEnabled(!list.isEmpty());
    }

    /**
     * The combo order must match the order of printerNames, because selectedPrintService hands the
     * combo's index straight back to printJobs.
     */
    private void fillPrinterNames() {
        String[] names = this.printJobs.printerNames();
        int length = names.length;
        boolean skipCheck = sessionCount != 0;
        for (int index = 0; skipCheck || index < length; index++) {
            skipCheck = false;
            // With sessionCount at zero each name is added once, by index.
            this.printerCombo.addItem(names[index]);
        }
    }

    /**
     * Expects at least four entries in the order name, status, location, comment; a shorter list
     * makes List.get throw IndexOutOfBoundsException.
     */
    final void setInfoTexts(List<String> list) {
        this.printerNameLabel.setText(list.get(0));
        this.statusLabel.setText(list.get(1));
        this.locationLabel.setText(list.get(2));
        this.commentLabel.setText(list.get(3));
    }

    /**
     * Fallback shown when the printer lookup fails, with placeholder messages in the same four
     * positions setInfoTexts expects.
     */
    final void showDefaultInfo() {
        this.setInfoTexts(Arrays.asList(Messages.get(STRINGS[27]), Messages.get(STRINGS[25]), Messages.get(STRINGS[28]), Messages.get(STRINGS[26])));
    }

    /**
     * getSelectedIndex returns -1 when nothing is selected, and that index is passed on unchanged.
     */
    final PrintService selectedPrintService() {
        return this.printJobs.printService(this.printerCombo.getSelectedIndex());
    }

    /**
     * Copies every setting into printJobs, then resolves the output target and page range, and
     * prints; any early return keeps the dialog open with settings already copied.
     */
    final void applyAndPrint() {
        // Snapshot of the shared counter taken once so every later check in this method sees the
        // same value.
        int session = sessionCount;
        this.printJobs.setCopies((Integer) this.copiesSpinner.getValue());
        this.printJobs.setLandscape(this.landscapeRadio.isSelected());
        this.printJobs.setInches(this.inchRadio.isSelected());
        // The cast requires the chosen paper item to be a MediaSizeName, or null when the combo is
        // empty.
        this.printJobs.setMediaSize((MediaSizeName) this.mediaCombo.getSelectedItem());
        this.printJobs.setMediaTray((Media) this.trayCombo.getSelectedItem());
        // Argument order is top, bottom, left, right, not the order the spinners appear on screen.
        this.printJobs.setMargins((Double) this.topMarginSpinner.getValue(), (Double) this.bottomMarginSpinner.getValue(), (Double) this.leftMarginSpinner.getValue(), (Double) this.rightMarginSpinner.getValue());
        this.printJobs.setCollate(this.collateBox.isSelected());
        if (this.printToFileBox.isSelected()) {
            JFileChooser chooser = new JFileChooser();
            // Closing or cancelling the chooser returns without printing.
            if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File selectedFile = chooser.getSelectedFile();
            // A path already ending in either table suffix is used as chosen; otherwise a suffix
            // from the table is appended, and with the snapshot at zero that appended path is kept
            // as the output.
            boolean useSelected = selectedFile.getAbsolutePath().endsWith(STRINGS[33])
                    || selectedFile.getAbsolutePath().endsWith(STRINGS[36]);
            if (!useSelected) {
                File file = new File(selectedFile.getAbsolutePath() + STRINGS[31]);
                this.printJobs.setOutputUri(file.toURI());
                useSelected = session != 0;
            }
            if (useSelected) {
                this.printJobs.setOutputUri(selectedFile.toURI());
                if (session != 0) {
                    return;
                }
            }
        } else {
            // Clearing the output URI sends the job to the printer rather than to any file chosen
            // on an earlier attempt.
            this.printJobs.setOutputUri(null);
        }
        // A custom range is applied only if isValidPageRange accepts it; otherwise an error is
        // shown and the dialog stays open for correction.
        if (this.customRangeRadio.isSelected()) {
            boolean valid = this.isValidPageRange();
            if (valid) {
                this.printJobs.setPageRanges(this.pageRangesFromText());
            }
            if (!valid || session != 0) {
                // Passing a String array as the message shows each element on its own line.
                JOptionPane.showMessageDialog(null, new String[]{Messages.get(STRINGS[34]), Messages.get(STRINGS[32])}, Messages.get(STRINGS[35]), JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else if (this.currentPageRadio.isSelected()) {
            // A page of 0 means no page was given, so no range is set for this choice.
            if (this.selectedPage != 0) {
                this.printJobs.setPageRanges(new PageRanges(this.selectedPage));
            }
        }
        try {
            // Prints to the service for the current combo index.
            this.printJobs.print(this.selectedPrintService());
        } catch (PrintException e) {
            // A PrintException is reported with its message and the dialog stays open.
            JOptionPane.showMessageDialog(null, new String[]{Messages.get(STRINGS[29]), e.getMessage()}, Messages.get(STRINGS[30]), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Reached only after print returns without a PrintException.
        this.dispose();
    }

    /**
     * Reads all four margins first so each conversion starts from the values before this call.
     */
    final void scaleMargins() {
        double top = (Double) this.topMarginSpinner.getValue();
        double bottom = (Double) this.bottomMarginSpinner.getValue();
        double left = (Double) this.leftMarginSpinner.getValue();
        double right = (Double) this.rightMarginSpinner.getValue();
        // With millimetres selected each value is divided by 25, so 25.0 becomes 1.0, and with the
        // snapshot-free check of sessionCount at zero the method stops there; with inches selected
        // each value is multiplied by 25, so 1.0 becomes 25.0.
        if (!this.inchRadio.isSelected()) {
            this.topMarginSpinner.setValue(top / 25.0);
            this.bottomMarginSpinner.setValue(bottom / 25.0);
            this.leftMarginSpinner.setValue(left / 25.0);
            this.rightMarginSpinner.setValue(right / 25.0);
            if (sessionCount == 0) {
                return;
            }
        }
        this.topMarginSpinner.setValue(top * 25.0);
        this.bottomMarginSpinner.setValue(bottom * 25.0);
        this.leftMarginSpinner.setValue(left * 25.0);
        this.rightMarginSpinner.setValue(right * 25.0);
    }

    /**
     * PageRanges parses the text itself and throws IllegalArgumentException on syntax it rejects,
     * so this is called only after isValidPageRange passes.
     */
    private PageRanges pageRangesFromText() {
        return new PageRanges(this.pageRangeField.getText());
    }

    /**
     * Returns false for a disabled field or empty text, then accepts only digits, hyphens and
     * commas after trimming, e.g. "1-3,5" passes the character check while "1, 3" fails on its
     * inner space.
     */
    private boolean isValidPageRange() {
        boolean skipCheck = sessionCount != 0;
        // Only the ends are trimmed, so spaces inside the text still fail the character check.
        if (this.pageRangeField.isEnabled() && this.pageRangeField.getText().length() != 0) {
            String text = this.pageRangeField.getText().trim();
            for (int index = 0; skipCheck || index < text.length(); ++index) {
                skipCheck = false;
                char c = text.charAt(index);
                if (Character.isDigit(c) || c == '-' || c == ',') continue;
                return false;
            }
            // The characters alone do not guarantee a syntax PageRanges accepts.
            try {
                new PageRanges(text);
            } catch (IllegalArgumentException e) {
                return false;
            }
            return true;
        }
        return false;
    }
}
