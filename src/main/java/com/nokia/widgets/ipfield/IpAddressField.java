package com.nokia.widgets.ipfield;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextValidator;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Comparator;

import javax.swing.text.Document;

/**
 * An IP address field is designed for editing IPV4 protocol addresses.
 * <p>
 * The preferred width of the field depends on its size mode, one of MODE_NONE, MODE_SHORT, MODE_MEDIUM and MODE_FULL. The default
 * setting is MODE_NONE. The size mode is set with the supportedVersion property.
 * </p>
 */
public class IpAddressField extends PTextField {
    public static final int MODE_NONE = 0;
    public static final int MODE_SHORT = 1;
    public static final int MODE_MEDIUM = 2;
    public static final int MODE_FULL = 3;
    private static final String firstSpareText;
    private static final String secondSpareText;
    private static final String thirdSpareText;
	
    private int supportedVersion = MODE_NONE;

    private TextValidator inputHandler;

    // sample texts measured for the preferred width of each size mode
    private static final String[] widthTexts;

	static {
		String[] decoded = new String[4];
		String[] slots = decoded;
		int slot = 0;
		String chunk = "";
		String firstText = null;
		String secondText = null;
		String thirdText = null;
		// Begin decoding
		int state = 3;
		decodeLoop: while (true) {
			int stateCopy = state;
			char[] chars = chunk.toCharArray();
			int len = chars.length;
			int pos = 0;
			int end = len;
			char[] buf = chars;
			boolean flag;
			if (len == 1) {
				flag = false;
			} else {
				flag = true;
			}
			while (true) {
				if (flag == false) {
					int idx = pos;
					char[] buf2 = buf;
					for (;;) {
						char ch = buf2[idx];
						switch (pos % 5) {
							case 0:
								buf2[idx] = (char)(ch ^ 0x17);
								break;
							case 1:
								buf2[idx] = (char)(ch ^ 0x12);
								break;
							case 2:
								buf2[idx] = (char)(ch ^ 0x34);
								break;
							case 3:
								buf2[idx] = (char)(ch ^ 0x16);
								break;
							default:
								buf2[idx] = (char)(ch ^ 0x18);
								break;
						}
						pos++;
						int e = end;
						buf2 = buf;
						idx = e;
						if (end != 0) {
							break;
						}
					}
					flag = true;
				} else {
					int e = end;
					if (e <= pos) {
						String s = new String(buf).intern();
						switch (stateCopy) {
							case 0:
								slots[slot] = s;
								slots = decoded;
								slot = 2;
								chunk = "";
								state = 1;
								continue decodeLoop;
							case 1:
								slots[slot] = s;
								slots = decoded;
								slot = 3;
								chunk = "";
								state = 2;
								continue decodeLoop;
							case 2:
								slots[slot] = s;
								widthTexts = decoded;
								comparator = new IpAddressComparator();
								break decodeLoop;
							case 3:
								firstText = s;
								chunk = "";
								state = 4;
								continue decodeLoop;
							case 4:
								secondText = s;
								chunk = "";
								state = 5;
								continue decodeLoop;
							case 5:
								thirdText = s;
								chunk = "";
								state = -1;
								continue decodeLoop;
							default:
								slots[slot] = s;
								slots = decoded;
								slot = 1;
								chunk = "";
								state = 0;
								continue decodeLoop;
						}
					}
					flag = false;
				}
			}
		}
		firstSpareText = firstText;
		secondSpareText = secondText;
		thirdSpareText = thirdText;
	}

    /**
     * Creates a new IP address field with size property set to default NONE value.
     */
    public IpAddressField() {
        this(MODE_NONE);
    }

    /**
     * Creates a new IP address field with size property based on the input arguments.
     * <p>
     * 
     * @param supportedVersion
     *            Determine size based on MODE_NONE, MODE_SHORT, MODE_MEDIUM & MODE_FULL value.
     */
    public IpAddressField(int supportedVersion) {
        super();
        this.supportedVersion = supportedVersion;
        setDocument(createDefaultModel());
        inputHandler = createHandler();
        addValidationListener(inputHandler);
    }

    /**
     * Creates a new IP address field with size property based on supportedVersion argument. The value in the IP address field is specified by the value
     * of a string.
     * <p>
     * 
     * @param value
     * @param supportedVersion
     *            Determine size based on MODE_NONE, MODE_SHORT, MODE_MEDIUM & MODE_FULL value.
     */
    public IpAddressField(String value, int supportedVersion) {
        super(value);
        boolean gbl = IpFieldFilter.globalFlag;
        this.supportedVersion = supportedVersion;
        setDocument(createDefaultModel());
        setText(value);
        inputHandler = createHandler();
        addValidationListener(inputHandler);
        if (gbl) {
            GraphicsUtil.counter = GraphicsUtil.counter + 1;
        }
    }

    /**
     * Creates a new IP address field with size property set to default NONE value. The value in the IP address field is specified by the value of a string.
     * <p>
     * 
     * @param value
     */
    public IpAddressField(String value) {
        this(value, MODE_NONE);
    }

    /**
     * Returns the value in IP address field.
     * <p>
     * 
     * @return This method returns the IP address value in the field.
     */
    public String getAddress() {
        return getText();
    }

    /**
     * Returns the size mode of the field.
     * <p>
     * 
     * @return One of MODE_NONE, MODE_SHORT, MODE_MEDIUM & MODE_FULL.
     */
    public int getSupportedVersion() {
        return supportedVersion;
    }

    /**
     * Sets an IP address value to the field with setText().
     * <p>
     * 
     * @param value
     */
    public void setAddress(String value) {
        setText(value);
    }

    /**
     * Sets the size mode and rebuilds the validator and the document.
     * <p>
     * 
     * @param supportedVersion
     *            Determine size based on MODE_NONE, MODE_SHORT, MODE_MEDIUM & MODE_FULL value.
     */
    public void setSupportedVersion(int supportedVersion) {
        this.supportedVersion = supportedVersion;
        removeValidationListener(inputHandler);

        inputHandler = createHandler();

        addValidationListener(inputHandler);
        setDocument(createDefaultModel());
    }

    /**
     * @return Return maximum dimension of the editor pixel(IP field) by referring to PreferredSize().
     */
    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    /**
     * @return Return minimum dimension of the editor pixel(IP field) by referring to PreferredSize()
     */
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Returns dimension of the editor pixel(IP field) based on the supportedVersion property.
     * 
     * @return Return dimension of the editor pixel(IP field).
     */
    @Override
    public Dimension getPreferredSize() {
    	boolean gbl = IpFieldFilter.globalFlag;
        Dimension size = super.getPreferredSize();

        switch (supportedVersion) {
            case MODE_NONE:
                size.width = getFontMetrics(getFont()).stringWidth(widthTexts[3]);

                if (!gbl) {
                    break;
                }
            case MODE_SHORT:
                size.width = getFontMetrics(getFont()).stringWidth(widthTexts[0]);
                if (!gbl) {
                    break;
                }
            case MODE_FULL:
                size.width = getFontMetrics(getFont()).stringWidth(widthTexts[1]);

                if (!gbl) {
                    break;
                }
            case MODE_MEDIUM:
                size.width = getFontMetrics(getFont()).stringWidth(widthTexts[2]);

                break;
            default:
                break;
        }

        Insets i = getInsets();
        if (i != null) {
            size.width += i.left + i.right + 5;
        }

        return size;
    }

    protected TextValidator createHandler() {
        return new IpAddressValidator(supportedVersion);
    }

    @Override
    protected Document createDefaultModel() {
        return new IpAddressDocument(this, supportedVersion);
    }

    @Override
    protected void configureField() {
        super.configureField();

        // IpField components automatically need to validate on focus lost
        setValidateOnFocusLost(true);
        putClientProperty(LabelTypes.STATUS_COMPARATOR_KEY, comparator);
    }

    private static Comparator<Object> comparator;
}
