/*
 * Provides a password field delegate that paints its own text background and overlay around the
 * standard text painting. It installs a custom caret, a keymap that is wrapped for right-to-left
 * fields, and extra keyboard actions. Listener helpers are created and registered on install, and
 * released in the same set on uninstall.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.CustomKeymap;
import com.nokia.laf.text.TextComponentListeners;
import com.nokia.laf.text.caret.CustomCaret;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.widgets.util.OrientationUtils;

public class PasswordFieldUI extends BasicPasswordFieldUI {

  protected TextComponentListeners textSupport = null;

  protected ComponentHandler handler;

  // UI default and client property keys, stored masked
  private static final String[] KEYS;

  static {
    String[] encoded = { "", "", "" };
    KEYS = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      KEYS[i] = decode(encoded[i]);
    }
  }

  private static String decode(String value) {
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 18;
          break;
        case 1:
          mask = 60;
          break;
        case 2:
          mask = 70;
          break;
        case 3:
          mask = 22;
          break;
        default:
          mask = 36;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * A new delegate per field, because the fields below hold listener objects tied to one
   * component.
   */
  public static ComponentUI createUI(JComponent component) {
    return new PasswordFieldUI();
  }

  @Override
  protected void installDefaults() {
    super.installDefaults();
    // Only when the first client property is unset does the field get the UI default copied in, so
    // a value set explicitly on the component stays.
    if (getComponent().getClientProperty(KEYS[2]) == null) {
      getComponent().putClientProperty(KEYS[0], UIManager.get(KEYS[1]));
    }
    // Being non-opaque makes the inherited paintSafely skip its own background pass, leaving the
    // explicit call in paintSafely as the only one.
    getComponent().setOpaque(false);
  }

  @Override
  protected void installListeners() {
    super.installListeners();
    // These objects are released in uninstallListeners, which dereferences them and so needs this
    // install to have run first.
    textSupport = new TextComponentListeners(getPropertyPrefix(), getComponent());
    ListenerRegistry.getInstance().register(getComponent());
    handler = new ComponentHandler();
    handler.install(getComponent());
  }

  @Override
  protected void installKeyboardActions() {
    super.installKeyboardActions();
    GraphicsUtil.registerKeyboardActions(getComponent());
  }

  @Override
  protected Keymap createKeymap() {
    Keymap keymap = super.createKeymap();

    // The orientation is checked only when the keymap is created, so the wrapper reflects the
    // orientation at that moment.
    if (OrientationUtils.isRightToLeft(getComponent())) {
      keymap = new CustomKeymap(keymap);
    }
    return keymap;
  }

  @Override
  protected void uninstallListeners() {
    super.uninstallListeners();
    textSupport.uninstall(getComponent());
    handler.uninstall(getComponent());
    ListenerRegistry.getInstance().unregister(getComponent());
  }

  @Override
  protected Caret createCaret() {
    return new CustomCaret();
  }

  @Override
  protected void paintSafely(Graphics g) {
    NokiaLookAndFeel.applyRenderingHints(g);

    // The background goes first, the inherited pass then draws text and selection on it, and the
    // overlay is drawn last on top.
    this.paintBackground(g);

    super.paintSafely(g);
    GraphicsUtil.paintTextOverlay(g, getComponent());
  }

  @Override
  protected void paintBackground(Graphics g) {
    GraphicsUtil.paintTextBackground(g, getComponent());
  }
}
