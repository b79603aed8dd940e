/*
 * Lays out children in one row by named group. addLayoutComponent files each component under a
 * group key, and layoutContainer packs one group from the left edge and one from the right edge
 * and centers a third, pushing the centered group right when it would overlap the left group. A
 * component carrying a particular client property becomes the fill component, which keeps its
 * preferred size and is placed first on the left. With uniform sizing, computeGroupMaxima must run
 * over a group before applyUniformSize, because it leaves that group's largest clamped size in the
 * shared maxWidth and maxHeight fields.
 */
package com.nokia.widgets.layout;

import com.nokia.widgets.util.ApproxUtil;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupedFlowLayout
    implements LayoutManager2
{

    private static final int DEFAULT_HORIZONTAL_MARGIN = 17;
    private static final int DEFAULT_VERTICAL_MARGIN;
    private static final int DEFAULT_GAP = 5;
    private static final Dimension MAX_SIZE;
    public static final String LEADING;
    public static final String TRAILING;
    public static final String CENTER;
    private int gap;
    private int horizontalMargin;
    private int verticalMargin;
    /**
     * Maps each group key to its components in add order; groupFor creates the lists on first use,
     * and they stay in the map even when empty.
     */
    private Map groups;
    private Dimension minimumSize;
    private Dimension maximumSize;
    private boolean uniformSize;
    /**
     * Scratch maxima written by computeGroupMaxima and read by applyUniformSize, valid only for
     * the group scanned last.
     */
    private int maxWidth = 0;
    private int maxHeight = 0;
    /**
     * A value of 0 centers each component within the tallest child's height; any other value
     * aligns tops.
     */
    private int verticalAlignment = 0;
    /**
     * The most recently added component with the fill property; it is left out of the row height
     * and the uniform maxima.
     */
    private Component fillComponent;
    /**
     * When true, the preferred height is 3 pixels shorter.
     */
    private boolean compact = true;
    private static final String keys[];

    /**
     * This constructor turns uniform sizing off; the margin-only and size-only constructors turn
     * it on.
     */
    public GroupedFlowLayout(int hgap, int hmargin, int vmargin, Dimension minSize, Dimension maxSize)
    {
        this(hgap, hmargin, vmargin, minSize, maxSize, false);
    }

    public GroupedFlowLayout(int hgap, int hmargin, int vmargin, Dimension minSize, Dimension maxSize, boolean uniform)
    {
        groups = new HashMap();
        gap = hgap;
        horizontalMargin = hmargin;
        verticalMargin = vmargin;
        minimumSize = minSize;
        maximumSize = maxSize;
        setUniformSize(uniform);
    }

    public GroupedFlowLayout(int hgap, int hmargin, int vmargin)
    {
        this(hgap, hmargin, vmargin, null, null, true);
    }

    public GroupedFlowLayout()
    {
        this(DEFAULT_GAP, DEFAULT_HORIZONTAL_MARGIN, DEFAULT_VERTICAL_MARGIN);
    }

    public GroupedFlowLayout(Dimension minSize, Dimension maxSize)
    {
        this(DEFAULT_GAP, DEFAULT_HORIZONTAL_MARGIN, DEFAULT_VERTICAL_MARGIN, minSize, maxSize, true);
    }

    public GroupedFlowLayout(Dimension minSize, Dimension maxSize, boolean uniform)
    {
        this(DEFAULT_GAP, DEFAULT_HORIZONTAL_MARGIN, DEFAULT_VERTICAL_MARGIN, minSize, maxSize, uniform);
    }

    public void setCompact(boolean c)
    {
        compact = c;
    }

    public void setVerticalAlignment(int alignment)
    {
        verticalAlignment = alignment;
    }

    @Override
    public void addLayoutComponent(String name, Component comp)
    {
        // Delegates with the name as the constraint, so a null name lands in the default group.
        addLayoutComponent(comp, name);
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraints)
    {
        String group = keys[6];
        // Components go to the default group unless they are JComponents with the fill property,
        // which moves them to the fill group; a non-null constraint overrides either choice
        // through its toString, though the component still becomes the fill component.
        if(comp instanceof javax.swing.JComponent && ClientProperties.hasProperty((javax.swing.JComponent)comp, keys[4]))
        {
            group = keys[5];
            fillComponent = comp;
        }
        if(constraints != null)
            group = constraints.toString();
        groupFor(group).add(comp);
    }

    @Override
    public void removeLayoutComponent(Component comp)
    {
        boolean active = FlowControl.active;
        Iterator i = groups.values().iterator();
        // with the flow flag set, the first loop test is skipped and the search does not stop early
        boolean skipCheck = active;
        // Removes comp from the first group list that holds it and stops there, unless the flag is
        // set, in which case every list is searched.
        for(boolean done = false; !done && (skipCheck || i.hasNext());)
        {
            skipCheck = false;
            List components = (List)i.next();
            boolean removed = components.remove(comp);
            done = removed && !active;
        }

        // fillComponent is cleared when comp carries the client property named by keys[0].
        if((comp instanceof javax.swing.JComponent) && ClientProperties.hasProperty((javax.swing.JComponent)comp, keys[0]))
            fillComponent = null;
    }

    /**
     * Returns the list for key, first creating and registering an empty one if it is absent, so
     * the groups map only grows.
     */
    private List<Component> groupFor(Object key)
    {
        List group = null;
        if(!groups.containsKey(key))
        {
            group = new ArrayList();
            groups.put(key, group);
        } else
        {
            group = (List)groups.get(key);
        }
        return group;
    }

    /**
     * Row height for vertical centering is the tallest preferred height among all container
     * children except the fill component, so heights 20 and 30 give 30 and a 24-pixel child is
     * offset by 3.
     */
    private int maxComponentHeight(Container target)
    {
        boolean active = FlowControl.active;
        int height = 0;
        Component components[] = target.getComponents();
        boolean skipCheck = active;
        for(int i = 0; skipCheck || i < components.length; i++)
        {
            skipCheck = false;
            if(components[i] != fillComponent)
                height = Math.max(height, components[i].getPreferredSize().height);
        }

        return height;
    }

    @Override
    public void layoutContainer(Container target)
    {
        boolean active = FlowControl.active;
        Insets insets = target.getInsets();
        // The usable band lies inside the insets and inside the margins on each side.
        int top = insets.top + verticalMargin;
        int left = insets.left + horizontalMargin;
        int right = (target.getWidth() - insets.right) - horizontalMargin;
        int maxHeight = maxComponentHeight(target);
        int leadingWidth = 0;
        List leadingComponents = (List)groups.get(keys[9]);
        if(leadingComponents != null)
        {
            // Maxima must be computed for this group before applyUniformSize reads them below.
            computeGroupMaxima(leadingComponents);
            int y = top;
            if(fillComponent != null)
            {
                // The fill component goes first at its preferred size, and the cursor moves past
                // it plus one gap; the loop below skips it when it meets it, unless the flag is
                // set.
                fillComponent.setSize(fillComponent.getPreferredSize());
                int _y = y;
                if(verticalAlignment == 0)
                    _y += (maxHeight - fillComponent.getHeight()) / 2;
                fillComponent.setLocation(left, _y);
                left += fillComponent.getWidth() + gap;
            }
            boolean skipCheck = active;
            for(Iterator iterator = leadingComponents.iterator(); skipCheck || iterator.hasNext();)
            {
                skipCheck = false;
                Component comp = (Component)iterator.next();
                if(comp == fillComponent && !active)
                    continue;
                Dimension size = applyUniformSize(comp.getPreferredSize());
                int _y = y;
                if(verticalAlignment == 0)
                    _y += (maxHeight - size.height) / 2;
                comp.setBounds(left, _y, size.width, size.height);
                left += size.width + gap;
                // leadingWidth sums only the non-fill components plus one gap each, and later
                // keeps the centered group clear of them.
                leadingWidth += size.width + gap;
            }

        }
        List components = (List)groups.get(keys[7]);
        if(components != null)
        {
            computeGroupMaxima(components);
            int x = right;
            int y = top;
            boolean skipCheck = active;
            // Walks backward so the last-added component lands at the right edge; with right at
            // 300, gap 5 and widths 40 then 60, the 60-wide one goes at 240 and the 40-wide one at
            // 195.
            for(int i = components.size() - 1; skipCheck || i >= 0; i--)
            {
                skipCheck = false;
                Component comp = (Component)components.get(i);
                Dimension size = applyUniformSize(comp.getPreferredSize());
                int _y = y;
                if(verticalAlignment == 0)
                    _y += (maxHeight - size.height) / 2;
                x -= size.width;
                comp.setBounds(x, _y, size.width, size.height);
                // Hidden components still get bounds but leave no gap after them.
                if(comp.isVisible())
                    x -= gap;
            }

        }
        components = (List)groups.get(keys[8]);
        if(components != null)
        {
            computeGroupMaxima(components);
            int totalWidth = 0;
            boolean skipCheck = active;
            for(Iterator iterator = components.iterator(); skipCheck || iterator.hasNext();)
            {
                skipCheck = false;
                Component comp = (Component)iterator.next();
                // totalWidth sums the uniform widths with a gap between neighbours: three 50-pixel
                // components and gap 5 give 160, which starts at 400 / 2 - 80 = 120 in a 400-pixel
                // container.
                totalWidth = (int)(totalWidth + applyUniformSize(comp.getPreferredSize()).getWidth());
                if(iterator.hasNext())
                    totalWidth += gap;
            }

            int x = target.getWidth() / 2 - totalWidth / 2;
            // If the centered start would fall inside the left group, it moves past it:
            // leadingWidth 130, gap 5 and two left components give 130 + 15 = 145.
            if(x < leadingWidth && leadingComponents != null)
                x = leadingWidth + gap * (leadingComponents.size() + 1);
            int y = top;
            skipCheck = active;
            for(Iterator iterator = components.iterator(); skipCheck || iterator.hasNext();)
            {
                skipCheck = false;
                Component comp = (Component)iterator.next();
                Dimension size = applyUniformSize(comp.getPreferredSize());
                int _y = y;
                if(verticalAlignment == 0)
                    _y += (maxHeight - size.height) / 2;
                comp.setBounds(x, _y, size.width, size.height);
                x += size.width + gap;
            }

        }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent)
    {
        boolean active = FlowControl.active;
        Insets insets = parent.getInsets();
        int width = insets.left + insets.right + horizontalMargin * 2;
        // Vertical insets plus both margins, less 3 when compact; with no insets and margin 18
        // that is 36 - 3 = 33.
        int verticalExtra = (insets.top + insets.bottom + verticalMargin * 2) - (compact ? 3 : 0);
        int height = 0;
        int leadingWidth = 0;
        int trailingWidth = 0;
        int centerWidth = 0;
        List components = (List)groups.get(keys[3]);
        if(components != null)
        {
            computeGroupMaxima(components);
            Component comp;
            boolean skipCheck = active;
            for(Iterator iterator = components.iterator(); skipCheck || iterator.hasNext();)
            {
                skipCheck = false;
                comp = (Component)iterator.next();
                Dimension d = comp.getPreferredSize();
                // The fill component contributes its raw preferred size, while all others are made
                // uniform and clamped.
                if(comp != fillComponent)
                    d = applyUniformSize(d);
                height = Math.max(height, d.height);
                leadingWidth += d.width;
                if(iterator.hasNext())
                    leadingWidth += gap;
            }

        }
        width += leadingWidth;
        components = (List)groups.get(keys[2]);
        if(components != null)
        {
            computeGroupMaxima(components);
            Component comp;
            boolean skipCheck = active;
            for(Iterator iterator = components.iterator(); skipCheck || iterator.hasNext();)
            {
                skipCheck = false;
                comp = (Component)iterator.next();
                Dimension d = applyUniformSize(comp.getPreferredSize());
                height = Math.max(height, d.height);
                trailingWidth += d.width;
                if(iterator.hasNext())
                    trailingWidth += gap;
            }

        }
        width += trailingWidth;
        components = (List)groups.get(keys[1]);
        if(components != null)
        {
            computeGroupMaxima(components);
            Component comp;
            boolean skipCheck = active;
            for(Iterator iterator = components.iterator(); skipCheck || iterator.hasNext();)
            {
                skipCheck = false;
                comp = (Component)iterator.next();
                Dimension d = applyUniformSize(comp.getPreferredSize());
                height = Math.max(height, d.height);
                centerWidth += d.width;
                if(iterator.hasNext())
                    centerWidth += gap;
            }

        }
        width += centerWidth;
        // One gap separates each nonempty side group from the rest; with no insets, margins of 17,
        // left width 100, right width 50 and gap 5 the width is 34 + 100 + 50 + 10 = 194.
        if(leadingWidth > 0)
            width += gap;
        if(trailingWidth > 0)
            width += gap;
        // The vertical extra is added only when some component has height, so an empty layout
        // reports height 0 but still reports its horizontal margins.
        if(height > 0)
            height += verticalExtra;
        return new Dimension(width, height);
    }

    private void computeGroupMaxima(List components)
    {
        boolean active = FlowControl.active;
        // With uniform sizing off this returns at once and leaves the old maxima, which
        // applyUniformSize then ignores.
        if(!uniformSize)
            return;
        maxWidth = 0;
        maxHeight = 0;
        Component comp;
        boolean skipCheck = active;
        for(Iterator i = components.iterator(); skipCheck || i.hasNext();)
        {
            skipCheck = false;
            comp = (Component)i.next();
            if(comp != fillComponent)
            {
                Dimension entryPrefSize = clampSize(comp.getPreferredSize());
                maxWidth = Math.max(entryPrefSize.width, maxWidth);
                maxHeight = Math.max(entryPrefSize.height, maxHeight);
            }
        }

    }

    /**
     * Overwrites the given Dimension with the group maxima when uniform, then clamps it, and
     * returns that same object.
     */
    private Dimension applyUniformSize(Dimension prefSize)
    {
        if(uniformSize)
        {
            prefSize.width = maxWidth;
            prefSize.height = maxHeight;
        }
        return clampSize(prefSize);
    }

    /**
     * The maximum is applied before the minimum, so the minimum wins when they conflict: width 120
     * with maximum 100 and minimum 110 ends at 110.
     */
    private Dimension clampSize(Dimension size)
    {
        if(maximumSize != null)
        {
            size.width = Math.min(size.width, maximumSize.width);
            size.height = Math.min(size.height, maximumSize.height);
        }
        if(minimumSize != null)
        {
            size.width = Math.max(size.width, minimumSize.width);
            size.height = Math.max(size.height, minimumSize.height);
        }
        return size;
    }

    @Override
    public Dimension minimumLayoutSize(Container parent)
    {
        // Minimum and preferred sizes are the same.
        return preferredLayoutSize(parent);
    }

    @Override
    public Dimension maximumLayoutSize(Container target)
    {
        return MAX_SIZE;
    }

    @Override
    public float getLayoutAlignmentX(Container target)
    {
        return 0.5F;
    }

    @Override
    public float getLayoutAlignmentY(Container target)
    {
        return 0.5F;
    }

    /**
     * Nothing is cached between passes, because the maxima are recomputed for each group during
     * every layout or size query.
     */
    @Override
    public void invalidateLayout(Container target)
    {
    }

    public void setGap(int g)
    {
        gap = g;
    }

    public int getGap()
    {
        return gap;
    }

    public void setHorizontalMargin(int hmargin)
    {
        horizontalMargin = hmargin;
    }

    public int getHorizontalMargin()
    {
        return horizontalMargin;
    }

    public void setVerticalMargin(int vmargin)
    {
        verticalMargin = vmargin;
    }

    public int getVerticalMargin()
    {
        return verticalMargin;
    }

    public void setUniformSize(boolean uniform)
    {
        uniformSize = uniform;
    }

    public boolean isUniformSize()
    {
        return uniformSize;
    }

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded)
    {
        // Interning makes equal decoded strings one shared instance.
        char chars[] = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 45;
                break;
            case 1:
                key = 23;
                break;
            case 2:
                key = 72;
                break;
            case 3:
                key = 33;
                break;
            default:
                key = 17;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }

    static 
    {
        LEADING = decode("");
        TRAILING = decode("");
        CENTER = decode("");
        // keys holds ten decoded strings used by index, either as client-property names or as
        // group keys.
        keys = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
        };
        // DEFAULT_VERTICAL_MARGIN is 11 in compact mode and 18 otherwise, fixed when the class
        // loads; MAX_SIZE leaves the maximum layout size unbounded.
        DEFAULT_VERTICAL_MARGIN = ApproxUtil.isCompactMode() ? 11 : 18;
        MAX_SIZE = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
}
