/*
 * Provides a search bar panel with a text field, next and previous buttons and a match count
 * label, and leaves the actual searching to subclasses through findNext and findPrevious. A
 * subclass sets the panel up by calling buildLayout, which creates the buttons, lays the
 * components out and then calls bindActions, so the key bindings and button listeners exist only
 * after the buttons do. Button clicks and the bound key strokes are routed to DirectionAction
 * instances, which call findNext for Forward and findPrevious for Backward. Subclasses keep
 * matchCount and previousSearchDirection current and call updateMatchCountLabel to turn the count
 * into label text. The static state field is shared by every instance and changes how buildLayout
 * and updateMatchCountLabel behave when it is nonzero.
 */
package com.nokia.widgets.text.search;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.icons.NavigationIcon;
import com.nokia.widgets.layout.PaddedGridLayout;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.IconImages;
import com.nokia.widgets.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.text.Position;

public abstract class AbstractSearchBar extends BasePanel {
	private static final long serialVersionUID = -903692886331024597L;
	
	/**
	 * Subclasses replace this before buildLayout runs (HighlightingSearchBar installs a
	 * TooltipSearchField), and buildLayout reads it back through getSearchField.
	 */
	protected PTextField searchField = new PTextField();
    protected JLabel matchCountLabel;
    protected ActionButton nextButton;
    protected ActionButton previousButton;
    /**
     * Holds the count from the latest search, but updateMatchCountLabel may lower it to
     * maxSearchCount, so after a large search it holds the capped value rather than the real
     * number.
     */
    protected int matchCount = 0;
    protected int maxSearchCount = 200;
    /**
     * A null value means no direction has been recorded yet, and isDirectionChanged treats null as
     * no change.
     */
    protected Position.Bias previousSearchDirection;
	private boolean updateOnModelUpdate = false;
    
    /**
     * Shared by all instances, not kept per bar. When it is nonzero, buildLayout increments
     * GraphicsUtil.counter and updateMatchCountLabel skips its early returns for zero and one
     * match. HighlightingSearchBar increments it when GraphicsUtil.counter is nonzero.
     */
    public static int state = 0;

    // Encoded string constants, decoded once when the class is loaded
    private static final String[] STRINGS = new String[21];

    static {
        // Filled once at class load; each entry is later used by index as an input-map or
        // action-map key, a client property, a component name or a Messages key.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * XORs each character with one of five masks chosen by index % 5, so the sixth character
     * reuses the first mask; applying the operation twice gives back the input. The result is
     * interned, so equal results are the same object.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 21;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 121;
                    break;
                case 3:
                    mask = 45;
                    break;
                default:
                    mask = 98;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    protected abstract void findNext(ActionEvent e);
    protected abstract void findPrevious(ActionEvent e);
    
    /**
     * Returns false when no direction is stored yet, so the first step after a reset never counts
     * as a change; otherwise it is true only when newDirection differs from the stored one.
     */
    protected boolean isDirectionChanged(Position.Bias newDirection) {
        return previousSearchDirection != null && !previousSearchDirection.equals(newDirection);
    }
    
    

    /**
     * The {@code maxSearchCount} caps the match count shown in the match count label.
     * When more matches are found, the label switches to its "many matches" text and the
     * count is reduced to this value. A value of -1 disables the cap.<br>If not set, the default value is 200.
     * @param maxSearchCount - maximum match count shown in the match count label
     */
    public void setMaxSearchCount(int maxSearchCount) {
        this.maxSearchCount = maxSearchCount;
    }
    
    /**
     * Must run after nextButton and previousButton exist, because it dereferences both;
     * buildLayout calls it as its last step. Each button gets a DirectionAction listener in
     * addition to its key binding.
     */
    protected void bindActions() {
        bindKeys();
        nextButton.addActionListener(new DirectionAction(Position.Bias.Forward));
        previousButton.addActionListener(new DirectionAction(Position.Bias.Backward));
    }
    
    /**
     * Enter and Shift+Enter act only while the search field has focus, whereas F3 and Shift+F3 use
     * WHEN_IN_FOCUSED_WINDOW and fire from anywhere in the window that holds the buttons. Swing
     * resolves a stroke by looking its input-map value up in the action map, so a stroke reaches
     * its DirectionAction only when the input-map string equals the action-map key.
     */
    private void bindKeys() {
        KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_MASK);
        getSearchField().getInputMap(WHEN_FOCUSED).put(enterKey, STRINGS[6]);
        getSearchField().getActionMap().put(STRINGS[3], new AbstractSearchBar.DirectionAction(Position.Bias.Backward));
        
        
        enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        getSearchField().getInputMap(WHEN_FOCUSED).put(enterKey, STRINGS[7]);
        getSearchField().getActionMap().put(STRINGS[1], new AbstractSearchBar.DirectionAction(Position.Bias.Forward));

        KeyStroke f3Key = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
        KeyStroke f3ShiftKey = KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.SHIFT_MASK);

        nextButton.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(f3Key, STRINGS[0]);
        nextButton.getActionMap().put(STRINGS[2], new AbstractSearchBar.DirectionAction(Position.Bias.Forward));
        
        previousButton.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(f3ShiftKey, STRINGS[5]);
        previousButton.getActionMap().put(STRINGS[4], new DirectionAction(Position.Bias.Backward));
    }
    
    /**
     * Calls findNext when the bias is Forward and findPrevious when it is Backward; any other bias
     * does nothing.
     */
    private final class DirectionAction extends AbstractAction {
        private static final long serialVersionUID = -6418527707824896942L;
        private Position.Bias direction;
        
        public DirectionAction(Position.Bias direction) {
            this.direction = direction;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (direction == Position.Bias.Forward) {
                findNext(e);
                if(state==0) return ;
            }
            if (direction == Position.Bias.Backward) {
            	findPrevious(e);
            }
        }

    }
    
    /**
     * Builds the panel in a fixed order: field setup, label and buttons, buttons disabled until a
     * search finds something, tooltips and names, layout and border, components added left to
     * right with 10 and 5 pixel struts, then bindActions. The buttons must exist before
     * setButtonsEnabled and bindActions run. The flag is read on entry, so a change to state
     * during the build does not affect the counter increment at the end.
     */
    protected void buildLayout() {
    	boolean flag = (state!=0);
        searchField = getSearchField();
        searchField.setSearchField(true);
        searchField.setColumns(10);
        matchCountLabel = new JLabel();
        matchCountLabel.setName(STRINGS[14]);

        nextButton = new ActionButton(new ImageIcon(IconImages.nextImage(null, new NavigationIcon())));
        nextButton.putClientProperty(STRINGS[18], true);
        
        previousButton = new ActionButton(new ImageIcon(IconImages.previousImage(null, new NavigationIcon())));
        previousButton.putClientProperty(STRINGS[20], true);
        setButtonsEnabled(false);
        previousButton.setName(STRINGS[16]);
        nextButton.setName(STRINGS[17]);
        
        nextButton.setToolTipText(Messages.getString(STRINGS[15]));
        previousButton.setToolTipText(Messages.getString(STRINGS[19]));
        
        setLayout(new PaddedGridLayout(2,0,0,0));
        setBorder(BorderFactory.createEmptyBorder());
        
        setAccessibleNames();
        
        add(searchField);
        add(Box.createHorizontalStrut(10));
        add(nextButton);
        add(Box.createHorizontalStrut(5));
        add(previousButton);
        add(Box.createHorizontalStrut(10));
        add(matchCountLabel);
        
        bindActions();
        if(flag) GraphicsUtil.counter++;
    }

    protected void setAccessibleNames() {
        searchField.getAccessibleContext().setAccessibleName(Messages.getString(STRINGS[13]));
        searchField.getAccessibleContext().setAccessibleDescription(Messages.getString(STRINGS[12]));
    }
    
    /**
     * Sets whether matches count text will be shown. If set to false than only actual highlighting of matches will be shown.
     * @param show (boolean) show/hide matches count label
     */
    public void setMatchCountVisible(boolean show) {
        // Needs buildLayout to have run first, because matchCountLabel is null until then.
        matchCountLabel.setVisible(show);
    }
    
    /**
     * Sets the search field text to empty string.
     */
    public void clearSearchText() {
        // On a HighlightingSearchBar that held text, this fires the field's document listener,
        // which clears every match and highlight.
        searchField.setText("");
    }  
    
    /**
     * Gets the search field.
     * @return searchfield
     */
    protected PTextField getSearchField() {
        return searchField;
    }

    /**
     * Get the max search count.
     * @return maxSearchCount
     */
    public int getMaxSearchCount() {
        return maxSearchCount;
    }
    
    protected void setButtonsEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
        previousButton.setEnabled(enabled);
    }    
    
    /**
     * Retrieves the latest match count and updates the text in {@code matchCountLabel}
     */
    protected void updateMatchCountLabel() {
    	boolean flag = (state!=0);
        // Empty text clears the label instead of showing a zero count.
        if (searchField.getText() == null || searchField.getText().isEmpty()) {
            matchCountLabel.setText("");
        } else {
            // This is the default key for counts above one, and it is kept unless the cap below
            // applies.
            String result = STRINGS[8];
            if (matchCount == 0){
                result = STRINGS[10];
                // With state 0, the zero and one cases format and return at once. Otherwise they
                // fall through to the cap check, which replaces their key only if maxSearchCount
                // is below the count.
                if(!flag) {
                    String message = MessageFormat.format(Messages.getString(result), String.valueOf(matchCount));
                    matchCountLabel.setText(message);
                    return;
                }
            }
            if (matchCount == 1){
                result = STRINGS[9];
                if(!flag) {
                    String message = MessageFormat.format(Messages.getString(result), String.valueOf(matchCount));
                    matchCountLabel.setText(message);
                    return;
                }
            }
            // Example: with maxSearchCount 200 and matchCount 350, the label uses the many-matches
            // key with the text 200, and matchCount itself becomes 200, so getMatchCount later
            // returns 200. A value of -1 skips this step.
            if (maxSearchCount != -1 && matchCount > maxSearchCount) {
                result = STRINGS[11];
                matchCount = maxSearchCount;
            }
            // The count is passed as a String, so MessageFormat inserts it without number
            // grouping; 1500 appears as 1500.
            String message = MessageFormat.format(Messages.getString(result), String.valueOf(matchCount));
            matchCountLabel.setText(message);
        }
    }
    
    public void setPreviousSearchDirection(Position.Bias previousSearchDirection) {
        this.previousSearchDirection = previousSearchDirection;
    }
    /**
     * Indicates whether search bar will update search results when text model changes
     */
    public boolean isUpdateSearchResultsOnModelUpdate() {
        return updateOnModelUpdate;
    }
    /**
     * Set if search bar will update search results when text model changes
     * @param updateOnModelUpdate (boolean)
     */
    public void setUpdateSearchResultsOnModelUpdate(boolean updateOnModelUpdate) {
        this.updateOnModelUpdate = updateOnModelUpdate;
    }
 


}
