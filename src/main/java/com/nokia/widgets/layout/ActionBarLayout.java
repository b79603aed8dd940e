/*
 * Lays out an action bar as one row: a leading component near the left edge, up to four slot
 * components right-aligned at fixed offsets from the right margin, and any other children flowing
 * left to right after the leading one. addLayoutComponent and removeLayoutComponent keep the five
 * slot fields in step with the container. layoutContainer reads those fields to pick each child's
 * size and x position and centers every child vertically. When FlowControl.active is set, each
 * slot test falls through to the next one instead of ending the branch.
 */
package com.nokia.widgets.layout;

import com.nokia.widgets.util.ApproxUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

public class ActionBarLayout extends ComponentLayoutBase
{

    public static final Object secondaryKey;
    public static final Object tertiaryKey;
    public static final Object quaternaryKey;
    public static final Object trailingKey;
    public static final Object leadingKey;
    public static final int GAP = 9;
    public static final int verticalPadding;
    public static final int RIGHT_MARGIN = 28;
    public static final int LEFT_MARGIN = 26;
    private Component leadingComponent;
    private Component secondaryComponent;
    private Component tertiaryComponent;
    private Component quaternaryComponent;
    private Component trailingComponent;

    @Override
    public void layoutContainer(Container parent)
    {
        boolean active = FlowControl.active;
        Component components[] = parent.getComponents();
        Insets insets = parent.getInsets();
        int actionBarHeight = parent.getHeight();
        int actionBarWidth = parent.getWidth();
        Dimension maxPrefSize = LayoutUtil.maxPreferredSize(components);
        // x is the flow cursor for children outside the right-hand slots, starting past the left
        // margin and, if present, past the leading component plus one gap.
        int x = LEFT_MARGIN;
        if(leadingComponent != null)
            x += leadingComponent.getPreferredSize().width + GAP;
        // with the flow flag set, the first loop test is skipped
        boolean skipCheck = active;
        for(int i = 0; skipCheck || i < components.length; i++)
        {
            skipCheck = false;
            Component c = components[i];
            // The leading component keeps its own preferred size, and every other child gets the
            // largest preferred size among all children, so the slot components share one size.
            if(c == leadingComponent)
            {
                c.setSize(c.getPreferredSize());
                if(active)
                    c.setSize(maxPrefSize);
            } else
            {
                c.setSize(maxPrefSize);
            }
            // Vertical centering: a 60-pixel bar and a 40-pixel child give y = 10.
            int y = (actionBarHeight - c.getHeight()) / 2;
            int left = insets.left;
            // rightx puts the child flush against the right inset less RIGHT_MARGIN; with width
            // 400, no insets and 50-pixel children it is 400 - 28 - 50 = 322.
            int rightx = actionBarWidth - insets.right - RIGHT_MARGIN - c.getWidth();
            placement:
            {
                if(c == leadingComponent)
                {
                    left += 9;
                    if(!active)
                        break placement;
                }
                if(c == secondaryComponent)
                {
                    // Continuing that example, paddedWidth(50) is 77, so secondary sits at 322 -
                    // 77 - 100 - 9 = 136, tertiary at 322 - 77 - 50 = 195, quaternary at 322 - 9 -
                    // 50 = 263 and trailing at 322.
                    left = (rightx - paddedWidth(maxPrefSize.width)) - 2 * c.getWidth() - GAP;
                    if(!active)
                        break placement;
                }
                if(c == tertiaryComponent)
                {
                    left = rightx - paddedWidth(maxPrefSize.width) - c.getWidth();
                    if(!active)
                        break placement;
                }
                if(c == quaternaryComponent)
                {
                    left = rightx - GAP - c.getWidth();
                    if(!active)
                        break placement;
                }
                if(c == trailingComponent)
                {
                    left = rightx;
                    if(active)
                    {
                        left = x;
                        x += c.getWidth() + GAP;
                    }
                }
                else
                {
                    // Children in no slot take the cursor position and advance it by their width
                    // plus GAP.
                    left = x;
                    x += c.getWidth() + GAP;
                }
            }
            c.setLocation(left, y);
        }
    }

    /**
     * Adds a fixed 27 pixels of padding, so 50 becomes 77.
     */
    private int paddedWidth(int w)
    {
        return w + 18 + 9;
    }

    @Override
    public Dimension preferredLayoutSize(Container parent)
    {
        Dimension size = LayoutUtil.maxPreferredSize(parent.getComponents());
        Insets insets = parent.getInsets();
        int h = size.height;
        if(leadingComponent != null)
            h = Math.max(size.height, leadingComponent.getPreferredSize().height);
        // Height is the tallest child or leading component, plus verticalPadding above and below,
        // plus the vertical insets.
        h += 2 * verticalPadding + insets.top + insets.bottom;
        // Width reserves three slot widths, one padded slot, a gap and the right margin; with
        // 50-pixel children, no insets and no leading component that is 150 + 77 + 9 + 28 = 264.
        int w = 3 * size.width + paddedWidth(size.width) + GAP + RIGHT_MARGIN + insets.left + insets.right;
        if(leadingComponent != null)
            w += leadingComponent.getPreferredSize().width;
        return new Dimension(w, h);
    }

    @Override
    public void removeLayoutComponent(Component comp)
    {
        boolean active = FlowControl.active;
        // Clears whichever slot holds comp; without the flag it returns after the first match, so
        // a component held in several slots stays in the later ones.
        if(comp == leadingComponent)
        {
            leadingComponent = null;
            if(!active)
                return;
        }
        if(comp == secondaryComponent)
        {
            secondaryComponent = null;
            if(!active)
                return;
        }
        if(comp == tertiaryComponent)
        {
            tertiaryComponent = null;
            if(!active)
                return;
        }
        if(comp == quaternaryComponent)
        {
            quaternaryComponent = null;
            if(!active)
                return;
        }
        if(comp == trailingComponent)
            trailingComponent = null;
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraints)
    {
        boolean active = FlowControl.active;
        // Any ButtonComponent takes the leading slot whatever its constraint, and a later
        // component for the same slot replaces the earlier one in that field.
        if(leadingKey.equals(constraints) || comp instanceof com.nokia.widgets.buttons.ButtonComponent)
        {
            leadingComponent = comp;
            if(!active)
                return;
        }
        if(secondaryKey.equals(constraints))
        {
            secondaryComponent = comp;
            if(!active)
                return;
        }
        if(tertiaryKey.equals(constraints))
        {
            tertiaryComponent = comp;
            if(!active)
                return;
        }
        if(quaternaryKey.equals(constraints))
        {
            quaternaryComponent = comp;
            if(!active)
                return;
        }
        if(trailingKey.equals(constraints))
            trailingComponent = comp;
    }

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded)
    {
        // The result is interned, so equal decoded strings are one shared instance.
        char chars[] = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 63;
                break;
            case 1:
                key = 91;
                break;
            case 2:
                key = 91;
                break;
            case 3:
                key = 51;
                break;
            default:
                key = 117;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }

    static 
    {
        secondaryKey = decode("");
        tertiaryKey = decode("");
        quaternaryKey = decode("");
        trailingKey = decode("");
        leadingKey = decode("");
        // verticalPadding is 12 in compact mode and 20 otherwise, fixed once when the class loads.
        verticalPadding = ApproxUtil.isCompactMode() ? 12 : 20;
    }
}
