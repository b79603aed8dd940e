/*
 * Paints a JProgressBar as a rounded track, either with a filled part that follows the model value
 * or, in indeterminate mode, with an indicator block that a Swing Timer slides along the track;
 * text, a percentage label or a fixed icon can be drawn as well. installUI sets up defaults and
 * listeners. PropertyHandler turns the indeterminate state on and off, and HierarchyHandler starts
 * or stops the timer as the bar becomes displayable or not. Each timer tick advances
 * animationIndex, which together with phase and trackBounds places the indicator rectangle that
 * painting and partial repaints share. UIManager keys and client property names are read by index
 * from string tables decoded once when each class loads. Many branches depend on the
 * look-and-feel's static initCount: when it is zero they return early, and otherwise they fall
 * through to the code that follows.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ProgressBarUI;
import javax.swing.plaf.UIResource;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.LafUtils;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.icons.FilterIcon;
import com.nokia.widgets.util.ApproxUtil;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.OrientationUtils;

/**
 * UI delegate for JProgressBar.
 */
public class RoundedProgressBarUI extends ProgressBarUI {

	/** XOR-masked string table, decoded once when the class loads. */
	private static final String[] KEYS;

	static {
		// The table has 42 entries, and the class reads indices 0 through 41, so adding, removing
		// or reordering an entry shifts every key lookup that comes after it.
		final String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", ""
		};
		KEYS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			// decode is a static method, so it can run here in the static initializer even though
			// it is declared further down.
			KEYS[index] = decode(encoded[index]);
		}
	}

	/**
	 * Set by updatePhase to two thirds of the track length and subtracted from the indicator
	 * position, so that index 0 places the indicator just before the start of the track.
	 */
	private int indicatorOffset = 0;
	/**
	 * These sizes give the bar's length and thickness before insets are added; which pair is used
	 * depends on progressStyle.
	 */
	private final static Dimension horizontalPreferredSize = new Dimension(146, 15);
	private final static Dimension verticalPreferredSize = new Dimension(15, 146);
	/**
	 * Despite the name, getHorizontalPreferredSize returns this as the preferred size whenever
	 * progressStyle does not match KEYS[18]; getMinimumSize does not read it.
	 */
	private final static Dimension horizontalMinimumSize = new Dimension(146, 10);
	private final static Dimension verticalMinimumSize = new Dimension(10, 146);
	/**
	 * percentValue holds the last whole percent computed by ValueListener and is drawn by
	 * paintPercentText; borderWidth and borderHeight come from UIManager and are used only when no
	 * string is painted.
	 */
	private int percentValue, borderWidth, borderHeight;
	private Color foregroundColor;
	private Color backgroundColor;

	/**
	 * Copy of progressBar.isIndeterminate(), refreshed in installUI and on property changes; paint
	 * and uninstallUI choose their path by it.
	 */
	private boolean indeterminate = false;
	/**
	 * Created lazily by startAnimation and reused across stops and restarts; set to null in
	 * uninstallUI so a later install starts with a fresh timer.
	 */
	private AnimationTimer animationTimer;
	private PropertyChangeListener propertyListener;


	/**
	 * Set in installUI and cleared in uninstallUI; every method here assumes it is non-null
	 * between those two calls.
	 */
	protected JProgressBar progressBar;
	protected ChangeListener changeListener;
	/**
	 * Created in installListeners but registered on the bar only by installIndeterminate, so
	 * displayability changes matter only while the bar is indeterminate.
	 */
	protected HierarchyHandler hierarchyListener;

	/** Animation related */
	private int animationIndex = 0;
	/**
	 * cycleLength / blockSize; animationIndex runs from 0 to segmentCount / 2 - 1 before it wraps.
	 */
	private int segmentCount;
	/**
	 * Used both as the timer delay in milliseconds and as the unit in which cycleLength is
	 * measured.
	 */
	private int blockSize;
	private int cycleLength;
	/**
	 * When true, the timer fires once per start and actionPerformed re-arms it with a delay
	 * corrected for drift.
	 */
	private static boolean animationSupported = true;

	/**
	 * indicatorBounds and dirtyBounds are rectangles reused across calls; getAnimationBounds fills
	 * them in place.
	 */
	private Rectangle indicatorBounds;
	private Rectangle dirtyBounds;
	/**
	 * trackBounds is the area inside the bar's insets, and hasBoundsChanged refreshes it;
	 * lastTrackBounds keeps the previous value for comparison.
	 */
	private Rectangle trackBounds;
	private Rectangle lastTrackBounds;
	/**
	 * Pixels moved per animation step, 2 * animationLimit / segmentCount, so that the largest
	 * index carries the indicator close to animationLimit.
	 */
	private double phase = 0.0;
	private int animationLimit = 0;
	/**
	 * Set only by enableIconMode; while true, paint draws an icon and getPreferredSize starts from
	 * 37 by 37.
	 */
	private boolean iconPainted = false;
	/**
	 * Replaced by a client property value in PropertyHandler; compared with KEYS[18] and KEYS[1]
	 * to pick the preferred size.
	 */
	private String progressStyle = KEYS[2];

    /**
     * Both icons are resolved once when the class loads, so later changes to UIManager defaults do
     * not reach them.
     */
    private static Icon defaultIcon = UIManager.getIcon(decode(""));
    private static Icon compactIcon = FilterIcon.createIcon();

	/**
	 * Creates UI delegate.
	 *
	 * @param c the progress bar for which UI is needed.
	 * 
	 * @return UI delegate object.
	 */
	public static ComponentUI createUI(final JComponent c) {
		// Each call returns a new delegate, because the delegate holds per-bar state such as the
		// timer and the bounds rectangles.
		return new RoundedProgressBarUI();
	}

	@Override
	public void installUI(final JComponent c) {
		// A component that is not a JProgressBar fails here with a ClassCastException.
		progressBar = (JProgressBar) c;

		// Defaults and listeners come first, because installIndeterminate registers
		// hierarchyListener, and that listener exists only after installListeners.
		installDefaults();
		installListeners();

		indeterminate = progressBar.isIndeterminate();
		
        if (indeterminate) {
            installIndeterminate();

            // Checked only for indeterminate bars; a missing property counts as false.
            Boolean isIconMode = (Boolean)progressBar.getClientProperty(KEYS[3]);
            if (isIconMode != null && isIconMode) {
            	enableIconMode();
            }
        }
	}

	@Override
	public void uninstallUI(final JComponent c) {
		// Indeterminate teardown runs while progressBar is still set, since it stops the timer and
		// removes the hierarchy listener from the bar.
		if (indeterminate) {
            uninstallIndeterminate();
        }
		uninstallDefaults();
		uninstallListeners();

		animationTimer = null;
		progressBar = null;
	}

	/**
	 * Install default LAF settings into the JProgressBar.
	 */
	protected void installDefaults() {
		// Opaque, so update() fills the background before the rounded shapes are drawn over it.
		progressBar.setOpaque(true);
		LookAndFeel.installBorder(progressBar,
				KEYS[12]);
		LookAndFeel.installColorsAndFont(progressBar,
				KEYS[11],
				KEYS[16],
				KEYS[14]);

		// The dimensions and colors read here feed getEffectiveBorderWidth,
		// getEffectiveBorderHeight and paintString.
		borderWidth = UIManager.getInt(KEYS[15]);
		borderHeight = UIManager.getInt(KEYS[10]);
		foregroundColor = UIManager.getColor(KEYS[9]);
		backgroundColor = UIManager.getColor(KEYS[8]);
		ClientProperties.initProperty(progressBar,
			KEYS[13]);
		ClientProperties.initProperty(progressBar,
			KEYS[7]);

		// Preferred size depends on these defaults, so layout and painting are refreshed at once.
		revalidateAndRepaint();
	}

	/**
	 * Uninstall installed LAF settings.
	 */
	protected void uninstallDefaults() {
		// Only the border and the cached colors are reverted; the opaque flag, colors and font set
		// in installDefaults stay on the bar.
		LookAndFeel.uninstallBorder(progressBar);
		foregroundColor = null;
		backgroundColor = null;
	}

	/**
	 * Add specific LAF listener to the JProgressBar.
	 */
	protected void installListeners() {
		changeListener = new ValueListener();
		progressBar.addChangeListener(changeListener);
		
		propertyListener = new PropertyHandler();
		progressBar.addPropertyChangeListener(propertyListener);
		
		// Not registered here; installIndeterminate and uninstallIndeterminate add and remove it.
		hierarchyListener = new HierarchyHandler();
	}

	/**
	 * Remove previously added LAF listeners.
	 */
	protected void uninstallListeners() {
		progressBar.removePropertyChangeListener(propertyListener);
		propertyListener = null;

		progressBar.removeChangeListener(changeListener);
		changeListener = null;

		// Removing a listener that was never added has no effect, so this holds even for bars that
		// were never indeterminate.
		progressBar.removeHierarchyListener(hierarchyListener);
		hierarchyListener = null;		
	}

	@Override
	public void update(final Graphics g, final JComponent c) {
		// When the background is still a UI resource, PaintUtils paints it; otherwise
		// ComponentUI.update fills with the plain background color and then calls paint.
		if (c.isOpaque() && c.getBackground() instanceof UIResource) {
			PaintUtils.paintBackground(c, g);
			paint(g, c);
		} else {
			super.update(g, c);
		}
	}

	@Override
	public void paint(final Graphics g, final JComponent c) {
		// When initCount is zero, an indeterminate bar paints the icon (in icon mode) and then the
		// animation, and skips determinate painting; otherwise each step falls through to the
		// next.
		if (indeterminate) {
			if (iconPainted) {
				paintIcon(g, c);
				if(NokiaLookAndFeel.initCount == 0)return;
	        }
			paintIndeterminate(g, c);
			if(NokiaLookAndFeel.initCount == 0)return;
		}
		paintDeterminate(g, c);
	}

	private void paintIcon(final Graphics g, final JComponent c) {
		// Compact bars use compactIcon; both icons are drawn at the component origin.
		if(OrientationUtils.isCompact(progressBar)){
			compactIcon.paintIcon(c, g, 0, 0);
			if(NokiaLookAndFeel.initCount == 0)return;
		}
		defaultIcon.paintIcon(c, g, 0, 0);
	}

	/**
	 * Draws the rounded track, two highlight lines and the border, then fills the part of the
	 * track under the current indicator rectangle, and finally any text.
	 */
	public void paintIndeterminate(final Graphics g, final JComponent c) {
		if (!(g instanceof Graphics2D)) {
			return;
		}

		final Insets b = progressBar.getInsets(); // area for border
		int barRectWidth = progressBar.getWidth() - (b.left + b.right);
		int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);

		// amount of progress to draw
		int progressAmountDrawn = getFilledAmount(b, barRectWidth, barRectHeight);

		// Passing null makes a fresh rectangle, so painting does not overwrite indicatorBounds or
		// dirtyBounds, which setAnimationIndex uses for dirty regions.
		Rectangle animationBounds = getAnimationBounds(null);
		boolean leftToRight = OrientationUtils.isLeftToRight(c);
		int arcWidth = OrientationUtils.isCompact(c) ? FrameColors.getCompactArc() : FrameColors
				.getArc();
		if (isHorizontal()) {
			g.setColor(UIManager.getColor(KEYS[24]));
			((Graphics2D) g).fillRoundRect(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, arcWidth, arcWidth);

			g.setColor(UIManager.getColor(KEYS[25]));
			// The two lines sit one and two pixels below the top inset and are inset two pixels
			// from each end, so they stay inside the rounded corners.
			g.drawLine(2, b.top + 1, c.getWidth() - 3, b.top + 1);

			g.setColor(UIManager.getColor(KEYS[20]));
			g.drawLine(2, b.top + 2, c.getWidth() - 3, b.top + 2);

			// With initCount nonzero, an enabled bar also gets the plain rounded outline in the
			// current color, the same outline a disabled bar always gets.
			if (progressBar.isEnabled()) {
				PaintUtils.drawShape(c, g, KEYS[22],
                        new RoundRectangle2D.Double(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, arcWidth, arcWidth));
				if(NokiaLookAndFeel.initCount != 0)
					((Graphics2D)g).drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, arcWidth, arcWidth);
			} else {
				((Graphics2D) g).drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, arcWidth, arcWidth);
			}

			// The indicator is the vertical strip at animationBounds.x intersected with the
			// rounded track, so its corners follow the track's arc when it reaches either end.
			Area clip = new Area(new Rectangle(animationBounds.x, b.top, animationBounds.width, barRectHeight + 1));
            Area trackArea = new Area(new RoundRectangle2D.Double(0, b.top, c.getWidth(), c.getHeight() - b.top, arcWidth, arcWidth));
            trackArea.intersect(clip);
            PaintUtils.fillShape(progressBar, g, KEYS[21], trackArea);
            paintHighlight(g, animationBounds.x, 0, animationBounds.width, trackArea);
            if(NokiaLookAndFeel.initCount != 0)
				PaintUtils.paintGradient(progressBar, g, KEYS[23], true, leftToRight, false,
						b.left, animationBounds.y, barRectWidth,
						animationBounds.height);
		} else {
			// Vertical bars get a gradient band across the full bar width, placed at the
			// indicator's y and height.
			PaintUtils.paintGradient(progressBar, g, KEYS[23], true, leftToRight, false,
					b.left, animationBounds.y, barRectWidth,
					animationBounds.height);
		}
		// Deal with possible text painting
		paintString(g, b, barRectWidth, barRectHeight, progressAmountDrawn);
	}

	@Override
	public Dimension getPreferredSize(final JComponent c) {
		final Insets b = progressBar.getInsets(); // area for border
		final int fontSize = progressBar.getFont().getSize();
		final FontMetrics fontMetrics = progressBar.getFontMetrics(progressBar.getFont());

		Dimension dim;
		// Icon mode starts from 37 by 37; when initCount is zero it returns that plus insets,
		// otherwise it goes on to the normal calculation.
		if (iconPainted) {
			dim = new Dimension(37, 37);
			if(NokiaLookAndFeel.initCount == 0){
				dim.width += b.left + b.right;
				dim.height += b.top + b.bottom;
				return dim;
			}
		}

		if (isHorizontal()) {
            dim = new Dimension(getHorizontalPreferredSize());
            // Client flag that lets a large font increase the height of a horizontal bar with
            // text.
            final boolean useVerticalText = ClientProperties.getBoolean(progressBar, KEYS[19]);

            if (progressBar.isStringPainted()) {
                // if text labels used - tweak the size a little
                final int stringWidth = fontMetrics.stringWidth(progressBar.getString());
                if (stringWidth > dim.width) {
                    dim.width = stringWidth;
                }
                // Example: a preferred height of 15 and a 14-point font give 14 > 12, so the
                // height becomes 18 before insets are added.
                if (useVerticalText && fontSize > dim.height - 3) {
                	dim.height = fontSize + 4;
                	if(NokiaLookAndFeel.initCount == 0){
    					dim.width += b.left + b.right;
    					dim.height += b.top + b.bottom;
                		return dim;
                	}
                } else {
                    dim.width += b.left + b.right;
                    dim.height += b.top + b.bottom;
                    return dim;
                }

            } else {
            	// no text, dont care about vertical text
                dim.width += b.left + b.right;
                dim.height += b.top + b.bottom;
                return dim;
            }
        }

        // Reached for vertical bars, and also for horizontal bars when the vertical-text branch
        // ran with initCount nonzero.
        dim = new Dimension(getVerticalPreferredSize());

        if (progressBar.isStringPainted()) {
            // if text labels used - tweak the size a little
            final String text = progressBar.getString();
            // For rotated text, the font size stands for the text's thickness across the bar and
            // the string width for its length along the bar.
            if (fontSize > dim.width) {
                dim.width = fontSize;
            }
            final int stringWidth = fontMetrics.stringWidth(text);
            if (stringWidth > dim.height) {
                dim.height = stringWidth;
            }
        }

        dim.width += b.left + b.right;
        dim.height += b.top + b.bottom;
		return dim;
	}

	@Override
	public Dimension getMinimumSize(final JComponent c) {
		// Starts from the preferred size and sets the length along the bar to 10; when initCount
		// is nonzero a horizontal bar also gets its height set to 10.
		final Dimension dim = getPreferredSize(progressBar);

        if (progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
            dim.width = 10;
            if(NokiaLookAndFeel.initCount == 0)return dim;
        }
        dim.height = 10;

        return dim;
	}

	@Override
	public Dimension getMaximumSize(final JComponent c) {
        // Only the length along the bar is widened to Short.MAX_VALUE, so layouts can stretch it
        // along its axis and not across it.
        final Dimension dim = getPreferredSize(progressBar);
        if (progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
            dim.width = Short.MAX_VALUE;
            if(NokiaLookAndFeel.initCount == 0)return dim;
        }
        dim.height = Short.MAX_VALUE;
        return dim;
	}

	// -----------------------------> ANIMATION <-----------------------------------//

	protected void startAnimation() {
		if (animationTimer == null) {
			animationTimer = new AnimationTimer();
		}
        // blockSize is the delay per step in milliseconds.
        animationTimer.startTimer(getBlockSize());
	}
	
    protected void stopAnimation() {
        if (animationTimer != null) {
            animationTimer.stopTimer();
        }
    }

    protected Dimension getHorizontalPreferredSize() {
    	// A matching style gives the 146 by 15 size; any other style gives the thinner 146 by 10.
    	if (progressStyle.equals(KEYS[18])) {
    		return horizontalPreferredSize;
    	} else {
    		return horizontalMinimumSize;
    	}
    }

    protected Dimension getVerticalPreferredSize() {
    	if (progressStyle.equals(KEYS[1])) {
    		return verticalPreferredSize;
    	} else {
    		return verticalMinimumSize;
    	}
    }

    protected Color getForegroundColor() {
    	return foregroundColor;
    }

    protected Color getBackgroundColor() {
    	return backgroundColor;
    }

	protected int getEffectiveBorderWidth() {
		// With text painted, a fixed one-pixel value replaces the configured border width.
		if (progressBar.isStringPainted()) {
			// Fixed number of pixels
			return 1;
		}
		return this.borderWidth;
	}

	protected void setBorderWidth(final int width) {
		this.borderWidth = width;
    }
    
	protected int getEffectiveBorderHeight() {
		if (progressBar.isStringPainted()) {
			return 0;
		}
		return this.borderHeight;
	}

	protected void setBorderHeight(final int height) {
		this.borderHeight = height;
	}

	/**
	 * Returns the filled length in pixels along the bar, or 0 when the model range is empty, which
	 * avoids a meaningless percentage.
	 */
	protected int getFilledAmount(final Insets b,
			final int barRectWidth,
			final int barRectHeight) {
		// amount of progress to draw
		int progressAmountDrawn = 0;

		BoundedRangeModel model = progressBar.getModel();
		if (model.getMaximum() - model.getMinimum() != 0) {
			if (isHorizontal()) {
				double completePercentage = progressBar.getPercentComplete();
				// Example: an inner width of 140 at 50% complete rounds to 70. When initCount is
				// nonzero, a horizontal bar falls through and the value is computed again from the
				// height.
				progressAmountDrawn = (int) Math.round(barRectWidth * completePercentage);
				if(NokiaLookAndFeel.initCount == 0)return progressAmountDrawn;
			}
			double percentComplete = progressBar.getPercentComplete();
			progressAmountDrawn = (int) Math.round(barRectHeight * percentComplete);
		}
		return progressAmountDrawn;
	}

	/**
	 * Gives the indicator rectangle for the current animationIndex, reusing r when it is given, or
	 * null when there is nothing to animate.
	 */
	protected Rectangle getAnimationBounds(Rectangle r) {

		final int index = getAnimationIndex();

		// Draw the animations slightly differently based on the orientation
		final int animationOffset;

		final int barLength = segmentCount / 2;
		// hasBoundsChanged also refreshes trackBounds, so it is called before the phase is
		// recomputed from trackBounds.
		if (hasBoundsChanged()
				|| ApproxUtil.approxEquals(phase, 0.0)
				|| ApproxUtil.approxEquals(animationLimit, 0.0)) {
			updatePhase();
		}

		r = computeIndicatorBounds(r);

		// barLength of zero means segmentCount is below 2, and no indicator is produced.
		if (r != null && barLength > 0) {
			animationOffset = (int) Math.round(phase * index);

			if (isHorizontal()) {
				// Example: a track at x 2, width 142, gives indicatorOffset 95 and limit 239; with
				// 20 segments phase is 23.9, and index 5 moves 120 pixels, so x is 2 + 120 - 95 =
				// 27.
				r.x = trackBounds.x + animationOffset - indicatorOffset;
				if(NokiaLookAndFeel.initCount == 0)return r;
			}

			// Vertical bars measure the offset upward from the bottom edge of the track.
			r.y = (trackBounds.y + (trackBounds.height - animationOffset));
			return r;
		} else {
			return null;
		}
	}

	/**
	 * Paints the rounded track, its border, and the part filled from getFilledAmount, then any
	 * text, restoring the caller's clip at the end.
	 */
	protected void paintDeterminate(final Graphics g, final JComponent c) {
		if (!(g instanceof Graphics2D)) {
			return;
		}

		final Insets b = progressBar.getInsets(); // area for border
		final int barRectWidth = progressBar.getWidth() - (b.left + b.right);
		final int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);

		// amount of progress to draw
		final int progressAmountDrawn = getFilledAmount(b, barRectWidth, barRectHeight);

        final Shape clip = g.getClip();
        // Compact bars use an arc of 8 pixels, others 10.
        int arc = OrientationUtils.isCompact(c) ? 8 : 10;

        if (progressBar.isEnabled()) {
            g.setColor(UIManager.getColor(KEYS[36]));
            ((Graphics2D) g).fillRoundRect(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, arc, arc);

            g.setColor(UIManager.getColor(KEYS[38]));
            g.drawLine(2, b.top + 1, c.getWidth() - 3, b.top + 1);

            g.setColor(UIManager.getColor(KEYS[37]));
            g.drawLine(2, b.top + 2, c.getWidth() - 3, b.top + 2);
        }

        paintBorder(g, c, arc);

        if (isHorizontal()) {
	        // The fill rectangle is intersected with the rounded track so the filled end keeps the
	        // track's rounded corners at the start.
	        Area filledArea = new Area(new Rectangle(b.left, b.top, progressAmountDrawn + b.left, barRectHeight));
	        Area trackArea = new Area(new RoundRectangle2D.Double(0, b.top, c.getWidth(), c.getHeight() - b.top, arc, arc));
	        trackArea.intersect(filledArea);
	        PaintUtils.fillShape(progressBar, g, KEYS[39], trackArea);
    		paintHighlight(g, b.left, b.top, progressAmountDrawn, trackArea);
    		// When initCount is zero, horizontal painting stops here after the clip is restored
    		// and text is drawn; otherwise the gradient below is also painted.
    		if(NokiaLookAndFeel.initCount == 0){
    			g.setClip(clip);
    			paintString(g, b, barRectWidth, barRectHeight, progressAmountDrawn);
    			return;
    		}
        }

        // The gradient starts progressAmountDrawn pixels above the bottom and is a full bar height
        // tall; this clip trims the overflow. Example: height 10 and amount 4 start it at top + 6.
        g.setClip(new RoundRectangle2D.Double(0, 0, c.getWidth(), c.getHeight(), arc, arc));

        PaintUtils.paintGradient(progressBar, g, KEYS[35], true, false, true, b.left,
        		b.top + (barRectHeight - progressAmountDrawn) - 0, barRectWidth, barRectHeight + 0);
        g.setClip(clip);

		// Deal with possible text painting
        paintString(g, b, barRectWidth, barRectHeight, progressAmountDrawn);
	}

	/**
	 * Draws two highlight lines at y and y + 1 from x - 1 to x + length + 2, clipped to area so
	 * they stay inside the filled shape, then restores the clip.
	 */
	private void paintHighlight(final Graphics g, final int x, final int y, final int length, Shape area) {
		final Shape clip = g.getClip();
        g.setClip(area);
        // Paint drop shadow highlight
        g.setColor(UIManager.getColor(KEYS[4]));
        g.drawLine(x - 1, y, x + length + 2, y);
        g.setColor(UIManager.getColor(KEYS[5]));
        g.drawLine(x - 1, y + 1, x + length + 2, y + 1);
        g.setClip(clip);
	}    	

    private void paintBorder(final Graphics g, final JComponent c, final int arc) {
        final Insets b = c.getInsets(); // area for border
        // An enabled bar gets the PaintUtils outline; when initCount is nonzero, or the bar is
        // disabled, the plain rounded rectangle in the frame border color is drawn too.
        if (progressBar.isEnabled()) {
            PaintUtils.drawShape(c, g, KEYS[17],
                new RoundRectangle2D.Double(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, arc, arc));
			if(NokiaLookAndFeel.initCount == 0)return;
		}

        // Graphics state and color are saved and restored so the border color does not reach later
        // painting.
        Object state = GraphicsUtil.saveState(g);
        Color old = g.getColor();
        g.setColor(FrameColors.getBorderColor());
        ((Graphics2D)g).drawRoundRect(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, arc, arc);
        g.setColor(old);
        GraphicsUtil.restoreState(g, state);
	}

	private void paintString(final Graphics g, final Insets b, final int barRectWidth, final int barRectHeight, final int progressAmountDrawn) {
		final Color savedColor = g.getColor();	

		// Sets the color for the text passes, the background color when enabled, and restores the
		// caller's color at the end.
		g.setColor(progressBar.isEnabled() ? getBackgroundColor() : UIManager.getColor(KEYS[41]));
		// Deal with possible text painting
		if (progressBar.isStringPainted()) {
			paintBar(g, b.left, b.top, barRectWidth,
					barRectHeight, progressAmountDrawn, b);
		}

		// The percent label is drawn only for horizontal bars with the client flag set.
		if (progressBar.getOrientation() == SwingConstants.HORIZONTAL
				&& ClientProperties.getBoolean(progressBar, KEYS[40])) {
			paintPercentText(g, b.left, b.top, barRectHeight);
		}

		g.setColor(savedColor);
	}

	/**
	 * Picks the span of the bar in which paintStringText draws the text a second time in contrast:
	 * the indicator while indeterminate, otherwise the filled part, which starts at the right edge
	 * for right-to-left bars and at the bottom for vertical ones.
	 */
	protected void paintBar(final Graphics g,
			final int x, final int y,
			final int barRectWidth, final int barRectHeight,
			final int amountFull, final Insets b) {

		if (isHorizontal()) {
			if (OrientationUtils.isLeftToRight(progressBar)) {
				if (progressBar.isIndeterminate()) {

					// Recomputed into the shared indicatorBounds, so the contrast span follows the
					// indicator's current position.
					indicatorBounds = getAnimationBounds(indicatorBounds);
					paintStringText(g, x, y, barRectWidth, barRectHeight,
							indicatorBounds.x, indicatorBounds.width);
					if(NokiaLookAndFeel.initCount == 0)return;
				}
				paintStringText(g, x, y, barRectWidth, barRectHeight, x,
						amountFull);
				if(NokiaLookAndFeel.initCount == 0)return;
			}
			paintStringText(g, x, y, barRectWidth, barRectHeight, x + barRectWidth
					- amountFull, amountFull);
			if(NokiaLookAndFeel.initCount == 0)return;
		}

		// VERTICAL
		if (progressBar.isIndeterminate()) {
			indicatorBounds = getAnimationBounds(indicatorBounds);
			paintStringText(g, x, y, barRectWidth, barRectHeight,
					indicatorBounds.y,
					indicatorBounds.height);
			if(NokiaLookAndFeel.initCount == 0)return;
		}
		paintStringText(g, x, y, barRectWidth, barRectHeight, y + barRectHeight
				- amountFull, amountFull);
	}

	/**
	 * Returns the text's baseline origin; totalAscent is the ascent minus descent and leading,
	 * which is used to center the glyphs visually.
	 */
	protected Point getStringLocation(final Graphics g, final String progressString,
			final int x, final int y, final int barRectWidth,
			final int barRectHeight) {
		final int ypos;

		final FontMetrics fontMetrics = progressBar.getFontMetrics(progressBar.getFont());
		int totalLeading = fontMetrics.getLeading() + fontMetrics.getDescent();
		int totalAscent = fontMetrics.getAscent() - totalLeading;
		final int stringWidth = fontMetrics.stringWidth(progressString);

		boolean centered = ClientProperties.getBoolean(progressBar, KEYS[0]);

		if (isHorizontal()) {

			if (centered) {
				// Example: height 15, ascent 11, descent 3, no leading gives totalAscent 8 and a
				// baseline at y + 11; width 140 and text width 40 give x + 50.
				ypos = y + (barRectHeight + totalAscent) / 2;
				int xpos = x + Math.round(barRectWidth / 2.0F - stringWidth / 2.0F);
				return new Point(xpos, ypos);
			} else {
				ypos = y + (barRectHeight + totalAscent) / 2;
				return new Point(x, ypos);
			}
		}
		// For rotated text, x centers the glyph thickness across the bar and y starts the text so
		// that its length is centered along the bar.
		int xpos = x + (barRectWidth - totalAscent) / 2 + 1;
		ypos = y + Math.round(barRectHeight / 2.0F - stringWidth / 2.0F);
		return new Point(xpos, ypos);
	}

	protected int getAnimationIndex() {
		return animationIndex;
	}

	/**
	 * Changes the indicator step and repaints as little as it can.
	 */
	protected void setAnimationIndex(final int i) {
		if (this.animationIndex != i) {
			// After a resize, the index is set and phase and limit are zeroed so the next
			// getAnimationBounds recomputes them, and the whole bar is repainted.
			if (hasBoundsChanged()) {
				this.animationIndex = i;

				animationLimit = 0;
				phase = 0;

				progressBar.repaint();
			} else {
				// The old rectangle is computed before the index changes, so it covers where the
				// indicator was.
				Rectangle bounds = dirtyBounds = getAnimationBounds(dirtyBounds);

				this.animationIndex = i;

				if (bounds != null) {
					indicatorBounds = getAnimationBounds(indicatorBounds);
					if (indicatorBounds != null) {
						// add grows dirtyBounds in place, since bounds refers to it, to the union
						// of the old and new positions; when initCount is nonzero the method
						// returns here without repainting.
						bounds.add(indicatorBounds);
						if(NokiaLookAndFeel.initCount != 0)return;
					}
				}
				if (bounds != null) {
					// Repaints only the area the indicator left and the area it entered; a full
					// repaint is the fallback when no bounds exist.
					progressBar.repaint(dirtyBounds);
					if(NokiaLookAndFeel.initCount == 0)return;
				}
				progressBar.repaint();
			}
		}
	}

	protected void advanceAnimation() {
		final int newValue = getAnimationIndex() + 1;
		// Example: with 20 segments the index runs 0 to 9 and then wraps to 0; the starting index
		// of a vertical bar, 20, wraps to 0 on its first tick.
		setAnimationIndex(newValue < (segmentCount / 2) ? newValue : 0);
	}

	private int getPercentValue() {
		return percentValue;
	}

	private void setPercentValue(final int value) {
		this.percentValue = value;
	}

	/**
	 * Each character is XORed with a mask that repeats every five positions; XOR undoes itself, so
	 * the same routine turns plain text into the table entries. The result is interned.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int mask;
			switch (index % 5) {
			case 0:
				mask = 32;
				break;
			case 1:
				mask = 114;
				break;
			case 2:
				mask = 8;
				break;
			case 3:
				mask = 14;
				break;
			default:
				mask = 26;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Same scheme with a different five-value mask cycle; only PropertyHandler's name table uses
	 * it.
	 */
	private static String decodePropertyName(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int mask;
			switch (index % 5) {
			case 0:
				mask = 115;
				break;
			case 1:
				mask = 112;
				break;
			case 2:
				mask = 40;
				break;
			case 3:
				mask = 68;
				break;
			default:
				mask = 117;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Drives the indeterminate animation.
	 */
	private class AnimationTimer implements ActionListener {

		private javax.swing.Timer timer;
		private long delay;
		private long lastEventTime;
		private int minDelay = 5;

		/**
		 * lastEventTime of 0 makes the first tick skip the drift correction.
		 */
		private void startTimer(final int value) {
			delay = value;
            lastEventTime = 0;

			if (timer == null) {
				timer = new javax.swing.Timer(value, this);
				if(NokiaLookAndFeel.initCount != 0)timer.setDelay(value);
			} else {
				timer.setDelay(value);
			}

            // One-shot and not coalesced, so each tick schedules the next one itself in
            // actionPerformed.
            if (animationSupported) {
                timer.setRepeats(false);
                timer.setCoalesce(false);
            }
            timer.start();
		}

		private void stopTimer() {
			timer.stop();
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
            if (animationSupported) {

                long currentTime = System.currentTimeMillis();
                if (lastEventTime > 0) {

                    // The next delay subtracts the time since the last tick and adds one block.
                    // Example: delay 100, block 100, ticks 130 ms apart give 70; results below
                    // minDelay are raised to 5.
                    int d = (int) (delay - currentTime + lastEventTime + getBlockSize());
                    if (d < minDelay) {
                        d = minDelay;
                    }

                    timer.setInitialDelay(d);
                    delay = d;
                }
                timer.start();
                lastEventTime = currentTime;
            }
            // Runs on the event dispatch thread, since Swing Timer fires there, so advancing the
            // index and repainting need no extra locking.
            advanceAnimation();
		}
	}


	/**
	 * Handler for ProgressBar Value change events
	 */
	public class ValueListener implements ChangeListener {
		@Override
		public void stateChanged(final ChangeEvent e) {
			final BoundedRangeModel model = progressBar.getModel();
			// Uses long arithmetic so that 100 times a large value cannot overflow int.
			final int range = model.getMaximum() - model.getMinimum();

			final int oldPercentValue = getPercentValue();
			int percentValue;

			if (range > 0) {
				// Example: value 37 over a range of 200 gives 18. When initCount is nonzero the
				// value is forced to 0.
				percentValue = (int) (100L * model.getValue() / range);
				if(NokiaLookAndFeel.initCount != 0)percentValue = 0;
			} else {
				percentValue = 0;
			}

			// Repaints only when the whole percent changes.
			if (percentValue != oldPercentValue) {
				setPercentValue(percentValue);
				progressBar.repaint();
			}
		}
	}

	private class PropertyHandler implements PropertyChangeListener {

		private final static String[] propertyNames;

		static {
			// Seven names, indices 0 to 6; decoded when the class is first initialized, at the
			// first PropertyHandler created in installListeners.
			final String[] encoded = { "", "", "", "", "", "", "" };
			propertyNames = new String[encoded.length];
			for (int index = 0; index < encoded.length; index++) {
				propertyNames[index] = decodePropertyName(encoded[index]);
			}
		}

		@Override
		public void propertyChange(final PropertyChangeEvent e) {
			final String propertyName = e.getPropertyName();
			// Indeterminate toggling: set up or tear down the animation state. With initCount
			// nonzero, setup is followed at once by teardown.
			if (propertyNames[3].equals(propertyName)) {

				indeterminate = progressBar.isIndeterminate();

				if (indeterminate) {
					installIndeterminate();
					if(NokiaLookAndFeel.initCount != 0){
						uninstallIndeterminate();
					}
				} else {
					uninstallIndeterminate();
				}
				progressBar.repaint();
				if(NokiaLookAndFeel.initCount == 0)return;
			}

			// These two properties affect the preferred size, so the bar is laid out again.
			if (propertyNames[2].equals(propertyName)) {
				revalidateAndRepaint();
				if(NokiaLookAndFeel.initCount == 0)return;
			}

			if (propertyNames[4].equals(propertyName)) {
				revalidateAndRepaint();
				if(NokiaLookAndFeel.initCount == 0)return;
			}

			if (propertyNames[6].equals(propertyName)) {
                // Icon mode can only be turned on here; turning the property off does not undo
                // enableIconMode.
                boolean iconMode = (Boolean)progressBar.getClientProperty(propertyNames[0]);
                if (iconMode) {
                	enableIconMode();
                    if(NokiaLookAndFeel.initCount == 0)return;
                }
			}

			if (propertyNames[5].equals(propertyName)) {
				// The new style changes the preferred size, hence the revalidate.
				progressStyle = (String)progressBar.getClientProperty(propertyNames[1]);
				revalidateAndRepaint();
			}
		}
	}

	private class HierarchyHandler implements HierarchyListener {

		@Override
		public void hierarchyChanged(final HierarchyEvent e) {
			// Reacts only to displayability changes: the timer runs while the bar can be shown and
			// stops when it is removed. With initCount nonzero, a start is followed by a stop.
			if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
				if (progressBar.isIndeterminate()) {
					if (progressBar.isDisplayable()) {
						startAnimation();
						if(NokiaLookAndFeel.initCount == 0)return;
					}
					stopAnimation();
				}
			}
		}
	}


	/**
	 * Two thirds of val, rounded. Example: 142 becomes 95.
	 */
	private int scaleDimension(final int val) {
		return (int) Math.round(val / 1.5);
	}


	private void paintStringText(final Graphics g, final int x, final int y,
			final int barRectWidth, final int barRectHeight,
			final int clipStart, final int clipLength) {
		if (!(g instanceof Graphics2D)) {
			return;
		}
		LafUtils.prepareGraphics(g);
		final Graphics2D g2 = (Graphics2D) g;
		final String progressString = progressBar.getString();
		Font font = progressBar.getFont();
		// A font that is still a UI resource is replaced by a UIManager font for vertical bars, or
		// when the client flag is set.
		if (font instanceof UIResource
				&& (!isHorizontal() || ClientProperties.getBoolean(progressBar, KEYS[32]))) {
			font = UIManager.getFont(KEYS[33]);
		}
		g2.setFont(font);
		final Point location = getStringLocation(g2, progressString, x, y, barRectWidth, barRectHeight);
		g2.setColor(progressBar.isEnabled() ? UIManager.getColor(KEYS[30]) : UIManager.getColor(KEYS[29]));

		if (isHorizontal()) {
			// With this flag, the text is drawn once and then drawn again in white, clipped to the
			// span from paintBar, so the text stays readable over the fill or the indicator.
			if (ClientProperties.getBoolean(progressBar, KEYS[31])) {
				g2.drawString(progressString, location.x, location.y);
				// Redraw the text over the filled part in a contrasting color
				final Shape clip = g.getClip();
				g.clipRect(clipStart, y, clipLength, barRectHeight);
				g.setColor(LafUtils.getWhite());
				g2.drawString(progressString, location.x, location.y);
				g.setClip(clip);
				if(NokiaLookAndFeel.initCount == 0)return;
			}
			final int textHeight = g2.getFontMetrics().getHeight();
			final Color old = g2.getColor();
			g2.setColor(UIManager.getColor(KEYS[34]));
			// Otherwise the text is drawn one text height plus 2 pixels above its usual place, and
			// the translation is undone afterwards.
			g2.translate(0, -textHeight - 2);
			g2.drawString(progressString, location.x, location.y);
			g2.translate(0, textHeight + 2);
			g2.setColor(old);
			if(NokiaLookAndFeel.initCount == 0)return;
		}

		// VERTICAL: rotate the text by 90 degrees
		g2.setFont(font.deriveFont(AffineTransform.getRotateInstance(Math.PI / 2)));
		final Point rotatedLocation = getStringLocation(g2, progressString, x, y, barRectWidth, barRectHeight);
		g2.drawString(progressString, rotatedLocation.x, rotatedLocation.y);
	}

	private void paintPercentText(final Graphics g, final int x, final int y, final int h) {
		final FontMetrics fontMetrics = progressBar.getFontMetrics(progressBar.getFont());
		g.setFont(progressBar.getFont());
		final int stringHeight = fontMetrics.getHeight();
		String percent = getPercentValue() + "";

		if (ClientProperties.getBoolean(progressBar, KEYS[27])) {
			// The x position uses the width of a fixed reference string, so it does not depend on
			// how many digits the percent has; the baseline is centered in h.
			g.drawString(percent,
					progressBar.getWidth()
							- fontMetrics.stringWidth(KEYS[26]),
					y + ((h - stringHeight) / 2) + fontMetrics.getAscent());
			if(NokiaLookAndFeel.initCount == 0)return;
		}
		// Fallback: the label goes one text height below the bottom of the bar.
		g.drawString(percent, x, y + h + fontMetrics.getHeight());
	}

	/**
	 * Compute the clipping bounds of the animation.
	 *
	 * @param indicator the bounds rectangle to be recycled. If null is
	 * passed, a new rectangle is computed and returned.
	 * @return the clipping bounds of the animation using the passed
	 * rectangle as container for the result.
	 */
	private Rectangle computeIndicatorBounds(Rectangle indicator) {
		// Reuse
		if (indicator == null) {
			indicator = new Rectangle();
		}

		if (isHorizontal()) {
			// Dont fill full area
			indicator.width = scaleDimension(trackBounds.width);
			if (indicator.width < 0) {
				return null;
			}

			indicator.height = trackBounds.height;
			indicator.y = trackBounds.y;
			if(NokiaLookAndFeel.initCount == 0)return indicator;
		}

		// Dont fill full area
		indicator.height = scaleDimension(trackBounds.height);

		if (indicator.height < 0) {
			indicator = null;
		} else {	// Update shared bounds rectangle
			indicator.width = trackBounds.width;
			indicator.x = trackBounds.x;
		}
		return indicator;
	}


	/**
	 * Check if progressbar has been resized.
	 *
	 * @return true if the size of the progressbar has changed.
	 */
	private boolean hasBoundsChanged() {
		// Besides the test, this updates the state: it saves the current track into
		// lastTrackBounds and recomputes trackBounds inside the insets. A null rectangle counts as
		// changed.
		if (lastTrackBounds == null ||
				trackBounds == null) {
			// Assume changed
			return true;
		}
		// Update lastTrackBounds
		lastTrackBounds.setRect(trackBounds);
		trackBounds = SwingUtilities.calculateInnerArea(progressBar, trackBounds);

		return !lastTrackBounds.equals(trackBounds);
	}

	private int getBlockSize() {
		return blockSize;
	}

	private int loadBlockSize() {
		blockSize = UIManager.getInt(KEYS[6]);
		return blockSize;
	}

	private int loadCycleLength() {
		cycleLength = UIManager.getInt(KEYS[28]);
		return cycleLength;
	}

	private void initSizes() {
		loadBlockSize();
		loadCycleLength();

        // A missing or non-positive UIManager value becomes a 100 ms block.
        if (blockSize <= 0) {
            // Offer a sensible default
            blockSize = 100;
        }

        // A cycle shorter than one block becomes 20 blocks, for example 2000 for a 100 ms block.
        if (blockSize > this.cycleLength) {
            // Offer a sensible default
            cycleLength = blockSize * 20;
            if(NokiaLookAndFeel.initCount == 0)return;
        }

		// Calculate useful size
        int blockCount = (int) Math.ceil(cycleLength / (((double) blockSize) * 2));
        cycleLength = blockCount * blockSize*2;
	}

	private void installIndeterminate() {
		initSizes();

        segmentCount = cycleLength / blockSize;
        // On a first install, or after uninstallIndeterminate, lastTrackBounds is still null here,
        // so setAnimationIndex takes its full-repaint path and does not touch the rectangles
        // created below.
        initAnimationSegments();

        indicatorBounds = new Rectangle();
        dirtyBounds = new Rectangle();

		trackBounds = new Rectangle();
		lastTrackBounds = new Rectangle();

		progressBar.addHierarchyListener(hierarchyListener);

        // The timer starts right away only if the bar can already be shown; otherwise the
        // hierarchy listener starts it later.
        if (progressBar.isDisplayable()) {
            startAnimation();
        }
	}

	/**
	 * Resets every piece of animation state so that the next installIndeterminate recomputes sizes
	 * and bounds from scratch.
	 */
	private void uninstallIndeterminate() {
        if (progressBar.isDisplayable()) {
            stopAnimation();
        }

		blockSize = 0;
		cycleLength = 0;

		animationIndex = 0;
		segmentCount = 0;

		animationLimit = 0;
		phase = 0;

		dirtyBounds = null;
		indicatorBounds = null;

		lastTrackBounds = null;
		trackBounds = null;

        progressBar.removeHierarchyListener(hierarchyListener);
	}

	private boolean isHorizontal() {
		if (progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
			return true;
		}
		return false;
	}

	/**
	 * Horizontal bars start at index 0; vertical bars start at segmentCount, which the first
	 * advance wraps to 0.
	 */
	private void initAnimationSegments() {
		if (isHorizontal()) {
			setAnimationIndex(0);
			if(NokiaLookAndFeel.initCount == 0)return;
		}
		setAnimationIndex(segmentCount);
	}

	private void revalidateAndRepaint() {
		progressBar.revalidate();
		progressBar.repaint();
	}

	/**
	 * Icon mode draws no border or background of its own; it stays on until the delegate is
	 * replaced.
	 */
	private void enableIconMode() {
		progressBar.setOpaque(false);
		LookAndFeel.uninstallBorder(progressBar);
		iconPainted = true;
	}

	/**
	 * Recomputes indicatorOffset, animationLimit and phase from trackBounds. With initCount
	 * nonzero, a horizontal bar gets the height-based values of a vertical one.
	 */
	private void updatePhase() {
		if (isHorizontal()) {
			this.indicatorOffset = scaleDimension(trackBounds.width);
			this.animationLimit = trackBounds.x + trackBounds.width + indicatorOffset;
			if(NokiaLookAndFeel.initCount != 0){
				this.indicatorOffset = scaleDimension(trackBounds.height);
				this.animationLimit = trackBounds.y + trackBounds.height + indicatorOffset;
			}

		} else {
			this.indicatorOffset = scaleDimension(trackBounds.height);
			this.animationLimit = trackBounds.y + trackBounds.height + indicatorOffset;
		}

		// Example: a limit of 239 and 20 segments give 23.9 pixels per step, so index 10 would
		// reach the limit exactly.
		phase = 2.0 * animationLimit / segmentCount;
	}

}
