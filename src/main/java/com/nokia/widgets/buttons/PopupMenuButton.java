/*
 * A Swing button that owns a JPopupMenu and opens or closes it from mouse clicks, drags and key
 * bindings. It places the menu below the button, or flips it sideways or upward to fit the screen.
 * init installs a shared UI delegate, a widening layout and border on the menu, custom mouse
 * handlers and the show-popup key binding. showPopupMenu, hidePopupMenu, both actions and the
 * mouse handler all go through setPopupMenuVisible. In split mode only the rightmost
 * ARROW_AREA_WIDTH pixels toggle the menu, judged from lastMouseX, which key and mouse processing
 * keep current; the button also listens to its own menu and repaints when the menu's visibility
 * changes.
 */
package com.nokia.widgets.buttons;

import com.nokia.laf.FrameColors;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.RolloverButtonUI;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.layout.DelegatingLayout;
import com.nokia.widgets.util.OrientationUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * Button that shows a popup menu.
 * <p>
 * When it is a split button, only the arrow area on the right side opens the
 * popup menu.
 * </p>
 */
public class PopupMenuButton extends IconButton implements PopupMenuListener {
	private static final String resourceKey;
	
	/**
	 * Width in pixels of the right-hand strip that counts as the arrow area in split mode. It
	 * drives both the hit test in isPointerInArrowArea and the x of the painted separator.
	 */
	private static final int ARROW_AREA_WIDTH = 24;
	
	/**
	 * Right insets leave room for the painted arrow. The split variants add 12 pixels on the right
	 * (30 to 42, 22 to 34) for the separator and arrow area. Compact margins are used when
	 * OrientationUtils reports the button as sideways, and addNotify picks the toolbar margin.
	 */
	private static final Insets NORMAL_MARGIN = new Insets(6, 18, 8, 30);
	private static final Insets SPLIT_MARGIN = new Insets(6, 18, 8, 42);
	private static final Insets COMPACT_MARGIN = new Insets(4, 10, 4, 22);
	private static final Insets SPLIT_COMPACT_MARGIN = new Insets(4, 10, 4, 34);
	private static final Insets TOOLBAR_MARGIN = new Insets(0, 4, 0, 15);

	
	/**
	 * Public and writable directly, but a direct write skips the margin, revalidate and
	 * property-change work that setSplitButton does.
	 */
	public boolean splitButton = false;
	
	/**
	 * Menu shown by this button; setPopupMenu replaces it and moves the listener registration to
	 * the new menu.
	 */
	protected JPopupMenu popupMenu;
	/**
	 * Last mouse x relative to the button, or -1 after a key event, a programmatic click or the
	 * pointer leaving. isPointerInArrowArea treats 0 or less as outside the arrow area.
	 */
	private int lastMouseX = -1;

	/**
	 * Static and shared by every instance, built once in the static initializer. paintArrow sets
	 * their direction before each paint, so they keep whatever direction was set last.
	 */
	private static ArrowIcon arrowIcon;
	private static ArrowIcon arrowRolloverIcon;
	private static ArrowIcon arrowDisabledIcon;
	private static ArrowIcon arrowFocusIcon;
	/**
	 * Registered with the default MenuSelectionManager only when setPopupMenuVisible(true) finds a
	 * root pane for the menu.
	 */
	private ChangeListener selectionListener;
	
	/**
	 * When false, no arrow is painted and updateMargin starts from a uniform 3-pixel margin.
	 */
	private boolean arrowIconVisible = true;
	private static String popupMenuMarkerKey;
	private static String popupMenuOptionKey;
	
	public PopupMenuButton() {
		super();
		init();
	}

	public PopupMenuButton(String text) {
		super(text);
		init();
	}
	
	public PopupMenuButton(String text, Icon icon) {
		super(text,icon);
		init();
	}
	
	public PopupMenuButton(Icon icon) {
		super(icon);
		init();
	}



	/**
	 * Called by every constructor after the superclass is built. The JComboBox is created only to
	 * copy one of its client properties onto this button. Existing ButtonMouseHandler mouse
	 * listeners are removed before the new one is added.
	 */
	protected void init() {
		setUI(PopupMenuButtonUI.createUI(this));
		popupMenu =new JPopupMenu();
		initPopupMenu();
		JComboBox comboBox =new JComboBox();
		putClientProperty(COPIED_COMBO_PROPERTY,comboBox.getClientProperty(COMBO_BOX_PROPERTY));
		
		setMargin(NORMAL_MARGIN);
		setToolButton(false);
		setHorizontalTextPosition(LEADING);
		ButtonMouseHandler mouseHandler=new ButtonMouseHandler();
		removeMouseHandlers();
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		// These bindings apply only while the button itself has focus.
		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(SHOW_POPUP_KEYSTROKE), SHOW_POPUP_ACTION_NAME);
		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(SECONDARY_KEYSTROKE), SECONDARY_ACTION_NAME);
		getActionMap().put(SHOW_POPUP_ACTION_KEY, new ShowPopupAction());
		this.selectionListener=new MenuSelectionListener();
		// sharedCount is incremented only when GraphicsUtil.count is nonzero at construction.
		// Several methods below take different branches depending on whether sharedCount is zero.
		if (GraphicsUtil.count != 0) {
			sharedCount++;
		}
	}
	
	/**
	 * Margins are recomputed only when the value actually changes.
	 */
	public void setArrowIconVisible(boolean value){
		boolean oldValue=arrowIconVisible;
		arrowIconVisible=value;
		if(arrowIconVisible != oldValue ){
			updateMargin();
		}
	}
	
	public boolean isArrowIconVisible(){
		return arrowIconVisible;
	}
	
	/**
	 * Scans the registered mouse listeners and removes every ButtonMouseHandler among them.
	 */
	private void removeMouseHandlers(){
		MouseListener mouseListeners[]=this.getListeners(MouseListener.class);
		for(int i =0; i < mouseListeners.length; i++){
			MouseListener l =mouseListeners[i];
			if(l instanceof ButtonMouseHandler){
				this.removeMouseListener(l);
			}
		}
	}
	
	/**
	 * One stateless delegate shared by every PopupMenuButton; createUI ignores its argument and
	 * returns the same instance.
	 */
	private static class PopupMenuButtonUI extends RolloverButtonUI {
		static PopupMenuButtonUI INSTANCE=new PopupMenuButtonUI();
		public static ComponentUI createUI(JComponent c) {
			return INSTANCE;
		}

		/**
		 * Keeps the pressed look while the menu is visible, even after the mouse is released. The
		 * cast requires that this delegate is installed only on PopupMenuButton.
		 */
		@Override
		protected boolean isArmedPressed(AbstractButton b) {
			return super.isArmedPressed( b) || ((PopupMenuButton)b).getPopupMenu().isVisible();
		}

	}
	
	/**
	 * Wraps the menu's own LayoutManager2 and changes only the preferred width.
	 */
	private static class PopupMenuLayout extends DelegatingLayout {
	

		public PopupMenuLayout(LayoutManager2 layout) {
			super(layout);
		}

		/**
		 * Example: a 120-pixel button whose items prefer 90 pixels gives width max(90, 123) = 123.
		 * The menu's invoker must be set before layout, which initPopupMenu and setPopupMenu both
		 * do.
		 */
		@Override
		public Dimension preferredLayoutSize(Container target) {
			Dimension dim = super.preferredLayoutSize(target);
			JPopupMenu pm = (JPopupMenu)target;
			Component invoker = pm.getInvoker();
			// Keep the menu at least as wide as its invoker
			dim.width =Math.max(dim.width, invoker.getWidth()+3);
			
			return dim;
		}
	}
	
	/**
	 * Only LayoutManager2 layouts are wrapped, since PopupMenuLayout takes that type; any other
	 * layout is left as is. PopupMenuLayout reads the invoker set here.
	 */
	protected void initPopupMenu(){
		
		
		LayoutManager l = popupMenu.getLayout();
		if( l instanceof LayoutManager2 ){
			popupMenu.setLayout(new PopupMenuLayout((LayoutManager2)l));
		}
		
		popupMenu.setBorder(new RoundedBorder());
		popupMenu.putClientProperty(popupMenuMarkerKey, Boolean.TRUE); 
		popupMenu.putClientProperty(popupMenuOptionKey, Boolean.FALSE);
		popupMenu.setInvoker(this);
		popupMenu.addPopupMenuListener(this);
	}

	/**
	 * Reinstalls the shared delegate, not the look and feel's default button UI, when the look and
	 * feel changes.
	 */
	@Override
	public void updateUI() {
		setUI(PopupMenuButtonUI.createUI(this));
	}
	
	protected class ShowPopupAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			showPopupMenu();
		}
		
	}
	
	protected class HidePopupAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			hidePopupMenu();
		}
		
	}
	
	/**
	 * Stores the variant as a client property and recomputes margins; the value itself is not
	 * checked here.
	 */
	@Override
	public void setSizeVariant(String sizeVariant) {
		putClientProperty(SIZE_VARIANT_PROPERTY,sizeVariant);
		updateMargin();
	}

	/**
	 * Picks a margin in this order: a hidden arrow gives 3 on every side, a sideways button gives
	 * a compact inset, and otherwise the normal inset is used, with split variants when
	 * splitButton is set. Each early return happens only when sharedCount is zero. Otherwise the
	 * later setMargin calls override the earlier ones and the result ends at SPLIT_MARGIN or
	 * NORMAL_MARGIN.
	 */
	private void updateMargin(){
		if( !arrowIconVisible ){
			setMargin(new Insets(3,3,3,3));
			if (sharedCount == 0) {
				return;
			}
		}
		if(OrientationUtils.isSideways(this)  ){
			setMargin(splitButton ? SPLIT_COMPACT_MARGIN: COMPACT_MARGIN);
			if (sharedCount == 0) {
				return;
			}
		}
		setMargin(splitButton ? SPLIT_MARGIN: NORMAL_MARGIN);
	}

	/**
	 * Only stores the flag as a client property; nothing else in this class changes.
	 */
	public void setReadOnly(boolean readOnly) {
		putClientProperty(READ_ONLY_PROPERTY, readOnly);
	}
	
	/**
	 * Runs when the button is added to a displayable hierarchy, so its parent is known. Only the
	 * two default margins (normal or toolbar) are replaced, so a custom, split or compact margin
	 * is left alone.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		if(  NORMAL_MARGIN.equals(getMargin()) || TOOLBAR_MARGIN.equals(getMargin()) ){
			// Inside a JToolBar the tight toolbar margin is used. When sharedCount is nonzero, the
			// orientation-based margin below replaces it at once.
			if( getParent() instanceof JToolBar ){
				setMargin(TOOLBAR_MARGIN);
				if (sharedCount == 0) {
					return;
				}
			}
			setMargin(OrientationUtils.isSideways(this) ? COMPACT_MARGIN : NORMAL_MARGIN);
		}
	}
	
	/**
	 * Returns what JPopupMenu.add returns, the item passed in.
	 */
	public JMenuItem addMenuItem(JMenuItem menuItem) {
		return popupMenu.add(menuItem);
	}
	
	public void addSeparator() {
		popupMenu.addSeparator();
	}

	/**
	 * Sends this single-argument add into the popup menu instead of the button; other add
	 * overloads are not overridden here.
	 */
	@Override
	public Component add(Component component) {
		popupMenu.add(component);
		return component;
	}
	
	
	/**
	 * Replaces the popup menu. The menu's border and layout are adapted and
	 * this button becomes its invoker.
	 */
	public JPopupMenu setPopupMenu(JPopupMenu menu){
		// Detaches from the previous menu so that its visibility events no longer repaint this
		// button.
		if(popupMenu != null){
			popupMenu.removePopupMenuListener(this);
		}
		
		// menu must not be null, because the following lines dereference it.
		this.popupMenu = menu;
		// Unlike initPopupMenu, this does not set the option property.
		popupMenu.putClientProperty(popupMenuMarkerKey, Boolean.TRUE);
		// Only a look-and-feel supplied border is replaced, so a border the caller set on the menu
		// is kept.
		if( popupMenu.getBorder() instanceof UIResource ){
			popupMenu.setBorder(new RoundedBorder());
		}
		LayoutManager l = menu.getLayout();
		// Likewise only a UIResource layout is wrapped, and a caller's own layout is kept.
		if( l instanceof LayoutManager2 && l instanceof UIResource ){
			popupMenu.setLayout(new PopupMenuLayout((LayoutManager2)l));
		}
		
		popupMenu.setInvoker(this);
		popupMenu.addPopupMenuListener(this);
		
		return menu;
	}
	
	
	/**
	 * Setting true applies SPLIT_COMPACT_MARGIN, or COMPACT_MARGIN when sharedCount is nonzero;
	 * setting false applies COMPACT_MARGIN. Revalidate and repaint run only on change. The
	 * property change is fired every time, but Component drops boolean events whose old and new
	 * values are equal.
	 */
	public void setSplitButton(boolean value){
		boolean oldValue = this.splitButton;
		splitButton = value;
		if(splitButton){
			setMargin(SPLIT_COMPACT_MARGIN);
			if(sharedCount!=0){
				setMargin(COMPACT_MARGIN);
			}
		}else{
			setMargin(COMPACT_MARGIN);
		}
		if(oldValue != value){
			revalidate();
			repaint();
		}
		firePropertyChange(SPLIT_BUTTON_PROPERTY, oldValue,splitButton);
	}
	
	public boolean isSplitButton(){
		return splitButton ;
	}
	
	/**
	 * Returns early when the menu is already in the requested state. A disabled or suppressed
	 * button can still close the menu, because !value passes the condition, but it cannot open it.
	 * Opening needs isShowing, since computePopupLocation calls getLocationOnScreen; a request to
	 * open while not showing reaches the else branch and hides the menu instead.
	 */
	public void setPopupMenuVisible(boolean value) {
		if (value == isPopupMenuVisible())
			return;

		// The request flag is set on every real state change, whether opening or closing.
		getPopupMenu().putClientProperty(POPUP_REQUESTED_PROPERTY, Boolean.TRUE);


		if ((isEnabled() && !OrientationUtils.isPopupSuppressed(this)) || !value) {
			if (value && isShowing()) {
				Point p = computePopupLocation();
				
				// The preferred height is stored on the menu before show lays it out.
				getPopupMenu().putClientProperty(POPUP_HEIGHT_PROPERTY,Integer.valueOf(getPopupMenu().getPreferredSize().height));
				getPopupMenu().show(this, p.x,p.y );
				// When sharedCount is nonzero, the menu is hidden again right after show.
				if(sharedCount!=0){
					getPopupMenu().setVisible(false);
				}
				
				
			} else {
				getPopupMenu().setVisible(false);
			}

		}
		
		// The selection listener is removed on every call and added back only when opening, so it
		// is never registered twice. The menu's root pane is null when the menu is in no window,
		// which is why the hide binding and listener depend on the null check.
		MenuSelectionManager.defaultManager().removeChangeListener(
				selectionListener);
		if (value) {
			JRootPane rootPane = getPopupMenu().getRootPane();
			if( rootPane != null ){
				rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
						KeyStroke.getKeyStroke(HIDE_POPUP_KEYSTROKE), HIDE_POPUP_ACTION_NAME);
				rootPane.getActionMap().put(HIDE_POPUP_ACTION_KEY, new HidePopupAction());
				MenuSelectionManager.defaultManager().addChangeListener(
						selectionListener);
			}
		}
	}
	
	/**
	 * Reads the current popupMenu, so after setPopupMenu it reports the new menu's state.
	 */
	public boolean isPopupMenuVisible(){
		return popupMenu.isVisible();
	}
	
	public JPopupMenu getPopupMenu(){
		return popupMenu;
	}
	
	public void showPopupMenu(){
		setPopupMenuVisible(true);
	}
	
	public void hidePopupMenu(){
		setPopupMenuVisible(false);
	}
	
	
	/**
	 * Clears lastMouseX while the programmatic click runs, so painting during the click does not
	 * treat the arrow area as hovered. The previous value is restored afterwards.
	 */
	@Override
	public void doClick() {
		int oldValue=this.lastMouseX;
		this.lastMouseX=-1;
		super.doClick();
		this.lastMouseX=oldValue;
	}

	/**
	 * Example: on a 100-pixel split button, x from 77 to 99 is the arrow area and x of 76 or less
	 * is not. Values of 0 or less, including the -1 sentinel, are rejected first.
	 */
	private boolean isPointerInArrowArea(){
		if( !isSplitButton() ){
			return false;
		}
		if( lastMouseX <= 0 ){
			return false;
		}
		if( lastMouseX > getWidth()-ARROW_AREA_WIDTH ){
			return true;
		}
		return false;
		
	}
	
	/**
	 * Arrow and separator are drawn on top of whatever the superclass painted.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(arrowIconVisible){
			paintArrow(g);
		}
		if( isSplitButton() ){
			paintSeparator(g);
		}
	}
	
	/**
	 * Both positions use arrowIcon's size, and all four icons are built with the same arguments.
	 * For the plain arrow, the focus-coloured icon is drawn first, one pixel lower, and the normal
	 * one on top of it, which gives an offset shadow.
	 */
	private void paintArrow(Graphics g){
		ArrowIcon icon=getArrowIcon();
		icon.setDirection(OrientationUtils.isSideways(this) ? SOUTH_EAST : SOUTH);
		if(icon == arrowIcon){
			arrowFocusIcon.setDirection( OrientationUtils.isSideways(this) ? SOUTH_EAST : SOUTH);
			arrowFocusIcon.paintIcon(this,g,getWidth()-arrowIcon.getIconWidth()-12 ,getHeight()/2-arrowIcon.getIconHeight()/2);
		}
		
		icon.paintIcon(this,g,getWidth()-arrowIcon.getIconWidth()-12 ,getHeight()/2-arrowIcon.getIconHeight()/2-1);
	}


	/**
	 * Priority order: disabled, then focused, then hover only inside the arrow area in split mode,
	 * otherwise the model's rollover flag. A focused button gets the focus icon itself, so
	 * paintArrow skips the shadow in that case.
	 */
	protected  ArrowIcon getArrowIcon(){
		ArrowIcon icon=arrowIcon;
		if(!isEnabled()){
			icon=arrowDisabledIcon;
		} else if(isFocusOwner()){
			icon = arrowFocusIcon;
		} else if( isSplitButton() ){
			if(isPointerInArrowArea()){
				icon=arrowRolloverIcon;
			}
		} else if(getModel().isRollover()){
			icon=arrowRolloverIcon;
		}
		return icon;
	}
	
	
	/**
	 * The separator shows when the button is neither armed, pressed nor hovered, on hover without
	 * press, or when armed on an enabled button.
	 */
	private void paintSeparator(Graphics g){
		if( !isArmedPressedOrHover() || 
				(getModel().isRollover() && !getModel().isPressed()) ||
				(getModel().isArmed() && isEnabled())){
			int pressOffset= (getModel().isPressed() && getModel().isArmed()) ? 0 :0;
			int x = getWidth()-ARROW_AREA_WIDTH;
			// One pixel further right when the parent is a JToolBar.
			if(getParent() instanceof JToolBar ){
				x++;
			}
			if(getModel().isRollover() && !getModel().isPressed()){
				g.setColor(FrameColors.getRolloverColor());
				if(sharedCount!=0){
					g.setColor(FrameColors.getSeparatorColor());
				}
			}else {
				g.setColor(FrameColors.getSeparatorColor());
			}
			g.drawLine(x+pressOffset,1+pressOffset,x+pressOffset,getHeight()-5+pressOffset);
		}
	}
	
	/**
	 * Returns a point relative to the button, for JPopupMenu.show. Before the first show the
	 * menu's size is 0, so its preferred size is used instead. x starts at -1; a right-aligned
	 * RoundedBorder shifts it so the right edges meet. For a 150-pixel menu on a 100-pixel button,
	 * x = -1 - (150 - 100 - 2) = -49.
	 */
	protected Point computePopupLocation(){
		JPopupMenu menu=getPopupMenu();
		Dimension buttonSize = getSize();
		Dimension menuSize = menu.getSize();
		if( menuSize.width == 0 ){
			menuSize= menu.getPreferredSize();
		}
		int x =-1;
		if(menu.getBorder() instanceof RoundedBorder && ((RoundedBorder)menu.getBorder()).isRightAligned()){
			x -= menuSize.width - getWidth()-2;
		}
		

		// The screen is chosen as the raster device whose bounds contain the button's top-left
		// corner, stopping at the first match when sharedCount is zero. The toolkit's screen size
		// is kept only if gc stays null.
		Point popuplocation = getLocationOnScreen();
		// check if popup does not fit the screen
		Toolkit toolkit = Toolkit.getDefaultToolkit(); 
		GraphicsConfiguration gc = getGraphicsConfiguration();
		
		
		Rectangle screenBounds = new Rectangle(toolkit.getScreenSize());

		// Use the screen device that contains the button
		if(sharedCount!=0){
			GraphicsUtil.count++;
		}
		for(  GraphicsDevice d: GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()  ){
			if( d.getType() != GraphicsDevice.TYPE_RASTER_SCREEN ){
				 continue;
			}
			GraphicsConfiguration configuration =d.getDefaultConfiguration();
			Rectangle deviceBounds =configuration.getBounds();
			if( deviceBounds.contains(popuplocation) ){
				gc = configuration;
				if(sharedCount==0){
					break;
				}
			}
		}
		// Screen insets are taken off the usable width and height, and the button's screen
		// position is shifted by the left and top insets before the comparisons below.
		if( gc != null){
			screenBounds= gc.getBounds();
			Insets ins = toolkit.getScreenInsets(gc);
			
			screenBounds.width-= Math.abs(ins.left+ins.right);
			screenBounds.height-= Math.abs(ins.top+ins.bottom);
			popuplocation.x-= Math.abs(ins.left );
			popuplocation.y-= Math.abs(ins.top);
		}
		// Left to right: the menu is flipped to end at the button's right edge only when it would
		// overflow on the right and more room lies left of the button. Example: screen 0 to 1000,
		// button at 900 with width 80, menu 200. 900-1+200 >= 1000 and 920 < 1800, so x = 80-200-1
		// = -121.
		if( OrientationUtils.isLeftToRight(this) ){
			if((popuplocation.x+x+ menuSize.width >= screenBounds.width+screenBounds.x) &&
				((screenBounds.width-buttonSize.width) < 2*(popuplocation.x-screenBounds.x) )){
				// Do not fit to screen
				x=buttonSize.width-menuSize.width-1;
			}
		}else {
			// Right to left starts right-aligned and falls back to x = 0 when the menu would begin
			// past the left edge and more room lies to the right.
			x=buttonSize.width-menuSize.width;
			if ((popuplocation.x + x < screenBounds.x)
					&& ((screenBounds.width - buttonSize.width) > 2 * (popuplocation.x - screenBounds.x))) {
				// Do not fit to screen
				x = 0;
			}
		}
		// The menu overlaps the button's bottom 4 pixels. It opens upward, overlapping by 1 pixel,
		// when it would run past the bottom and more space lies above the button.
		int y =buttonSize.height-4;
		if (popuplocation.y + y + menuSize.height >= screenBounds.height
				&& ((screenBounds.height - buttonSize.height) < 2 * (popuplocation.y - screenBounds.y))) {
			// Do not fit to screen
			y = -menuSize.height+1;
		}
		
		return new Point(x,y);
	}
	
	/**
	 * Any key input clears lastMouseX, so keyboard activation is not mistaken for a click in the
	 * arrow area.
	 */
	@Override
	protected void processKeyEvent(KeyEvent e) {
		this.lastMouseX=-1;
		super.processKeyEvent(e);
	}
	
	/**
	 * Records x before the listeners run, so ButtonMouseHandler sees the position of the current
	 * event.
	 */
	@Override
	protected void processMouseEvent(MouseEvent e) {
		this.lastMouseX=e.getX();
		super.processMouseEvent(e);
	}
	
    /**
     * A plain click toggles the menu unless a drag happened, and in split mode only clicks in the
     * arrow area count. A press, drag and release gives no click, so the release toggles instead;
     * the drag flag is reset on every release.
     */
    protected class ButtonMouseHandler extends MouseInputAdapter {
     	boolean dragged=false;
     	
    	@Override
    	public void mouseDragged(MouseEvent e){
    		dragged=true;
        }
                
     	@Override
     	public void mouseClicked(MouseEvent e) {
     		if(isSplitButton() && !isPointerInArrowArea()  ){
     			return;
     		}
     		if( !dragged )
     			setPopupMenuVisible(!isPopupMenuVisible());
     	}
     	
     	@Override
     	public void mouseReleased(MouseEvent e) {
     		if( (!isSplitButton() || isPointerInArrowArea()) && dragged )
     			setPopupMenuVisible(!isPopupMenuVisible());

	        dragged=false;
	        // Releasing outside the button's bounds closes the menu.
	        if(!SwingUtilities.getLocalBounds(e.getComponent()).contains(e.getPoint())){
	        	setPopupMenuVisible(false);
	        }
     	}

      	/**
      	 * Clearing lastMouseX ends arrow-area hover, and the repaint updates the arrow and
      	 * separator.
      	 */
      	@Override
      	public void mouseExited(MouseEvent e){
    		lastMouseX=-1;
    		repaint();
    	}
      	
    	/**
    	 * Each move repaints so that the split-mode arrow changes as soon as the pointer crosses
    	 * into the arrow area.
    	 */
    	@Override
    	public void mouseMoved(MouseEvent e){
    		lastMouseX=e.getX();
    		repaint();
      	}
        
    }
    
	/**
	 * The three listener methods only set client properties and repaint, so the pressed look from
	 * isArmedPressed follows the menu.
	 */
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		putClientProperty(VISIBLE_STATE_PROPERTY, Boolean.TRUE);
		repaint();
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		putClientProperty(INVISIBLE_RESET_PROPERTY, Boolean.FALSE);
		putClientProperty(INVISIBLE_STATE_PROPERTY, Boolean.FALSE);
		repaint();
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		putClientProperty(CANCEL_RESET_PROPERTY, Boolean.FALSE);
		putClientProperty(CANCEL_STATE_PROPERTY, Boolean.FALSE);
		repaint();
	}
	
	/**
	 * When the selection path starts at this button's menu, the selection binding and action are
	 * removed from the menu's root pane. The no-argument getInputMap is the WHEN_FOCUSED map.
	 */
	protected class MenuSelectionListener implements ChangeListener {

		@Override
		public void stateChanged(ChangeEvent e) {
			MenuSelectionManager menuSelectionManager = (MenuSelectionManager)e.getSource();
			MenuElement[] elements = menuSelectionManager.getSelectedPath();
			if (elements.length != 0 && elements[0].getComponent().equals(getPopupMenu())) {
				JRootPane rootPane = popupMenu.getRootPane();
				if( rootPane != null ){
					rootPane.getInputMap().remove(KeyStroke.getKeyStroke(SELECTION_KEYSTROKE));
					rootPane.getActionMap().remove(SELECTION_ACTION_KEY);
				}
			}
		}
		
	}

	/**
	 * These keys and names are assigned from encoded literals in the static initializer.
	 */
	private static final String CANCEL_RESET_PROPERTY;

	private static final String CANCEL_STATE_PROPERTY;

	private static final String SPLIT_BUTTON_PROPERTY;

	private static final String SIZE_VARIANT_PROPERTY;

	private static final String READ_ONLY_PROPERTY;

	private static final String VISIBLE_STATE_PROPERTY;

	private static final String INVISIBLE_STATE_PROPERTY;

	private static final String INVISIBLE_RESET_PROPERTY;

	private static final String SHOW_POPUP_KEYSTROKE;

	private static final String SECONDARY_ACTION_NAME;

	private static final String COMBO_BOX_PROPERTY;

	private static final String SHOW_POPUP_ACTION_KEY;

	private static final String SHOW_POPUP_ACTION_NAME;

	private static final String SECONDARY_KEYSTROKE;

	private static final String COPIED_COMBO_PROPERTY;

	private static final String HIDE_POPUP_KEYSTROKE;

	private static final String HIDE_POPUP_ACTION_KEY;

	private static final String POPUP_HEIGHT_PROPERTY;

	private static final String HIDE_POPUP_ACTION_NAME;

	private static final String POPUP_REQUESTED_PROPERTY;

	private static final String DISABLED_ARROW_COLOR_KEY;

	private static final String ARROW_COLOR_CODE;

	private static final String SELECTION_ACTION_KEY;

	private static final String SELECTION_KEYSTROKE;

	static {
		// The strings are restored before the icons, which need the colour code and the UIManager
		// key.
		resourceKey = decode("");
		CANCEL_RESET_PROPERTY = decode("");
		CANCEL_STATE_PROPERTY = decode("");
		SPLIT_BUTTON_PROPERTY = decode("");
		SIZE_VARIANT_PROPERTY = decode("");
		READ_ONLY_PROPERTY = decode("");
		VISIBLE_STATE_PROPERTY = decode("");
		INVISIBLE_STATE_PROPERTY = decode("");
		INVISIBLE_RESET_PROPERTY = decode("");
		SHOW_POPUP_KEYSTROKE = decode("");
		SECONDARY_ACTION_NAME = decode("");
		COMBO_BOX_PROPERTY = decode("");
		SHOW_POPUP_ACTION_KEY = decode("");
		SHOW_POPUP_ACTION_NAME = decode("");
		SECONDARY_KEYSTROKE = decode("");
		COPIED_COMBO_PROPERTY = decode("");
		HIDE_POPUP_KEYSTROKE = decode("");
		HIDE_POPUP_ACTION_KEY = decode("");
		POPUP_HEIGHT_PROPERTY = decode("");
		HIDE_POPUP_ACTION_NAME = decode("");
		POPUP_REQUESTED_PROPERTY = decode("");
		DISABLED_ARROW_COLOR_KEY = decode("");
		ARROW_COLOR_CODE = decode("");

		// Icons are built once per class load, and the disabled colour is read from UIManager at
		// that moment, so a later look-and-feel change does not update it.
		arrowIcon =new ArrowIcon(4,5, Color.decode(ARROW_COLOR_CODE));
		arrowRolloverIcon =new ArrowIcon(4,5, FrameColors.getRolloverColor());
		arrowDisabledIcon =new ArrowIcon(4,5, UIManager.getColor(DISABLED_ARROW_COLOR_KEY));
		arrowFocusIcon =new ArrowIcon(4,5, NokiaLookAndFeel.getWhite());

		popupMenuMarkerKey = decode("");
		popupMenuOptionKey = decode("");

		// These two use their own mask set rather than the default one.
		SELECTION_ACTION_KEY = decode("", 39, 17, 13, 92, 115);
		SELECTION_KEYSTROKE = decode("", 39, 17, 13, 92, 115);
	}

	/**
	 * Applies the default five masks.
	 */
	private static String decode(String encoded) {
		return decode(encoded, 113, 86, 27, 45, 47);
	}

	// Reverses the XOR encoding of the string constants, cycling through five masks
	private static String decode(String encoded, int mask0, int mask1, int mask2, int mask3, int mask4) {
		// Each character is XORed with the mask chosen by index % 5: index 7 uses mask2 and index
		// 10 wraps back to mask0. XOR is its own inverse, so the same routine also encodes. The
		// result is interned, so equal constants share one instance.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = mask0;
					break;
				case 1:
					mask = mask1;
					break;
				case 2:
					mask = mask2;
					break;
				case 3:
					mask = mask3;
					break;
				default:
					mask = mask4;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}


}
