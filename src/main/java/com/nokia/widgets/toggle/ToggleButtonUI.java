/*
 * Paints a two-state slider switch for a ToggleButton and animates its thumb between the left edge
 * and the middle. A ToggleButtonListener acts as the button's mouse, property and key listener,
 * and starts the animation on release of an armed mouse click or of the space key. A Swing Timer
 * created in installDefaults then calls AnimationTimerListener, which moves thumbX by step on each
 * tick and repaints until an end is reached, where the state field settles. update reads state and
 * thumbX to choose the background skin, the clip and the thumb rectangle.
 */
package com.nokia.widgets.toggle;

import com.nokia.laf.FrameColors;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.laf.util.SkinPainter;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

public class ToggleButtonUI extends MetalButtonUI{

    private static final String keyName = decode("");
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_PRESSED = 2;
    public static final int STATE_RELEASED = 3;
    /**
     * Starts at STATE_PRESSED, so a new button shows its thumb at x 2. STATE_RELEASED and
     * STATE_SELECTED mark the thumb sliding right and left, and the timer settles them into
     * STATE_NORMAL and STATE_PRESSED.
     */
    private int state = STATE_PRESSED;
    /**
     * Used only as the numerator of the step formula in startAnimation.
     */
    private final static double ANIMATION_LENGTH = 150;
    /**
     * Timer period in milliseconds.
     */
    private final static int ANIMATION_DELAY = 10;
    private int thumbX;
    /**
     * Pixels moved per timer tick; it stays zero until the first animation computes it and is
     * never recomputed.
     */
    private int step;
    private Timer timer;
    private ToggleButtonListener buttonListener;
	/**
	 * Shared by every instance. update flips it after painting whenever LafUtils.flowFlag is
	 * nonzero, and several methods take different branches while it is set.
	 */
	public static boolean toggleFlag = false;

    // XOR-decodes an obfuscated string constant
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++)
        {
            int mask;
            switch (n % 5)
            {
            case 0:
                mask = 29;
                break;
            case 1:
                mask = 91;
                break;
            case 2:
                mask = 34;
                break;
            case 3:
                mask = 2;
                break;
            default:
                mask = 54;
                break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Returns a new delegate per component, so thumb position, state and timer belong to one
     * button.
     */
    public static ComponentUI createUI(JComponent b)
    {
        return new ToggleButtonUI();
    }

    @Override
	public void installDefaults(AbstractButton b) 
    {
        super.installDefaults(b);
        LafUtils.installButtonDefaults(b);
        b.setRolloverEnabled(true);
        b.setOpaque(false);
        LookAndFeel.installBorder(b, strings[14]);
        LafUtils.installProperty(b, strings[15]);
        // The timer is created here but not started; startAnimation starts it and
        // animateOn/animateOff stop it. Coalescing is off, so every queued tick is delivered and
        // moves the thumb.
        timer = new Timer(ANIMATION_DELAY, new AnimationTimerListener(b));
        timer.setCoalesce(false);
    }

    @Override
    public void installListeners(AbstractButton b)
    {
        // super.installListeners calls createButtonListener, which sets buttonListener, so the key
        // listener must be added after it.
        super.installListeners(b);
        b.addKeyListener(buttonListener);
    }

    @Override
    public void uninstallListeners(AbstractButton b)
    {
        super.uninstallListeners(b);
        b.removeKeyListener(buttonListener);
        // Stops a running animation so the timer no longer calls into this delegate after removal.
        timer.stop();
    }

    public void setState(int newState)
    {
        if (state != newState)
        {
            this.state = newState;
        }
    }

    public int getState()
    {
        return state;
    }

    /**
     * Empty: no focus rectangle is drawn.
     */
    @Override
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
    {
    }

    /**
     * Empty: Metal's pressed fill is skipped, and the pressed look comes only from the thumb skin
     * chosen in update.
     */
    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b)
    {
    }

    @Override
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text)
    {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        FontMetrics fm = g.getFontMetrics();
        int mnemIndex = b.getDisplayedMnemonicIndex();
        ColorUIResource shadowColor = FrameColors.getShadowColor();
        Color highlightColor = UIManager.getColor(strings[1]);
        // Enabled text uses the foreground color plus the shadow and highlight colors, and with
        // toggleFlag clear it stops there. Disabled text is drawn once in the strings[0] color
        // with no second color.
        if (model.isEnabled())
        {
            // normal enabled text
            g.setColor(b.getForeground());
            LafUtils.drawString(g, text, mnemIndex, textRect.x + getTextShiftOffset(),
                textRect.y + fm.getAscent() + getTextShiftOffset(), shadowColor, highlightColor,-1);
            if (!toggleFlag) return;        
        }
        highlightColor = UIManager.getColor(strings[0]);        
        LafUtils.drawString(g, text, mnemIndex, textRect.x + getTextShiftOffset(),
                textRect.y + fm.getAscent() + getTextShiftOffset(), highlightColor, null,-1);
    }

    @Override
    protected BasicButtonListener createButtonListener(AbstractButton b)
    {
        // Kept in a field so the same object can be added and removed as a key listener.
        buttonListener = new ToggleButtonListener(b, strings[16]);
        return buttonListener;
    }

    @Override
    public void update(Graphics g, JComponent c)
    {
        // Read once, so the flip at the end toggles relative to the value this paint started with.
        boolean toggleFlag = ToggleButtonUI.toggleFlag;
        NokiaLookAndFeel.applyRenderingHints(g);
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        ToggleButton tb = (ToggleButton) c;
        boolean isEnabled = model.isEnabled();
        boolean isPressed = state == STATE_PRESSED;
        boolean isReleased = state == STATE_RELEASED;
        Shape oldClip = g.getClip();
        // At rest the thumb snaps to its end (x 2 when pressed, width/2 otherwise) and a 10-pixel
        // strip is clipped off the left or right side. For example, width 100 clips to x 10..100
        // or 0..90. During animation no clip is set and thumbX keeps the timer's value.
        if (!timer.isRunning())
        {
            g.clipRect(isPressed ? 10 : 0, 0, c.getWidth() - 10, c.getHeight());
            thumbX = isPressed ? 2 : c.getWidth() / 2;
        }
        String backgroundId;
        // With toggleFlag clear the first matching branch wins. tb.getState() with an enabled
        // model joins strings[12] with 11 at rest, or with 9 in the pressed or released state.
        // tb.getState() while disabled joins 13 with 10 or 3. Otherwise 8 is joined with 6 or 4.
        selectBackground:
        {
            if (tb.getState())
            {
                if (isEnabled)
                {
                    backgroundId = strings[12] + (!(isPressed || isReleased) ? strings[11] : strings[9]);
                    if (!toggleFlag) break selectBackground;
                }
                backgroundId = strings[13] + (isPressed ? strings[10] : strings[3]);
                if (!toggleFlag) break selectBackground;
            }
            backgroundId = strings[8] + (isEnabled ? strings[6] : strings[4]);
        }
        // Order matters: the background goes first, then paint draws the label inside the clip.
        // The clip is then restored so the thumb, painted last, lies on top across the full width.
        SkinPainter.paintSkin(c, g, backgroundId, LafUtils.getPaintArea(c));
        paint(g, c);
        g.setClip(oldClip);
        // The thumb is inset 1 px from the top, height-4 tall and width/2-2 wide. For example,
        // width 100 and height 30 give 48x26 at x 2 or 50, leaving 2 px at either end. Its skin
        // follows the model's pressed flag, not state.
        SkinPainter.paintSkin(c, g,
                strings[7] + (model.isPressed() ? strings[2] : strings[5]),
                LafUtils.createPaintArea(b, thumbX, 1, c.getWidth() / 2 - 2, c.getHeight() - 4));
        if (LafUtils.flowFlag!=0) 
        	ToggleButtonUI.toggleFlag=!toggleFlag;
    }

    protected int getThumbX()
    {
        return thumbX;
    }

    protected void setThumbX(int thumbX)
    {
        this.thumbX = thumbX;
    }

    private int getStep()
    {
        return step;
    }

    private void setStep(int step)
    {
        this.step = step;
    }

    public Timer getTimer()
    {
        return timer;
    }

    /**
     * Runs once per tick in STATE_SELECTED. For example, thumbX 50 with step 4 reaches 2 after 12
     * ticks, and the next tick sets STATE_PRESSED and stops the timer. The clamp stops a step that
     * does not divide the travel from overshooting.
     */
    private void animateOff()
    {
        final int minThumbPosition = 2;
        if (thumbX <= minThumbPosition)
        {
            setState(ToggleButtonUI.STATE_PRESSED);
            timer.stop();
            return;
        }
        thumbX -= step;
        if (thumbX < minThumbPosition) // this keeps thumb on the right place
        {
            thumbX = minThumbPosition;
        }
    }

    /**
     * Mirrors animateOff for STATE_RELEASED: thumbX grows toward width/2 and is clamped there. The
     * tick after it gets there sets STATE_NORMAL and stops the timer.
     */
    private void animateOn(ToggleButton b)
    {
        int maxThumbPosition = b.getWidth() / 2;
        if (thumbX >= maxThumbPosition)
        {
            setState(ToggleButtonUI.STATE_NORMAL);
            timer.stop();
            return;
        }
        thumbX += step;
        if (thumbX > maxThumbPosition) // this keeps thumb on the right place
        {
            thumbX = maxThumbPosition;
        }
    }

    protected static class ToggleButtonListener extends BasicButtonListener implements KeyListener
    {
        private ToggleButton button;
        private String label;
        /**
         * Property name that makes propertyChange reinstall the label property.
         */
        private static final String propertyKey = decode("");

        // XOR-decodes an obfuscated string constant
        private static String decode(String s)
        {
            char[] chars = s.toCharArray();
            for (int n = 0; n < chars.length; n++)
            {
                int mask;
                switch (n % 5)
                {
                case 0:
                    mask = 107;
                    break;
                case 1:
                    mask = 125;
                    break;
                case 2:
                    mask = 22;
                    break;
                case 3:
                    mask = 62;
                    break;
                default:
                    mask = 37;
                    break;
                }
                chars[n] = (char) (chars[n] ^ mask);
            }
            return new String(chars).intern();
        }

        public ToggleButtonListener(AbstractButton b, String label)
        {
            super(b);
            button = (ToggleButton) b;
            this.label = label;
        }

        /**
        * {@inheritDoc}
        */
        @Override
        public void propertyChange(PropertyChangeEvent e)
        {
            // Every property change, not only propertyKey, ends in revalidate and repaint.
            super.propertyChange(e);
            JComponent c = (JComponent) e.getSource();
            String prop = e.getPropertyName();
            if (propertyKey.equals(prop) && c instanceof AbstractButton)
            {
                LafUtils.installProperty((AbstractButton) c, label);
            }
            c.revalidate();
            c.repaint();
        }

        /**
        * {@inheritDoc}
        */
        public void keyTyped(KeyEvent e)
        {
        }

        /**
        * {@inheritDoc}
        */
        public void keyPressed(KeyEvent e)
        {
        }

        /**
        * {@inheritDoc}
        */
        public void keyReleased(KeyEvent e)
        {
            // Only the release of the space key starts the animation; pressed and typed keys are
            // ignored.
            if (e.getKeyCode() == KeyEvent.VK_SPACE)
            {
                startAnimation();
            }
        }

        /**
        * {@inheritDoc}
        */
        @Override
        public void mouseReleased(MouseEvent e)
        {
            // Overrides the base handler without calling it. For an armed model the animation
            // starts first; with the default button model, setPressed(false) while still armed
            // then fires the action event before the model is disarmed.
            AbstractButton b = (AbstractButton) e.getSource();
            ButtonModel model = b.getModel();
            if (model.isArmed())
            {
                startAnimation();
                model.setPressed(false);
                model.setArmed(false);
				if (!toggleFlag) return;
            }
            model.setPressed(false);
        }

        public void startAnimation()
        {
            boolean toggleFlag = ToggleButtonUI.toggleFlag;
            ToggleButtonUI ui = (ToggleButtonUI) button.getUI();
            Timer timer = ui.getTimer();
            // Ignored while an animation runs or the button is disabled, so clicks during a slide
            // do nothing.
            if (!timer.isRunning() && button.isEnabled())
            {
                prepare:
                {
                    // With toggleFlag clear, STATE_PRESSED snaps the thumb to x 2 and moves to
                    // STATE_RELEASED, while STATE_NORMAL snaps it to width/2 and moves to
                    // STATE_SELECTED; other states return. With toggleFlag set, both cases end in
                    // STATE_SELECTED and return before the timer starts.
                    switch (ui.getState())
                    {
                    case ToggleButtonUI.STATE_NORMAL:
                        break;
                    case ToggleButtonUI.STATE_PRESSED:
                        ui.setThumbX(2);
                        ui.setState(ToggleButtonUI.STATE_RELEASED);
                        if (toggleFlag) break;
                        break prepare;
                    default:
                        return;
                    }
                    ui.setThumbX(button.getWidth() / 2);
                    ui.setState(ToggleButtonUI.STATE_SELECTED);
                    if (toggleFlag) return;
                }
                // For example, width 100 gives a travel of 50 - 2 = 48 px, and 150 / 48 = 3.125
                // rounds up to a step of 4. The step is computed only on first use, so a later
                // resize keeps the old value.
                if (ui.getStep() == 0)
                {
                    ui.setStep((int) Math.ceil(ANIMATION_LENGTH / (button.getWidth() / 2.0 - 2.0)));
                }
                timer.start();
            }
        }
    }

    /**
    * Listener for timer events.
    */
    protected static class AnimationTimerListener implements ActionListener
    {
        private ToggleButton button;

        public AnimationTimerListener(AbstractButton b)
        {
            button = (ToggleButton) b;
        }

        /**
        * {@inheritDoc}
        */
        public void actionPerformed(ActionEvent e)
        {
            // Dispatches on state each tick; other states do nothing, since animateOn/animateOff
            // stop the timer at the ends. With toggleFlag clear, each moving tick repaints.
            boolean toggleFlag = ToggleButtonUI.toggleFlag;
            ToggleButtonUI ui = (ToggleButtonUI) button.getUI();
            switch (ui.getState())
            {
            case ToggleButtonUI.STATE_SELECTED:
                break;
            case ToggleButtonUI.STATE_RELEASED:
                ui.animateOn(button);
                if (toggleFlag) break;
                button.repaint();
                return;
            default:
				return;
            }
            ui.animateOff();
			if (toggleFlag) return;
            button.repaint();
        }
    	
    }
	/**
	 * Entries serve as UIManager color keys, the border key, the installed property label, and the
	 * prefix and suffix fragments that update joins into skin ids.
	 */
	private final static String[] strings = {
	 decode(""),//0
	 decode(""),//1
	 decode(""),//2
	 decode(""),//3
	 decode(""),//4
	 decode(""),//5
	 decode(""),//6
	 decode(""),//7
	 decode(""),//8
	 decode(""),//9
	 decode(""),//10
	 decode(""),//11
	 decode(""),//12
	 decode(""),//13
	 decode(""),//14
	 decode(""),//15
	 decode(""),//16
	};
}
