/*
 * Shows a month calendar as a drop-down under a date-picker combo box, with hour, minute and
 * optional AM/PM spinners plus an OK button when the picker has time enabled. setCalendar must run
 * first: it clones the given calendar into today, selection and displayed, builds the model, table
 * and renderer, then lays out the panel and fills the grid. displayed holds the month on screen
 * and selection the chosen day; refreshCalendar rebuilds the 6 by 7 grid from displayed and
 * re-marks selection in the table. Picks reach the combo box through selectCalendar, while
 * hideAllowed and a spinner focus check decide whether hide() really closes the popup.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.FrameColors;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.buttons.RoundedBorder;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.labels.FieldLabel;
import com.nokia.widgets.layout.GroupedFlowLayout;
import com.nokia.widgets.layout.PaddedGridLayout;
import com.nokia.widgets.layout.SpacedLayout;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.widgets.table.FilteringTable;
import com.nokia.widgets.table.HeaderCellRenderer;
import com.nokia.widgets.util.DpiUtil;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.OrientationUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class DatePickerPopup extends BasicComboPopup implements PopupMenuListener {

	/**
	 * Pattern comes from the string table; formats displayed for the header label on every
	 * refresh.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(strings[8]);
	private static final Color otherMonthBackground;
	private static final Color textColor;
	private static final Color dayBackground;
	/**
	 * A clone of the calendar given to setCalendar, not the system clock; buildMonth marks its day
	 * in the grid and setDateFormat uses it for the Today tooltip.
	 */
	private Calendar today;
	private static final int daysPerWeek = 7;
	/**
	 * Set to 6 in the static block; six rows of seven hold any month, e.g. a 31-day month whose
	 * 1st falls in the last column needs rows for 1, 2-8, 9-15, 16-22, 23-29 and 30-31.
	 */
	private static int rowCount;
	private FieldLabel headerLabel;
	private CalendarModel model;
	private DayCellRenderer cellRenderer;
	private CalendarTable table;
	Calendar displayed;
	private Calendar selection;
	private Calendar calendar;
	private ActionButton todayButton;
    private ActionButton okButton;
    /**
     * Read by hide(); set back to true by hidePopup and by the popup-menu callbacks, and set false
     * by hover or Today clicks only while the picker sits in a JTable.
     */
    private boolean hideAllowed = true;
    private PSpinner amPmSpinner;
    private PSpinner hourSpinner;
    private PSpinner minuteSpinner;
    private DatePicker datePicker;
    // Control flag consulted by several branches below; normally zero.
    public static int  flag;
    private static final String[] strings;

	public DatePickerPopup(DatePicker comboBox) {
		super(comboBox);
		putClientProperty(strings[7], true);
        setBorder(new RoundedBorder(4));
        putClientProperty(strings[9], false);
        putClientProperty(strings[6], true);
        this.comboBox = comboBox;
        this.datePicker = comboBox;
		setFocusable(true);
		setCalendar(comboBox.getCalendar());
		// Escape goes through hidePopup so hideAllowed is reset before hiding.
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					hidePopup(true);
				}
			}
		});
	}

	/**
	 * A null calendar is ignored and the old state kept; each non-null call builds a new model,
	 * table and renderer and calls initPopup again, which adds another panel and listener.
	 */
	public void setCalendar(Calendar calendar) {
		if (calendar != null) {
			this.calendar = calendar;
			// Three separate clones, so moving the view or the selection never changes the
			// calendar object passed in or each other.
			today = (Calendar) calendar.clone();
			selection = (Calendar) calendar.clone();
			displayed = (Calendar) calendar.clone();
			model = new CalendarModel();
			table = new CalendarTable(model);
			cellRenderer = new DayCellRenderer();
			initPopup();
			refreshCalendar();

		}
	}

	@Override
	protected void configurePopup() {
		setLayout(new BorderLayout(8, 8));
	}

	/**
	 * Resyncs the view to selection only when month or year differ, then aligns the popup's right
	 * edge with the box: for a 120x24 box and a 200-wide popup, x = 120 - 200 + 2 = -78 and y =
	 * 21, overlapping the box by 3 pixels.
	 */
	public void show() {
		Point pos = new Point(comboBox.getWidth(), comboBox.getHeight());
		if (selection.get(Calendar.MONTH) != displayed.get(Calendar.MONTH)
				|| selection.get(Calendar.YEAR) != displayed.get(Calendar.YEAR)) {
			displayed = (Calendar) selection.clone();
			refreshCalendar();
		}
		// Packed before reading the preferred size, because a refresh may have changed the width.
		pack();
		int offsetX = pos.x - getPreferredSize().width + 2;
		int offsetY = pos.y - 3;
		show(comboBox, offsetX, offsetY);
	}

	/**
	 * Unlike show, this always moves both selection and view to the date's month and rebuilds the
	 * grid.
	 */
	public void setDate(Date date) {
		selection.setTime(date);
		displayed = (Calendar) selection.clone();
		refreshCalendar();
	}

	@Override
	public void hide() {
		Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		// Stays open while keyboard focus is on a time spinner, so using a spinner does not close
		// the popup; otherwise closes only when hideAllowed is true.
		if (focusOwner == null || !isSpinnerComponent(focusOwner)) {
			if(isHideAllowed()){
				super.hide();
			}
		}
	}

    private boolean isSpinnerComponent(Component focusOwner) {
        return focusOwner == amPmSpinner || focusOwner == hourSpinner || focusOwner == minuteSpinner;
    }

    public void hidePopup(boolean hide) {
        // Forcing hideAllowed true first leaves only the spinner focus check able to keep the
        // popup open.
        setHideAllowed(true);
        hide();
    }

	void refreshCalendar() {
		headerLabel.setText(dateFormat.format(displayed.getTime()));
		// buildMonth must run before setSelection, which reads the new cells; columns are packed
		// before the window so it fits the new content.
		model.buildMonth();
		table.setSelection();
		table.packColumnsAndRowHeights();
		pack();
		repaint();
	}

	final void selectToday() {
		// Uses the system clock here, unlike the today field, which keeps the calendar passed to
		// setCalendar.
		selection = Calendar.getInstance();
		if (selection.get(Calendar.MONTH) != displayed.get(Calendar.MONTH)
				|| selection.get(Calendar.YEAR) != displayed.get(Calendar.YEAR)) {
			displayed = (Calendar) selection.clone();
			refreshCalendar();
		}
		table.setSelection();
		((DatePicker) comboBox).selectCalendar(selection);
		// With time enabled the spinners are set to the current time and, with flag zero, the
		// popup stays open so the time can be adjusted and confirmed with OK; without time it
		// closes at once.
		if (datePicker.isTimeEnabled()) {
            Date d = selection.getTime();
            if(!datePicker.isTwentyFourHour()) {
                // The AM/PM spinner exists only in 12-hour mode.
                amPmSpinner.setValue(d);
            }
            hourSpinner.setValue(d);
            minuteSpinner.setValue(d);
            if(flag == 0){
                return;
            }
		}
        closePopup();
	}

    final void closePopup() {
        hidePopup(true);
    }

	void selectDay(DayCell cell) {
		// Day from the cell plus its month offset from displayed: with March displayed, a cell
		// with offset -1 and day 28 yields February 28.
		selection = (Calendar) displayed.clone();
		selection.add(Calendar.MONTH, cell.getMonthOffset());
		selection.set(Calendar.DAY_OF_MONTH, cell.getDay());
        if (datePicker.isTimeEnabled()) {
            // Spinner values are Dates; only the one field each spinner steps is read back through
            // a fresh Calendar.
            Date value = (Date) hourSpinner.getModel().getValue();
            Calendar cal = Calendar.getInstance();
            cal.setTime(value);
            hours: {
                // With flag zero, 24-hour mode copies only HOUR_OF_DAY and skips the 12-hour
                // block; otherwise HOUR and AM_PM come from the two 12-hour spinners. Minutes are
                // copied in both modes.
                if (datePicker.isTwentyFourHour()) {
                    int hour24 = cal.get(Calendar.HOUR_OF_DAY);
                    selection.set(Calendar.HOUR_OF_DAY, hour24);
                    if(flag == 0){
                        break hours;
                    }
                }
                int hour = cal.get(Calendar.HOUR);
                selection.set(Calendar.HOUR, hour);
                Date updatedTime = (Date) amPmSpinner.getModel().getValue();
                Calendar c = Calendar.getInstance();
                c.setTime(updatedTime);
                int amPm = c.get(Calendar.AM_PM);
                selection.set(Calendar.AM_PM, amPm);
            }
            Date updatedTime = (Date) minuteSpinner.getModel().getValue();
            Calendar c = Calendar.getInstance();
            c.setTime(updatedTime);
            int minutes = c.get(Calendar.MINUTE);
            selection.set(Calendar.MINUTE, minutes);
        }
        ((DatePicker) comboBox).selectCalendar(selection);
	}

	void setHideAllowedIfInTable(boolean allowed) {
		// Only when the picker is a JTable child can hover or Today clicks block hiding; elsewhere
		// the call does nothing.
		if(datePicker.getParent() instanceof JTable){
			setHideAllowed(allowed);
		}	
	}

	private void initPopup() {
		// Registers the popup as its own listener so every opening resets hideAllowed and every
		// closing can restore focus.
		addPopupMenuListener(this);
		add(createPanel());
		pack();
	}

	private BasePanel createPanel() {
		BasePanel wrapper = new BasePanel(new BorderLayout());
		wrapper.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
		addTableArea(wrapper);
        BasePanel footer = new BasePanel(new BorderLayout());
        // The spinner row goes in without a constraint, so BorderLayout puts it in the center,
        // above or beside the button row placed by constraint.
        addSpinnerRow(footer);
        addButtonRow(footer);
        wrapper.add(footer, strings[16]);
		return wrapper;
	}

	private void addTableArea(BasePanel wrapper) {
        BasePanel header = createHeaderPanel();
        BasePanel cardPane = new BasePanel(new SpacedLayout(3, 3, 0, 0));
        cardPane.add(header);
		table.getTableHeader().setBorder(BorderFactory.createEmptyBorder());
		// The header is added by hand because the table is not inside a scroll pane, which would
		// otherwise show it.
		cardPane.add(table.getTableHeader());
		cardPane.add(table);
		wrapper.add(cardPane);
	}
    private void addButtonRow(BasePanel panel) {
        GroupedFlowLayout buttonLayout = new GroupedFlowLayout(5, 0, 6);
        buttonLayout.setUniformSize(false);
        BasePanel buttonPane = new BasePanel(buttonLayout);
        createTodayButton();
        buttonPane.add(todayButton);
        // OK exists only with time enabled; without time, releasing the mouse on a day selects it
        // and closes.
        if (datePicker.isTimeEnabled()) {
            createOkButton();
            buttonPane.add(okButton);
        }
        panel.add(buttonPane, strings[15]);
    }
    private void addSpinnerRow(BasePanel footer) {
        if (datePicker.isTimeEnabled()) {
            BasePanel spinnerPanel = new BasePanel();
            spinnerPanel.setLayout(new PaddedGridLayout(2, 6, 0, 0));
            spinnerPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
            spinnerPanel.add(createHourSpinner());
            // An empty label serves as a spacer cell between the hour and minute spinners in the
            // grid.
            spinnerPanel.add(new JLabel(""));
            spinnerPanel.add(createMinuteSpinner());
            if (!datePicker.isTwentyFourHour()) {
                spinnerPanel.add(createAmPmSpinner());
            }
           
            // The right-aligned wrapper keeps the spinner grid at its preferred size against the
            // footer's right edge.
            JPanel wrapperPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            wrapperPanel.add(spinnerPanel);
            footer.add(wrapperPanel);
        }
    }

    private void createOkButton() {
        okButton = new ActionButton(Messages.getString(strings[13]));
        SelectDateAction action = new SelectDateAction(this, Messages.getString(strings[12]));
        okButton.setAction(action);
        if (datePicker.isTimeEnabled()) {
            okButton.setDefaultButton(true);
        }
    }

    private void createTodayButton() {
		todayButton = new ActionButton();
		// The label text depends on time mode; the hover adapter keeps the popup open while the
		// pointer is over this button inside a table.
		TodayAction action = new TodayAction(this, datePicker.isTimeEnabled() ? Messages.getString(strings[18])
				: Messages.getString(strings[17]));
		todayButton.setAction(action);
		todayButton.addMouseListener(new PopupHoverAdapter(this));
	}

	private BasePanel createHeaderPanel() {
        BasePanel wrapper = new BasePanel();
		// Height is scaled for screen DPI; the left button steps back one month, the right one
		// forward.
		wrapper.setPreferredSize(new Dimension(table.getWidth(), DpiUtil.scale(25)));
		wrapper.setLayout(new BorderLayout());
		wrapper.add(createNavButton(true, -1), strings[3]);
		headerLabel = new FieldLabel("", SwingConstants.CENTER);
		headerLabel.setFont(UIManager.getFont(strings[2]));
		headerLabel.setForeground(textColor);
		wrapper.add(headerLabel);
		wrapper.add(createNavButton(false, 1), strings[4]);
		return wrapper;
	}

	protected void applySelectedCell() {
		// Does nothing when no cell is selected or when the selected cell belongs to an adjacent
		// month.
		if (table.getSelectedRow() != -1 && table.getSelectedColumn() != -1) {
			DayCell cell = getSelectedDay();
			if (cell.isInCurrentMonth()) {
				selectDay(cell);
			}
		}
	}

	private DayCell getSelectedDay() {
		return (DayCell) model.getValueAt(table.getSelectedRow(), table.getSelectedColumn());
	}

    private PSpinner createAmPmSpinner() {
        amPmSpinner = new PSpinner();
        Date time = calendar.getTime();
        // Steps by AM_PM, so one click flips between morning and afternoon; the initial time comes
        // from the calendar given to setCalendar.
        SpinnerDateModel amPmModel = new SpinnerDateModel(time, null, null, Calendar.AM_PM);
        amPmModel.setValue(time);
        amPmModel.setCalendarField(Calendar.AM_PM);
        amPmSpinner.setModel(amPmModel);
        final JSpinner.DateEditor amPmEditor = new JSpinner.DateEditor(amPmSpinner, "");
        // Two columns leave room for the short marker text.
        amPmEditor.getTextField().setColumns(2);
        amPmSpinner.setEditor(amPmEditor);
        return amPmSpinner;
    }

    private PSpinner createMinuteSpinner() {
        minuteSpinner = new PSpinner();
        Date time = calendar.getTime();
        // No bounds are set, so the minute value can be spun in either direction without limit.
        SpinnerDateModel minuteModel = new SpinnerDateModel(time, null, null, Calendar.MINUTE);
        minuteModel.setCalendarField(Calendar.MINUTE);
        String minuteFormat = strings[14];
        minuteSpinner.setModel(minuteModel);
        final JSpinner.DateEditor timeEditor = new JSpinner.DateEditor(minuteSpinner, minuteFormat);
        minuteSpinner.setEditor(timeEditor);
        return minuteSpinner;
    }

    private PSpinner createHourSpinner() {
        hourSpinner = new PSpinner();
        Date time = calendar.getTime();
        String hourFormat = strings[11];
        SpinnerDateModel hourModel;
        // With flag zero, 24-hour mode uses an HOUR_OF_DAY model and its own pattern; otherwise a
        // 12-hour HOUR model with the default pattern.
        hourField: {
            if (datePicker.isTwentyFourHour()) {
                hourModel = new SpinnerDateModel(time, null, null, Calendar.HOUR_OF_DAY);
                hourFormat = strings[10];
                if(flag == 0){
                    break hourField;
                }
            }
            hourModel = new SpinnerDateModel(time, null, null, Calendar.HOUR);
        }
        hourSpinner.setModel(hourModel);
        final JSpinner.DateEditor timeEditor = new JSpinner.DateEditor(hourSpinner, hourFormat);
        hourSpinner.setEditor(timeEditor);
        return hourSpinner;
    }

	public void setDateFormat(DateFormat f) {
		// Only sets the Today tooltip to today's date in f; todayButton exists only after
		// setCalendar has run with a non-null calendar.
		todayButton.setToolTipText(f.format(today.getTime()));
	}

	private IconButton createNavButton(boolean isBackward, int offset) {
		IconButton button = new IconButton();
		// With flag zero, the backward button skips the forward tooltip and icon; otherwise the
		// east arrow settings overwrite the west ones.
		direction: {
			if (isBackward) {
				button.setToolTipText(Messages.getString(strings[1]));
				button.setIcon(new ArrowIcon(7, 4, NokiaLookAndFeel.getFocusColor(), SwingConstants.WEST));
				if (flag == 0) {
					break direction;
				}
			}
			button.setToolTipText(Messages.getString(strings[0]));
			button.setIcon(new ArrowIcon(7, 4, NokiaLookAndFeel.getFocusColor(), SwingConstants.EAST));
		}
		button.setPreferredSize(new Dimension(24, 18));
		// offset is -1 or +1 and goes to the navigation listener together with this popup.
		button.addActionListener(new MonthNavigationListener(this, offset));
		return button;
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
		setHideAllowed(true);
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// Returns focus to the combo box when it was inside the popup or in the editor, so focus
		// is not left on a window that is going away.
		if (hasFocusWithin() || datePicker.getEditorComponent().hasFocus()) {
			comboBox.requestFocusInWindow();
		}
	}

	/**
	 * Checks the popup itself and its direct children only, not deeper descendants.
	 */
	private boolean hasFocusWithin() {
	    int c = flag;
		if (isFocusOwner()) {
			return true;
		}
		Component[] components = getComponents();
		for (int i = 0; inRange(i, components.length, c); i++) {
			Component component = components[i];
			if (component.isFocusOwner()) {
				return true;
			}
		}
		return false;
	}
	
	// Loop condition; while the control flag is set the first bound check is skipped.
	private static boolean inRange(int i, int limit, int c) {
	    // With c zero this is plain i < limit, so a limit of 7 lets i run from 0 to 6.
	    return c != 0 && i == 0 || i < limit;
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		setHideAllowed(true);
		// Resets this table client property to (-1, -1) before each showing.
		table.putClientProperty(strings[5], new Point(-1, -1));
	}

    private boolean isHideAllowed() {
        return hideAllowed;
    }

    private void setHideAllowed(boolean hideAllowed) {
        this.hideAllowed = hideAllowed;
    }

	/**
	 * Not focusable, so key presses stay with the popup and its Escape listener; single cell
	 * selection gives one chosen day.
	 */
	private final class CalendarTable extends FilteringTable {

        public CalendarTable(TableModel model) {
            super(model);
            this.setTableHeader(new CalendarHeader(getColumnModel()));
            this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            this.setCellSelectionEnabled(true);
            this.setAlternate(false);
            this.setFocusable(false);
            this.setBorder(BorderFactory.createEmptyBorder());
            this.setGridColor(
                FrameColors.getGridColor());
            this.setShowGrid(true);
            this.addMouseListener(new ReleaseSelectAdapter());
        }

        public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
            // Cells of adjacent months are refused, so they can never be selected; negative
            // indices, such as the -1, -1 that setSelection sends when nothing is selected, go
            // straight to super.
            if(rowIndex >= 0 && columnIndex >= 0) {
                DayCell cell = (DayCell) getValueAt(rowIndex, columnIndex);
                if(!cell.isInCurrentMonth())
                    return;

                super.changeSelection(rowIndex, columnIndex, toggle, extend);
                if(flag == 0){
                    return;
                }
            }

            super.changeSelection(rowIndex, columnIndex, toggle, extend);
        }

		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			g.setColor(FrameColors.getGridColor());
			// Adds a one-pixel frame in the grid color around the whole table.
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}

		public TableCellRenderer getCellRenderer(int row, int column) {
			return cellRenderer;
		}

		public void setSelection() {
		    int c = flag;
			// Toggling the current cell clears the old selection before the new day is looked up.
			changeSelection(getSelectedRow(), getSelectedColumn(), true, false);
			// Difference in whole months: selection in January of year Y+1 with December of Y
			// displayed gives 12(Y+1)+0 - (12Y+11) = 1; only -1 to 1 can appear in the grid.
			int selectionOffset = 12 * selection.get(Calendar.YEAR) + selection.get(Calendar.MONTH)
					- (12 * displayed.get(Calendar.YEAR) + displayed.get(Calendar.MONTH));
			int dayToSelect = selection.get(Calendar.DAY_OF_MONTH);
			if (selectionOffset >= -1 && selectionOffset <= 1) {
				for (int i = 0; inRange(i, rowCount, c); i++) {
					for (int j = 0; inRange(j, daysPerWeek, c); j++) {
						DayCell cell = (DayCell) getValueAt(i, j);
						// The month offset set in buildMonth tells apart days with the same number
						// in different months of the grid.
						if (cell.getMonthOffset() == selectionOffset && cell.getDay() == dayToSelect) {
							changeSelection(i, j, false, false);
							if(c == 0) {
							    return;
							}
						}
					}
				}
			}
		}

		/**
		 * Selects the released day and closes the popup.
		 */
		private final class ReleaseSelectAdapter extends MouseAdapter {
			/**
			 * Only when time is disabled; the day is read from the table's current selection after
			 * checking the cell under the pointer, then applied and the popup closed.
			 */
			public void mouseReleased(MouseEvent e) {
				Point p = e.getPoint();
				if (!datePicker.isTimeEnabled() && isInsideTable(p)) {
					int rowIndex = rowAtPoint(p);
					int columnIndex = columnAtPoint(p);
					DayCell cell = (DayCell) getValueAt(rowIndex, columnIndex);
					if (cell.isInCurrentMonth()) {
						cell = (DayCell) getValueAt(getSelectedRow(), getSelectedColumn());
						selectDay(cell);
						hidePopup(true);
					}
				}
			}

			private boolean isInsideTable(Point p) {
				return getParent().getBounds().contains(p);
			}
		}
	}

	/**
	 * A focus-colored line border marks today's cell; the first column gets one more pixel on the
	 * left so the line does not touch the grid edge.
	 */
	private final class DayCellRenderer extends DefaultTableCellRenderer {

		private Border border = BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(1, 1, 1, 1),
				BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor()));
		private Border firstColumnBorder = BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(1, 2, 1, 1),
				BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor()));
		/**
		 * These fields carry state from getTableCellRendererComponent into paintComponent for the
		 * cell being painted.
		 */
		private boolean drawSelection = false;
		private boolean firstRow = false;
		private boolean firstColumn = false;
		private static final String[] strings = {
				decode("", 127, 3, 122, 27, 3),
				decode("", 127, 3, 122, 27, 3) };

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            int c = flag;
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The renderer is shared by all cells, so border, alignment and font are reset on each
            // call.
            this.setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
            this.setHorizontalAlignment(SwingConstants.CENTER);
            this.setFont(UIManager.getFont(DayCellRenderer.strings[1]));
            DayCell cell = (DayCell)value;
            // The outline is drawn only for in-month cells that are not today's, since today's
            // already has a line border.
            this.drawSelection = OrientationUtils.isHighlighted(table, row, column) && cell.isInCurrentMonth() && 
                !cell.isSelected();
            this.firstRow = row == 0;
            this.firstColumn = column == 0;
            appearance: {
                // With flag zero: in-month cells not selected in the table get dayBackground, the
                // table-selected one gets a foreground color from UIManager, and adjacent-month
                // cells are blanked on otherMonthBackground.
                if(cell.isInCurrentMonth()) {
                    if(cell.isSelected())
                        this.setBorder(this.firstColumn?this.firstColumnBorder:this.border);

                    if(!isSelected) {
                        this.setBackground(dayBackground);
                        if(c == 0){
                            break appearance;
                        }
                    }

                    this.setForeground(UIManager.getColor(DayCellRenderer.strings[0]));
                    if(c != 0) {
                        this.setText("");
                        this.setBackground(otherMonthBackground);
                    }
                } else {
                    this.setText("");
                    this.setBackground(otherMonthBackground);
                }
            }
            
            if(GraphicsUtil.flag != 0){
                c++;
                DatePickerPopup.flag = c;
            }
            return this;
        }

		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (drawSelection) {
				g.setColor(FrameColors.getHighlightColor());
				Object state = GraphicsUtil.saveState(g);
				// The outline is inset by 2, plus 1 on the first row or column: a 40x20 inner cell
				// gets (2, 2) at 35x16, a top-left one (3, 3) at 34x15.
				int topOffset = firstRow ? 1 : 0;
				int leftOffset = firstColumn ? 1 : 0;
				GraphicsUtil.paintOutline(g, this, 2 + leftOffset, 2 + topOffset, getWidth() - 5
						- leftOffset, getHeight() - 4 - topOffset, null);
				GraphicsUtil.restoreState(g, state);
			}
		}
	}

	/**
	 * Reordering and resizing are off so columns stay in the weekday order of the model's names.
	 */
	private final class CalendarHeader extends JTableHeader {

		public CalendarHeader(TableColumnModel cm) {
			super(cm);
			HeaderCellRenderer renderer;
			renderer = new HeaderCellRenderer() {
			
					@Override
					public Component getTableCellRendererComponent(JTable table, Object value,
							boolean isSelected, boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
								column);
						setHorizontalAlignment(SwingConstants.CENTER);
						setForeground(textColor);
						setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
						return this;
					}
			};
			renderer.setContentAreaFilled(false);
			setDefaultRenderer(renderer);
			setReorderingAllowed(false);
			setResizingAllowed(false);
		}

	}

	private final class CalendarModel extends AbstractTableModel {

		final String[] dayNames;
		Object[][] cells;
		private static final String dayNameFormat = decode("", 115, 10, 32, 92, 67);

		public CalendarModel() {
            super();
			dayNames = new String[daysPerWeek];
			int c = flag;
			SimpleDateFormat df = new SimpleDateFormat(dayNameFormat);
			// Starts at the locale's first day of the week and steps one day per column; each name
			// is cut to at most three characters and upper-cased, so a two-character name stays
			// two.
			Calendar firstOfWeek = (Calendar) calendar.clone();
			firstOfWeek.set(Calendar.DAY_OF_WEEK, firstOfWeek.getFirstDayOfWeek());
			for (int i = 0; inRange(i, daysPerWeek, c); i++) {
			    String dayName = df.format(firstOfWeek.getTime());
			    final int maxDayChars = 3;
			    int endIndex = dayName.length() >= maxDayChars ? maxDayChars : dayName.length();
			    dayNames[i] = dayName.substring(0, endIndex).toUpperCase();
			    firstOfWeek.add(Calendar.DAY_OF_MONTH, 1);
			}
		}

		CalendarModel buildMonth() {
			int c = flag;
			Calendar calendar = (Calendar) DatePickerPopup.this.displayed.clone();
			// The get between the two sets makes the calendar resolve day 1 before the week field
			// changes, so the grid starts on the first weekday of the week holding the 1st.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.get(Calendar.DAY_OF_MONTH);
			calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
			cells = new Object[rowCount][daysPerWeek];
			// Counter rises on each day 1: leading days of the prior month get -1, the displayed
			// month 0, trailing days 1; a month starting in the first column has no leading days.
			int monthCounter = -1;
			int yearOffset = calendar.get(Calendar.MONTH) == Calendar.DECEMBER ? -1 : 0;
			for (int i = 0; inRange(i, rowCount, c); i++) {
				for (int j = 0; inRange(j, daysPerWeek, c); j++) {
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					newMonth: if (day == 1) { // new month started
						monthCounter++;
						if (yearOffset == -1) { // the displayed month opens the year
							yearOffset = 0;
							if (c == 0) {
								break newMonth;
							}
						}
						if (calendar.get(Calendar.MONTH) == Calendar.JANUARY && monthCounter == 1) {
							yearOffset = 1;
						}
					}
					DayCell cell = new DayCell(day, monthCounter, yearOffset);
					// Marks the date held in today, not the current selection.
					cell.setSelected(today.get(Calendar.DAY_OF_MONTH) == calendar
							.get(Calendar.DAY_OF_MONTH)
							&& today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
							&& today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR));
					cells[i][j] = cell;
					calendar.add(Calendar.DAY_OF_MONTH, 1);
				}			
			}
			return this;
		}

		public int getColumnCount() {
			return daysPerWeek;
		}

		public int getRowCount() {
			return rowCount;
		}

		/**
		 * cells stays null until buildMonth runs; setCalendar builds it before the table is shown.
		 */
		public Object getValueAt(int row, int column) {
			return cells[row][column];
		}

		public String getColumnName(int column) {
			return dayNames[column];
		}
	}

	/**
	 * Day number plus month offset -1, 0 or 1 against the displayed month; toString gives the
	 * number the renderer shows.
	 */
	private static final class DayCell {

		private int day;
		private int monthOffset;
		private boolean selected = false;

		DayCell(int day, int monthOffset, int yearOffset) {
			this.day = day;
			this.monthOffset = monthOffset;
		}

		private boolean isInCurrentMonth() {
			return getMonthOffset() == 0;
		}

		void setSelected(boolean selected) {
			this.selected = selected;
		}

		int getDay() {
			return day;
		}

		int getMonthOffset() {
			return monthOffset;
		}

		boolean isSelected() {
			return selected;
		}

		public String toString() {
			return Integer.toString(day);
		}
	}

	// Reverses the XOR scrambling applied to the embedded string literals.
	private static String decode(String text, int k0, int k1, int k2, int k3, int k4) {
		char[] chars = text.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = k0;
					break;
				case 1:
					key = k1;
					break;
				case 2:
					key = k2;
					break;
				case 3:
					key = k3;
					break;
				default:
					key = k4;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
	
	static {
		strings = new String[] {
				decode("", 64, 25, 84, 26, 37),
				decode("", 64, 25, 84, 26, 37),
				decode("", 64, 25, 84, 26, 37),
				decode("", 64, 25, 84, 26, 37),
				decode("", 64, 25, 84, 26, 37),
				decode("", 64, 25, 84, 26, 37),
				decode("", 64, 25, 84, 26, 37),
				decode("", 64, 25, 84, 26, 37),
				decode("", 64, 25, 84, 26, 37),
				decode("", 64, 25, 84, 26, 37),
				decode("", 64, 25, 84, 26, 37),
				decode("", 64, 25, 84, 26, 37),
				decode("", 64, 25, 84, 26, 37),
				decode("", 64, 25, 84, 26, 37),
				decode("", 64, 25, 84, 26, 37),
				decode("", 64, 25, 84, 26, 37),
				decode("", 64, 25, 84, 26, 37),
				decode("", 64, 25, 84, 26, 37),
				decode("", 64, 25, 84, 26, 37) };
		otherMonthBackground = UIManager.getColor(decode("", 64, 25, 84, 26, 37));
		textColor = UIManager.getColor(decode("", 64, 25, 84, 26, 37));
		dayBackground = UIManager.getColor(decode("", 64, 25, 84, 26, 37));
        // Six rows are enough for the longest span a month can cover.
        rowCount = 6;
	}
}
