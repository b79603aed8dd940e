/*
 * Searches a JTextPane for the text typed into the bar, marks every match, and lets the user step
 * through the matches with the next and previous controls inherited from AbstractSearchBar. Each
 * edit of the search field reaches performSearch through the document listener methods.
 * performSearch clears the old results, finds every case-insensitive literal occurrence, gives
 * each one a highlight and bold black attributes, and records it as a start, length and
 * highlight-tag triple. findNext and findPrevious move a shared ListIterator over those triples,
 * wrapping at either end. highlightMatch moves the chosen match to the current-match painter and
 * white bold text, and returns the previous current match to the plain look.
 */
package com.nokia.widgets.text.search;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ColorScheme;
import com.nokia.widgets.util.Messages;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;

public class HighlightingSearchBar extends AbstractSearchBar implements DocumentListener {
	
	private static final long serialVersionUID = -6226248209564142864L;
	private final JTextPane textPane;
    /**
     * initStyles installs this on the pane in place of the pane's existing highlighter, and every
     * tag stored in matches belongs to it.
     */
    private final Highlighter highlighter = new DefaultHighlighter();
    private StyledDocument styledDocument;
    /**
     * The cursor is shared by both directions. It is recreated whenever matches changes, because
     * an ArrayList iterator fails once its list is structurally modified behind it.
     */
    private ListIterator<Object[]> matchIterator = null;
    /**
     * Each entry is {Integer start, Integer length, highlight tag}. The tag slot is overwritten
     * whenever the match's highlight moves between painters.
     */
    private List<Object[]> matches = new ArrayList<Object[]>();
    private MutableAttributeSet plainStyle;
    private MutableAttributeSet highlightStyle;
    private MutableAttributeSet baseStyle;
    /**
     * The match drawn with currentPainter, or null when none is selected. It is the same array
     * object that is stored in matches.
     */
    private Object[] currentMatch = null;
    /**
     * currentPainter marks the selected match and matchPainter marks every other match, with
     * colours taken from ColorScheme.
     */
    private final Highlighter.HighlightPainter currentPainter = new DefaultHighlighter.DefaultHighlightPainter(ColorScheme.selectedMatchColor());
    private final Highlighter.HighlightPainter matchPainter = new DefaultHighlighter.DefaultHighlightPainter(ColorScheme.matchColor());

    /**
     * boldBase and baseColor make up baseStyle, which is applied to the whole document when a
     * search that had matches is cleared.
     */
    private final boolean boldBase;
    private final Color baseColor;

    // Encoded string constants, decoded once when the class is loaded
    private static final String[] STRINGS = new String[6];

    static {
        // Filled once at class load by the same per-character XOR scheme as
        // AbstractSearchBar.decode, but with its own masks; the entries serve as replacement
        // strings in stripHtmlMarkup.
        String[] encoded = { "", "", "", "", "", "" };
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 77;
                    break;
                case 1:
                    mask = 89;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 56;
                    break;
                default:
                    mask = 81;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /**
     * Constructs the search bar that works with given {@link JTextPane} instance.
     * <p>Bold matches are set to {@code false} and highlight color defaults to {@code BLACK}
     * @param textPane - text pane instance
     */
    public HighlightingSearchBar(JTextPane textPane) {
        this(textPane, Color.BLACK, false);
    }
  
    /**
     * Constructs the search bar that works with given {@link JTextPane} instance.
     * @param textPane - text pane instance
     * @param baseColor - foreground color applied to the document when a search is cleared
     * @param boldBase - whether the text is bold when a search is cleared
     */
    public HighlightingSearchBar(JTextPane textPane, Color baseColor, boolean boldBase) {
        this.textPane = textPane;
        this.baseColor = baseColor;
        this.boldBase = boldBase;
        // Replaced before buildLayout, so the layout adds the tooltip field and the Enter bindings
        // are put on it.
        searchField = new TooltipSearchField();
        // Order matters: buildLayout creates the buttons, initStyles installs the highlighter and
        // styles, and only then is the listener added, so no search can run before styledDocument
        // and the styles exist.
        this.buildLayout();
        this.initStyles();
        this.searchField.getDocument().addDocumentListener(this);
        // The static state grows by one for each bar built while GraphicsUtil.counter is nonzero,
        // and the new value affects every bar afterwards.
        if(GraphicsUtil.counter!=0) state++;
    }
    
    /**
     * Recreates the iterator after each add, so when performSearch finishes the cursor sits before
     * the first match and the next forward step selects it.
     */
    private void addMatch(int position, int length, Object highlightMatchTag) {
        Object[] match = new Object[3];
        match[0] = position;
        match[1] = length;
        match[2] = highlightMatchTag;
        matches.add(match);
        matchIterator = matches.listIterator();
    }
    
    private void initStyles() {
        this.textPane.setHighlighter(highlighter);
        this.styledDocument = textPane.getStyledDocument();
        // The current match gets bold white text and other matches get bold black. Because
        // setCharacterAttributes is called with replace false, other attributes of the text are
        // kept.
        this.highlightStyle = createStyle(true, Color.WHITE);
        this.plainStyle = createStyle(true, Color.BLACK);
        this.baseStyle = createStyle(boldBase, baseColor);
    }
 
    private MutableAttributeSet createStyle(boolean bold, Color color) {
        MutableAttributeSet style = new SimpleAttributeSet();
        StyleConstants.setBold(style, bold);
        StyleConstants.setForeground(style, color);
        return style;
    }
    
    /**
     * The previously current match goes back to plainStyle and, when there is more than one match,
     * gets a matchPainter highlight again, with the new tag written back into its slot. With a
     * single match the old and new match are the same range, so that re-add is skipped. The new
     * match's ordinary highlight is then removed so its range carries only the currentPainter
     * highlight, and the caret moves to its start. A BadLocationException is ignored.
     */
    private void highlightMatch(Object[] match) {
       
        int start = (int)match[0];
        int length = (int)match[1];
        Object matchHighlightTag = match[2];
        if (currentMatch != null) {
            int clearedStart = (int)currentMatch[0];
            int clearedLength = (int)currentMatch[1];
            applyPlainStyle(clearedStart, clearedLength);
            this.highlighter.removeHighlight(currentMatch[2]);
            try {
                if (matches.size() > 1) {
                    currentMatch[2] = this.highlighter.addHighlight(clearedStart, clearedStart + clearedLength, matchPainter);
                }
            } catch (BadLocationException ble) {
            }
        }
        this.highlighter.removeHighlight(matchHighlightTag);
        try {
            currentMatch = match;
            currentMatch[2] = this.highlighter.addHighlight(start, start + length, currentPainter);
            textPane.setCaretPosition(start);
            this.styledDocument.setCharacterAttributes(start, length, highlightStyle, false);
        } catch (BadLocationException ble) {
        }
    }
    
    private void applyPlainStyle(int start, int length) {
        this.styledDocument.setCharacterAttributes(start, length, plainStyle, false);
    }
    
    /**
     * Attribute changes to the search field do not trigger a search; only insertions and removals
     * do.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * Also resets the direction, so the first step after a new search is never treated as a
     * reversal.
     */
    private void clearMatches() {
        matches.clear();
        matchIterator = matches.listIterator();
        previousSearchDirection = null;
    }

    /**
     * A ListIterator cursor lies between elements, so after next() has returned B a plain
     * previous() would return B again; on a reversal, one extra step is therefore taken first.
     * Example with A, B, C: going forward gives A and then B. Going back, the extra
     * advanceBackward returns B and the step itself returns A. The first call only records the
     * direction, and with state 0 it returns at once.
     */
    private void setDirection(Position.Bias newDirection) {
    	boolean flag = (state!=0);
    	if (previousSearchDirection == null) {
            previousSearchDirection = newDirection;
            if (!flag) {
                return;
            }
        }

        if (!previousSearchDirection.equals(newDirection)) {
            // if direction differs you need to lag one position behind, to match the order
            if (previousSearchDirection == Position.Bias.Backward) {
                advanceForward();
                if(flag) advanceBackward();
            } else {
                advanceBackward();
            }
            previousSearchDirection = newDirection;
        }
    }
    
    /**
     * Get the matches counter after search was performed successfully.
     *
     * @return occurences of the searched string, or {@code null} if the
     *         search text is empty.
     */
    public Integer getMatchCount() {
        // Returning null for empty text tells "no search" apart from a search with zero matches.
        // The returned count may already have been capped to maxSearchCount by
        // updateMatchCountLabel.
        if (searchField.getText().isEmpty()) {
            return null;
        }
        // if no matches will be found return 0
        return matchCount;
    }

    /**
     * Returns null for an empty match list, and findNext then does nothing.
     */
    private Object[] nextMatch() {
        if (matches.isEmpty()) {
            return null;
        }
        setDirection(Position.Bias.Forward);
        return advanceForward();
    }

    /**
     * Wraps around: past the last match a new iterator starts at index 0, so C is followed by A.
     * Returns null only when matches is empty.
     */
    private Object[] advanceForward() {
        if (matchIterator.hasNext()) {
            return matchIterator.next();
        } else {
            matchIterator = matches.listIterator();
            if (matchIterator.hasNext()) {
                return matchIterator.next();
            }
        }
        return null;
    }

    private Object[] previousMatch() {
        if (matches.isEmpty()) {
            return null;
        }
        setDirection(Position.Bias.Backward);
        return advanceBackward();
    }

    /**
     * Wraps the other way: before the first match the iterator restarts at matches.size(), so
     * previous() yields the last match.
     */
    private Object[] advanceBackward() {
        if (matchIterator.hasPrevious()) {
            return matchIterator.previous();
        } else {
            matchIterator = matches.listIterator(matches.size());
            if (matchIterator.hasPrevious()) {
                return matchIterator.previous();
            }
        }
        return null;
    }
    
   
    /**
     * Both typing and deleting rerun the whole search from scratch.
     */
    @Override
    public void insertUpdate(DocumentEvent e) {
        //This is called when the search field text changes
    	performSearch();
    }
    
    @Override
    protected void findNext(ActionEvent e) {
        Object[] nextMatch = nextMatch();
        if (nextMatch != null) {
            highlightMatch(nextMatch);
        }
    }
    @Override
    protected void findPrevious(ActionEvent e) {
        Object[] previousMatch = previousMatch();
        if (previousMatch != null) {
            highlightMatch(previousMatch);
        }
    }
    
    @Override
    public void removeUpdate(DocumentEvent e) {
        //This is called when the search field text changes
    	performSearch();
    }
    
    /**
     * Refreshes search.
     * <p>
     * Restores the styles of the document, removes all highlights and matches
     * and resets the match count.
     */
    public void refreshSearch() {
        // The selected match is restored first, because it carries the white highlight style.
        if (currentMatch != null) {
            applyPlainStyle((int)currentMatch[0], (int)currentMatch[1]);
            currentMatch = null;
        }
        Document doc = textPane.getDocument();
        // The base style is applied only if the last search found something, so clearing a search
        // with no matches leaves the pane's attributes unchanged.
        if (matchCount > 0) {
            this.styledDocument.setCharacterAttributes(0, doc.getLength(), baseStyle, false);
        }
        matchCount = 0;
        clearMatches();
        highlighter.removeAllHighlights();
        setButtonsEnabled(false);
        // The label is updated here with matchCount at 0.
        updateMatchCountLabel();
        clearMatches();
    }
    
    /*
     Re-runs the search for the current search field text: every case-insensitive
     occurrence in the text pane is highlighted and styled, and the first match is selected.
    */
    private void performSearch() {
    	boolean flag = (state!=0);
        // Clearing first means every edit starts from a pane with no search highlights and no
        // recorded matches.
        refreshSearch();
        String searchString = searchField.getText();
        int length = searchString.length();
       
        // The label is updated before searching so that empty text clears it; it is set again once
        // the count is known.
        updateMatchCountLabel();
        if (length == 0) {
            return;
        }
        
        Document doc = textPane.getDocument();
        // Pattern.quote makes the text match literally, so characters such as . or * match
        // themselves; matching ignores case, so searching ab finds AB and aB.
        final String patternString = Pattern.quote(searchString);
		final Pattern findPattern = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE);
        try {
            // Searches the pane's whole text as one string, so each match offset is a document
            // position usable by the highlighter and setCharacterAttributes.
            Matcher m = findPattern.matcher(doc.getText(0, doc.getLength()));
            // findNextMatch decides the next step: true means look for the next occurrence, and
            // false means record the occurrence found last. With state 0 the loop starts with a
            // find.
            boolean findNextMatch = !flag;
            while (true) {
                if (findNextMatch) {
                    if (!m.find()) {
                        break;
                    }
                    findNextMatch = false;
                } else {
                    int startIndex = m.start();
                    int endIndex = m.end();
                    // The highlight spans m.start() to m.end(), while the style uses the search
                    // text's length. These agree because the quoted pattern matches character for
                    // character.
                    Object searchMatchTag = highlighter.addHighlight(startIndex, endIndex, matchPainter);
                    //now set text to highlighted style
                    //this style will be removed or implicitly replaced (by same range style)
                    styledDocument.setCharacterAttributes(startIndex, length, plainStyle, false);
                    addMatch(startIndex, length, searchMatchTag);
                    matchCount+=1;
                    findNextMatch = true;
                }
            }
        } catch (BadLocationException ble) {
        }
        // The first match is selected through findNext, so it gets the current painter and the
        // caret like any later step.
        if (matchCount > 0) {
            setButtonsEnabled(true);
            this.findNext(new ActionEvent(this, 0, ""));
        }
        updateMatchCountLabel();
        
        stripHtmlMarkup(doc);
    }

    private void stripHtmlMarkup(Document doc) {
       
        try {
        	 // Reads text only from an HTMLDocument; a BadLocationException from getText is
        	 // ignored.
        	 if(doc!=null && (doc instanceof HTMLDocument)) {
                String txt = doc.getText(0,doc.getLength());
                txt = txt.replaceAll("", STRINGS[4]);
                txt = txt.replaceAll("", STRINGS[2]);
                txt = txt.replaceAll("", STRINGS[3]);
                txt = txt.replaceAll("", STRINGS[1]);
                txt = txt.replaceAll("", STRINGS[0]);
                txt = txt.replaceAll("\n", STRINGS[5]);
            }
        } catch (BadLocationException ble) {}
    }
    
 
    /**
     * Private inner class that provides tooltip to search field.
     */
    private class TooltipSearchField extends PTextField {
        /**
         * Holds the tooltip message key, built at class load with the same per-character XOR
         * scheme as the outer class but with its own masks.
         */
        private static final String TEXT;

        static {
            char[] chars = "".toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 74;
                        break;
                    case 1:
                        mask = 111;
                        break;
                    case 2:
                        mask = 97;
                        break;
                    case 3:
                        mask = 81;
                        break;
                    default:
                        mask = 76;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            TEXT = new String(chars).intern();
        }

        @Override
        public String getToolTipText(MouseEvent event) {
            // The search tooltip shows only while isPointOnText reports that the mouse is over the
            // field's text; elsewhere the field's normal tooltip is used.
            if (isPointOnText(event.getPoint())) {
                return Messages.getString(TEXT);
            }
            return super.getToolTipText(event);
        }
    }
    
    /**
     * Replaces the search string in {@code searchField}.
     *
     * @param text - new search string
     */
    public void replaceSearchText(String text) {
        // Sets the text at once on the calling thread, and the document listener then reruns the
        // search synchronously. setText can fire both a removal and an insertion, and each one
        // runs performSearch.
        searchField.setText(text);
    }
    
    /**
     * Sets search string in {@code searchField}.
     */
    public void setSearchText(final String text) {
    	// Defers the change to the Swing event thread with invokeLater, so it can be called from
    	// any thread; the search runs later, not before this method returns.
    	javax.swing.SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                searchField.setText(text);
            }
        });
    }
    
}
