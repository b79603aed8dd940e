/*
 * Adapts the Metal slider delegate to a themed look: it supplies its own track, fill, tick, label
 * and thumb painting and changes how listeners and keys are installed. installUI loads shared
 * colors from the UIManager into static fields on the first install, and every instance then reads
 * them when painting. The inherited paint, started from update after the background is filled,
 * calls back into paintTrack, the tick and label painters and paintThumb; images, icons and colors
 * come from the UIManager under entries of the keys table, which a static initializer fills when
 * the class loads. Read-only sliders get no keyboard actions, no track listener and no focus
 * traversal keys, and a non-zero initCount on the look and feel switches several paths to other
 * image sets and layouts.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSliderUI;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.laf.util.PaintUtils;

/**
 * The look and feel of {@link javax.swing.JSlider JSlider}.
 */
public class ThemedSliderUI extends MetalSliderUI {
	// These static variables are read from the UIManager defaults on the
	// first install.
	protected static Color fillColor;
	/**
	 * The four tick painters use this instead of tickColor whenever the slider is disabled.
	 */
	protected static Color disabledTickColor;
	protected static Color tickColor;
	/**
	 * These public colors stay null until the first installUI has run.
	 */
	public static Color highlightColor;
	public static Color borderColor;
	public static Color trackColor;

	/*
	 * Slider tick start and end are transformed by this offset before drawing
	 */
	public static int tickOffset;

	/**
	 * Each UI instance has its own handler. installListeners adds it and uninstallListeners
	 * removes it by this same reference, so replacing the field between those two calls would
	 * leave the old handler attached.
	 */
	protected MouseInputListener mouseListener = new SliderMouseHandler();

	/**
	 * Helper installed on the slider together with the mouse handler.
	 */
	com.nokia.laf.ComponentHandler sliderHelper = new com.nokia.laf.ComponentHandler();

	/**
	 * Swing calls this once per slider, so each slider gets its own delegate; the argument is not
	 * used.
	 */
	public static ComponentUI createUI(final JComponent slider) {
		return new ThemedSliderUI();
	}

	protected ThemedSliderUI() {
		super();
	}

	/**
	 * Installs the keyboard actions unless the slider is read-only.
	 * 
	 * @param slider
	 *            the slider
	 */
	@Override
	protected void installKeyboardActions(final JSlider slider) {
		// Returning before the super call gives the slider no key bindings from this delegate, so
		// arrow keys cannot change a read-only slider.
		if (com.nokia.widgets.util.OrientationUtils.isReadOnly(slider)) {
			return;
		}
		super.installKeyboardActions(slider);
	}

	@Override
	public void installUI(final JComponent slider) {
		// fillColor marks whether the shared statics are loaded. Once it is non-null, later
		// installs skip these lookups, so a later change to those defaults does not reach the
		// fields. If no color exists for keys[18], the block runs again on the next install.
		if (ThemedSliderUI.fillColor == null) {
			ThemedSliderUI.fillColor = UIManager.getColor(keys[18]);
			ThemedSliderUI.disabledTickColor = UIManager.getColor(keys[17]);
			ThemedSliderUI.tickColor = UIManager.getColor(keys[15]);
			ThemedSliderUI.highlightColor = UIManager.getColor(keys[16]);
			ThemedSliderUI.borderColor = UIManager.getColor(keys[19]);
			ThemedSliderUI.trackColor = UIManager.getColor(keys[14]);
			// With tickOffset 2 and tickLength 8, a major horizontal tick runs from y=2 to
			// y=2+8-1=9.
			ThemedSliderUI.tickOffset = 2;
		}

		// super.installUI goes on to call the installListeners and installKeyboardActions
		// overrides in this class.
		super.installUI(slider);
	}

	/**
	 * Installs the listeners; read-only sliders lose the track listener.
	 */
	@Override
	protected void installListeners(final JSlider slider) {
		// The super call attaches trackListener, and it has to be attached before the read-only
		// branch below can remove it.
		super.installListeners(slider);
		final boolean readOnly = com.nokia.widgets.util.OrientationUtils.isReadOnly(slider);
		if (readOnly) {
			slider.removeMouseListener(super.trackListener);
			slider.removeMouseMotionListener(super.trackListener);
		}
		// This condition reduces to "not read-only, or initCount non-zero". A read-only slider
		// therefore gets the helper and the mouse handler only when initCount is non-zero.
		if (!readOnly || (readOnly && NokiaLookAndFeel.initCount != 0)) {
			this.sliderHelper.install(slider);
		}

		/*
		 * Adds slider mouse listener.
		 */
		if (!readOnly || (readOnly && NokiaLookAndFeel.initCount != 0)) {
			slider.addMouseListener(this.mouseListener);
		}
		// Registration is unconditional, which matches the unconditional unregister in
		// uninstallListeners.
		ListenerRegistry.getInstance().register(slider);

		// focus traversal keys are only enabled for interactive sliders
		slider.setFocusTraversalKeysEnabled(!readOnly);
	}

	@Override
	public int getTickLength() {
		// With tickLength 8, a horizontal slider reserves 8+4-2=10 pixels for ticks and a vertical
		// one reserves 8+4+3=15.
		return this.slider.getOrientation() == SwingConstants.HORIZONTAL ? this.tickLength + 4 - 2
				: this.tickLength + 4 + 3;
	}

	@Override
	protected void uninstallListeners(final JSlider slider) {
		super.uninstallListeners(slider);

		this.sliderHelper.uninstall(slider);

		// AWT ignores removal of a listener that was never added, so this also works for read-only
		// sliders that never got the handler.
		slider.removeMouseListener(this.mouseListener);

		ListenerRegistry.getInstance().unregister(slider);
	}

	@Override
	protected int getTrackWidth() {
		// The track is one pixel narrower than Metal's, and both getThumbOverhang and paintTrack
		// work from this width.
		return super.getTrackWidth() - 1;
	}

	@Override
	protected Dimension getThumbSize() {
		// The thumb size is fixed at 16 by 16 for both orientations, whatever size the thumb icon
		// actually has.
		final Dimension size = new Dimension();
		size.width = 16;
		size.height = 16;
		return size;
	}

	@Override
	protected int getThumbOverhang() {
		// The overhang is half of the amount by which the 16-pixel thumb exceeds the track. The
		// difference is cast to int before the division, so a track width of 7 gives 9/2=4.
		if (this.slider.getOrientation() == SwingConstants.HORIZONTAL) {
			return (int) (this.getThumbSize().getHeight() - this
					.getTrackWidth()) / 2;
		} else {
			return (int) (this.getThumbSize().getWidth() - this.getTrackWidth()) / 2;
		}
	}

	/**
	 * Paints the background.
	 * 
	 * @param graphics
	 *            the graphics object
	 * @param component
	 *            the slider component
	 */
	@Override
	public void update(final Graphics graphics, final JComponent component) {
		// A non-opaque slider skips all background filling and goes straight to paint.
		if (component.isOpaque()) {
			// A background color that is also a BackgroundPainter paints itself over the whole
			// component. When initCount is non-zero, the plain background is then painted on top
			// of it as well.
			if (component.getBackground() instanceof BackgroundPainter) {
				final BackgroundPainter bg = (BackgroundPainter) component
						.getBackground();
				bg.prepare(graphics, component);
				bg.paint(graphics, component, component.getWidth(),
						component.getHeight());
				if (NokiaLookAndFeel.initCount != 0) {
					PaintUtils.paintBackground(component, graphics);
				}
			} else {
				PaintUtils.paintBackground(component, graphics);
			}
		}
		// The inherited paint draws the track, ticks, labels and thumb through the overrides in
		// this class.
		this.paint(graphics, component);
	}

	/**
	 * Paint a label that has a slider control specific look.
	 * 
	 * @param graphics
	 *            the <code>Graphics</code> object
	 * @param value
	 *            the slider value of the label
	 * @param component
	 *            the label to paint
	 */
	@Override
	protected void paintHorizontalLabel(final Graphics graphics, final int value,
			final Component component) {
		if (component != null) {
			// Only a UIResource foreground, one set by the look and feel, is replaced with the
			// theme's control-info color, so a color set explicitly on the label survives. The new
			// color is stored on the label itself, so it stays after this paint.
			if (component.getForeground() instanceof javax.swing.plaf.UIResource) {
				component.setForeground(NokiaLookAndFeel.getCurrentTheme()
						.getControlInfo());
			}
			super.paintHorizontalLabel(graphics, value, component);
		}
	}

	/**
	 * Paint a label that has a slider control specific look.
	 * 
	 * @param graphics
	 *            the <code>Graphics</code> object
	 * @param value
	 *            the slider value of the label
	 * @param component
	 *            the label to paint
	 */
	@Override
	protected void paintVerticalLabel(final Graphics graphics, final int value,
			final Component component) {
		if (component != null) {
			// Uses the same foreground rule as paintHorizontalLabel.
			if (component.getForeground() instanceof javax.swing.plaf.UIResource) {
				component.setForeground(NokiaLookAndFeel.getCurrentTheme()
						.getControlInfo());
			}
			super.paintVerticalLabel(graphics, value, component);
		}
	}

	/*
	 * Paints the basic slider background and progress.
	 */
	@Override
	public void paintTrack(final Graphics g) {

		int fillLeft = 0;
		int fillTop = 0;
		int fillRight = 0;
		int fillBottom = 0;

		// When optimized is true, horizontal sliders also take the vertical-style bounds, the
		// vertical groove painting and the vertical fill, and different image sets are chosen.
		boolean optimized = NokiaLookAndFeel.initCount != 0;
		final boolean rightToLeft = com.nokia.widgets.util.OrientationUtils
				.isRightToLeft(this.slider);

		// All coordinates below are relative to trackRect. The opposite translate at the end
		// restores the origin, so a return added between the two would shift everything painted
		// afterwards.
		g.translate(this.trackRect.x, this.trackRect.y);

		int bottom = this.trackRect.height - 1;
		int top = 0;
		int left = 0;
		int right = 0;
		// compute the track bounds
		if (this.slider.getOrientation() == SwingConstants.HORIZONTAL) {
			// Example: track height 20, overhang 4 and track width 7 give bottom=20-1-4=15 and
			// top=15-6=9.
			bottom = this.trackRect.height - 1 - this.getThumbOverhang();
			top = bottom - (this.getTrackWidth() - 1);
			right = this.trackRect.width - 1;
		}
		// This block replaces left, right and bottom for vertical sliders, and for horizontal ones
		// when optimized. It keeps top as already computed, which is 0 for vertical sliders.
		if (optimized || this.slider.getOrientation() != SwingConstants.HORIZONTAL) {
			if (rightToLeft) {
				// Right-to-left puts the track at the right edge: a width of 30, overhang 4 and
				// track width 7 give left=19 and right=25. When optimized, the left-to-right
				// bounds replace these.
				left = this.trackRect.width - this.getThumbOverhang()
						- this.getTrackWidth();
				right = this.trackRect.width - this.getThumbOverhang() - 1;
				if (optimized) {
					left = this.getThumbOverhang();
					right = this.getThumbOverhang() + this.getTrackWidth() - 1;
				}
			} else {
				left = this.getThumbOverhang();
				right = this.getThumbOverhang() + this.getTrackWidth() - 1;
			}
			bottom = this.trackRect.height - 1;
		}
		if (this.slider.getOrientation() == SwingConstants.HORIZONTAL) {
			// draw the horizontal track grooves
			ImageIcon groove, groove_left, groove_right;
			// Enabled, editable sliders take the first image set; disabled or read-only sliders,
			// and enabled ones when optimized, take the second.
			if (this.slider.isEnabled()
					&& !com.nokia.widgets.util.OrientationUtils
							.isReadOnly(this.slider)) {
				groove = (ImageIcon) UIManager.get(keys[2]);
				groove_left = (ImageIcon) UIManager.get(keys[3]);
				groove_right = (ImageIcon) UIManager.get(keys[13]);
				if (optimized) {
					groove = (ImageIcon) UIManager.get(keys[1]);
					groove_left = (ImageIcon) UIManager.get(keys[12]);
					groove_right = (ImageIcon) UIManager.get(keys[5]);
				}
			} else {
				groove = (ImageIcon) UIManager.get(keys[1]);
				groove_left = (ImageIcon) UIManager.get(keys[12]);
				groove_right = (ImageIcon) UIManager.get(keys[5]);
			}

			// The middle groove is stretched over right-left-1 pixels, and the caps are then drawn
			// at their natural size on top of its ends. Drawing the caps first would let the
			// middle image cover them.
			g.drawImage(groove.getImage(),
					left,
					top - 2,
					right - left - 1,
					groove.getIconHeight(),
					null);

			g.drawImage(groove_left.getImage(),
					left,
					top - 2,
					groove_left.getIconWidth(),
					groove_left.getIconHeight(),
					null);
			g.drawImage(groove_right.getImage(),
					right - 1,
					top - 2,
					groove_right.getIconWidth(),
					groove_right.getIconHeight(),
					null);
		}
		// When optimized, a horizontal slider gets this vertical groove painting on top of its
		// horizontal grooves. The middle image is stretched over bottom-top-1 pixels.
		if (optimized || this.slider.getOrientation() != SwingConstants.HORIZONTAL) {
			// draw the vertical track grooves
			ImageIcon groove, groove_top, groove_bot;

			// Images are chosen by the same rule as for the horizontal grooves.
			if (this.slider.isEnabled()
					&& !com.nokia.widgets.util.OrientationUtils
							.isReadOnly(this.slider)) {
				groove = (ImageIcon) UIManager.get(keys[9]);
				groove_top = (ImageIcon) UIManager.get(keys[11]);
				groove_bot = (ImageIcon) UIManager.get(keys[4]);
				if (optimized) {
					groove = (ImageIcon) UIManager.get(keys[10]);
					groove_top = (ImageIcon) UIManager.get(keys[6]);
					groove_bot = (ImageIcon) UIManager.get(keys[0]);
				}
			} else {
				groove = (ImageIcon) UIManager.get(keys[10]);
				groove_top = (ImageIcon) UIManager.get(keys[6]);
				groove_bot = (ImageIcon) UIManager.get(keys[0]);
			}

			g.drawImage(groove.getImage(),
					left,
					top,
					groove.getIconWidth(),
					bottom - top - 1,
					null);
			g.drawImage(groove_top.getImage(), left, top - 1, groove_top
					.getIconWidth(), groove_top.getIconHeight(), null);
			g.drawImage(groove_bot.getImage(), left, bottom - 5, groove_bot
					.getIconWidth(), groove_bot.getIconHeight(), null);

		}

		if (this.filledSlider) {
			// draw the filled portion of the track
			if (this.slider.getOrientation() == SwingConstants.HORIZONTAL) {
				// This converts the thumb centre into track-relative coordinates: thumb x 50,
				// width 16 and track x 10 give 50+8-10=48.
				final int middleOfThumb = this.thumbRect.x
						+ (this.thumbRect.width / 2) - this.trackRect.x;
				fillTop = this.slider.isEnabled() ? (top - 1) : (top);
				fillBottom = this.slider.isEnabled() ? (bottom - 1)
						: (bottom - 1);
				// When not inverted, the fill runs from the left end to the thumb; when inverted
				// or optimized, it runs from the thumb to the right end.
				if (!this.drawInverted()) {
					fillLeft = this.slider.isEnabled() ? (left + 1) : (left);
					fillRight = middleOfThumb;
					if (optimized) {
						fillLeft = middleOfThumb;
						fillRight = this.slider.isEnabled() ? (right - 2)
								: (right - 1);
					}
				} else {
					fillLeft = middleOfThumb;
					fillRight = this.slider.isEnabled() ? (right - 2)
							: (right - 1);
				}
			}
			// This block overwrites the horizontal fill values. When not inverted, the fill runs
			// from the thumb down to the bottom, because on a vertical slider the minimum value
			// sits at the bottom. When inverted or optimized, it runs from the top down to the
			// thumb.
			if (optimized || this.slider.getOrientation() != SwingConstants.HORIZONTAL) {
				final int middleOfThumb = this.thumbRect.y
						+ (this.thumbRect.height / 2) - this.trackRect.y;
				fillLeft = this.slider.isEnabled() ? (left + 0) : (left + 0);
				fillRight = this.slider.isEnabled() ? (right + 1)
						: (right - 1);
				if (!this.drawInverted()) {
					fillTop = middleOfThumb;
					fillBottom = this.slider.isEnabled() ? (bottom + 0)
							: (bottom - 1);
					if (optimized) {
						fillTop = this.slider.isEnabled() ? (top + 1) : top;
						fillBottom = middleOfThumb;
					}
				} else {
					fillTop = this.slider.isEnabled() ? (top + 1) : top;
					fillBottom = middleOfThumb;
				}
			}

			// A disabled slider gets its grooves but no fill.
			if (this.slider.isEnabled()) {

				g.setColor(ThemedSliderUI.fillColor);

				if (this.slider.getOrientation() == SwingConstants.HORIZONTAL) {
					g.fillRect(fillLeft,
							fillTop,
							fillRight - fillLeft,
							fillBottom - fillTop + 1);
					// The oval rounds the start of the fill with a circle whose diameter is
					// bottom-top.
					g.fillOval(left, top, bottom - top, bottom - top);
					g.setColor(UIManager.getColor(keys[8]));
					if (optimized) {
						g.fillRect(fillLeft + 1,
								fillTop + 1,
								fillRight - fillLeft,
								fillBottom - fillTop - 3);
						g.fillOval(left + 2, bottom - 7, right - left, right
								- left);
						g.setColor(UIManager.getColor(keys[7]));
					}

				} else {
					g.fillRect(fillLeft + 1,
							fillTop + 1,
							fillRight - fillLeft,
							fillBottom - fillTop - 3);
					g.fillOval(left + 2, bottom - 7, right - left, right - left);
					g.setColor(UIManager.getColor(keys[7]));
				}

			}

		}

		g.translate(-this.trackRect.x, -this.trackRect.y);
	}

	/**
	 * Sets the location of the thumb specified by x,y. Vertical sliders are
	 * repainted completely.
	 */
	@Override
	public void setThumbLocation(final int x, final int y) {
		// super repaints only the area around the old and new thumb positions. Vertical sliders
		// are repainted whole, so everything outside that area, such as the fill, is redrawn too.
		super.setThumbLocation(x, y);

		if (this.slider.getOrientation() == SwingConstants.VERTICAL) {
			this.slider.repaint();
		}
	}

	@Override
	protected void paintMinorTickForHorizSlider(final Graphics g,
			final Rectangle tickBounds, final int x) {
		g.setColor(this.slider.isEnabled() ? ThemedSliderUI.tickColor
				: ThemedSliderUI.disabledTickColor);
		// A minor tick is half the length of a major one: with tickLength 8 and offset 2, it runs
		// from y=2 to y=2+4-1=5.
		g.drawLine(x, ThemedSliderUI.tickOffset, x, ThemedSliderUI.tickOffset
				+ (this.tickLength / 2)
				- 1);
	}

	@Override
	protected void paintMajorTickForHorizSlider(final Graphics g,
			final Rectangle tickBounds, final int x) {
		g.setColor(this.slider.isEnabled() ? ThemedSliderUI.tickColor
				: ThemedSliderUI.disabledTickColor);
		g.drawLine(x, ThemedSliderUI.tickOffset, x, ThemedSliderUI.tickOffset
				+ this.tickLength - 1);
	}

	@Override
	protected void paintMinorTickForVertSlider(final Graphics g,
			final Rectangle tickBounds, final int y) {
		g.setColor(this.slider.isEnabled() ? ThemedSliderUI.tickColor
				: ThemedSliderUI.disabledTickColor);

		// Right-to-left draws a tick starting at tickOffset. With initCount zero it stops there;
		// otherwise the left-to-right tick from x=0 is drawn as well, so both appear.
		if (com.nokia.widgets.util.OrientationUtils.isRightToLeft(this.slider)) {
			g.drawLine(ThemedSliderUI.tickOffset,
					y,
					ThemedSliderUI.tickOffset
							+ (this.tickLength / 2) - 1,
					y);
			if (NokiaLookAndFeel.initCount == 0) {
				return;
			}
		}

		g.drawLine(0, y, this.tickLength / 2, y);
	}

	@Override
	protected void paintMajorTickForVertSlider(final Graphics g,
			final Rectangle tickBounds, final int y) {
		g.setColor(this.slider.isEnabled() ? ThemedSliderUI.tickColor
				: ThemedSliderUI.disabledTickColor);

		// Example with tickLength 8 and offset 2: the right-to-left line spans x 2..9, and the
		// left-to-right line spans x 0..8.
		if (com.nokia.widgets.util.OrientationUtils.isRightToLeft(this.slider)) {
			g.drawLine(ThemedSliderUI.tickOffset,
					y,
					ThemedSliderUI.tickOffset
							+ this.tickLength
							- 1,
					y);
			if (NokiaLookAndFeel.initCount == 0) {
				return;
			}
		}

		g.drawLine(0, y, this.tickLength, y);
	}

	/**
	 * The static initializer below fills this table once with 22 entries. installUI, paintTrack
	 * and paintThumb use the entries as UIManager keys by fixed position, so reordering the
	 * initializer's cases shifts every lookup.
	 */
	private static final String[] keys;
	static {
		final String[] decoded = new String[22];
		String[] target = decoded;
		int index = 0;
		String source = "";
		int next = -1;
		// Each pass turns source into one entry and stores it at index, then the switch on current
		// picks the next slot. The first pass runs with current -1 and takes the default case,
		// filling slot 0. Cases 0 to 20 then fill slots 1 to 21, and case 20 assigns the finished
		// array to keys and leaves the loop.
		decode: while (true) {
			final int current = next;
			final char[] chars = source.toCharArray();
			final int length = chars.length;
			int position = 0;
			// a one-character string is decoded before the length check
			boolean checkLength = length != 1;
			// The inner loop alternates between a length check, which finishes the entry once
			// position reaches length, and a step that transforms the char at position.
			while (true) {
				if (!checkLength) {
					char[] buffer = chars;
					int charIndex = position;
					while (true) {
						final char c = buffer[charIndex];
						int key;
						// Each char is XORed with one of five values, chosen by its position
						// modulo 5, so the cycle repeats every five chars.
						switch (position % 5) {
						case 0:
							key = 22;
							break;

						case 1:
							key = 111;
							break;

						case 2:
							key = 65;
							break;

						case 3:
							key = 12;
							break;

						default:
							key = 107;
							break;
						}
						buffer[charIndex] = (char) (c ^ key);
						position++;
						// This branch only runs for a non-empty array, so it always breaks here
						// after changing exactly one char.
						if (length != 0) {
							break;
						}
						buffer = chars;
						charIndex = length;
					}
					checkLength = true;
					continue;
				}
				if (length <= position) {
					// Interning makes the stored entry the canonical String instance for its
					// contents.
					final String value = new String(chars).intern();
					switch (current) {
					case 0:
						target[index] = value;
						target = decoded;
						index = 2;
						source = "";
						next = 1;
						continue decode;

					case 1:
						target[index] = value;
						target = decoded;
						index = 3;
						source = "";
						next = 2;
						continue decode;

					case 2:
						target[index] = value;
						target = decoded;
						index = 4;
						source = "";
						next = 3;
						continue decode;

					case 3:
						target[index] = value;
						target = decoded;
						index = 5;
						source = "";
						next = 4;
						continue decode;

					case 4:
						target[index] = value;
						target = decoded;
						index = 6;
						source = "";
						next = 5;
						continue decode;

					case 5:
						target[index] = value;
						target = decoded;
						index = 7;
						source = "";
						next = 6;
						continue decode;

					case 6:
						target[index] = value;
						target = decoded;
						index = 8;
						source = "";
						next = 7;
						continue decode;

					case 7:
						target[index] = value;
						target = decoded;
						index = 9;
						source = "";
						next = 8;
						continue decode;

					case 8:
						target[index] = value;
						target = decoded;
						index = 10;
						source = "";
						next = 9;
						continue decode;

					case 9:
						target[index] = value;
						target = decoded;
						index = 11;
						source = "";
						next = 10;
						continue decode;

					case 10:
						target[index] = value;
						target = decoded;
						index = 12;
						source = "";
						next = 11;
						continue decode;

					case 11:
						target[index] = value;
						target = decoded;
						index = 13;
						source = "";
						next = 12;
						continue decode;

					case 12:
						target[index] = value;
						target = decoded;
						index = 14;
						source = "";
						next = 13;
						continue decode;

					case 13:
						target[index] = value;
						target = decoded;
						index = 15;
						source = "";
						next = 14;
						continue decode;

					case 14:
						target[index] = value;
						target = decoded;
						index = 16;
						source = "";
						next = 15;
						continue decode;

					case 15:
						target[index] = value;
						target = decoded;
						index = 17;
						source = "";
						next = 16;
						continue decode;

					case 16:
						target[index] = value;
						target = decoded;
						index = 18;
						source = "";
						next = 17;
						continue decode;

					case 17:
						target[index] = value;
						target = decoded;
						index = 19;
						source = "";
						next = 18;
						continue decode;

					case 18:
						target[index] = value;
						target = decoded;
						index = 20;
						source = "";
						next = 19;
						continue decode;

					case 19:
						target[index] = value;
						target = decoded;
						index = 21;
						source = "";
						next = 20;
						continue decode;

					case 20:
						target[index] = value;
						keys = decoded;
						break decode;

					default:
						target[index] = value;
						target = decoded;
						index = 1;
						source = "";
						next = 0;
						continue decode;
					}
				}
				checkLength = false;
			}
		}
	}

	/**
	 * A mouse input handler.
	 */
	public class SliderMouseHandler extends MouseInputAdapter {

		@Override
		public void mouseEntered(final MouseEvent event) {
			// Forwards to mouseMoved, which this class does not override, so a subclass's
			// mouseMoved also handles mouse entry.
			this.mouseMoved(event);
		}

		@Override
		public void mousePressed(final MouseEvent e) {

			// Stores true under a client property of the slider, which fires a property change,
			// and then requests a repaint.
			ThemedSliderUI.this.slider.putClientProperty(keys[1], true);
			ThemedSliderUI.this.slider.repaint();

		}

		private static final String[] keys;
		static {
			// Uses the same scheme as the outer table but a different five-value cycle: the
			// default case fills slot 0, and case 0 fills slot 1 and assigns the array to keys.
			final String[] decoded = new String[2];
			String[] target = decoded;
			int index = 0;
			String source = "";
			int next = -1;
			decode: while (true) {
				final int current = next;
				final char[] chars = source.toCharArray();
				final int length = chars.length;
				int position = 0;
				// a one-character string is decoded before the length check
				boolean checkLength = length != 1;
				while (true) {
					if (!checkLength) {
						char[] buffer = chars;
						int charIndex = position;
						while (true) {
							final char c = buffer[charIndex];
							int key;
							switch (position % 5) {
							case 0:
								key = 66;
								break;

							case 1:
								key = 109;
								break;

							case 2:
								key = 79;
								break;

							case 3:
								key = 80;
								break;

							default:
								key = 23;
								break;
							}
							buffer[charIndex] = (char) (c ^ key);
							position++;
							if (length != 0) {
								break;
							}
							buffer = chars;
							charIndex = length;
						}
						checkLength = true;
						continue;
					}
					if (length <= position) {
						final String value = new String(chars).intern();
						switch (current) {
						case 0:
							target[index] = value;
							keys = decoded;
							break decode;

						default:
							target[index] = value;
							target = decoded;
							index = 1;
							source = "";
							next = 0;
							continue decode;
						}
					}
					checkLength = false;
				}
			}
		}

		@Override
		public void mouseReleased(final MouseEvent e) {
			super.mouseReleased(e);
			ThemedSliderUI.this.slider.putClientProperty(keys[0], false);
		}

	}

	/**
	 * Paints the thumb.
	 * 
	 * @param graphics
	 *            the graphics
	 */
	@Override
	public void paintThumb(final Graphics graphics) {
		// Horizontal sliders paint the keys[21] icon. With initCount zero they stop there;
		// otherwise the keys[20] icon, which vertical sliders use, is painted over it at the same
		// spot. Icons are drawn at thumbRect's corner at their own size, not scaled to
		// getThumbSize.
		if (this.slider.getOrientation() == SwingConstants.HORIZONTAL) {
			Icon thumb = UIManager.getIcon(keys[21]);

			thumb.paintIcon(this.slider,
					graphics,
					this.thumbRect.x,
					this.thumbRect.y);

			if (NokiaLookAndFeel.initCount == 0) {
				return;
			}
		}

		Icon thumb = UIManager.getIcon(keys[20]);

		thumb.paintIcon(this.slider,
				graphics,
				this.thumbRect.x,
				this.thumbRect.y);
	}
}
