package com.nokia.widgets.ipfield;

import javax.swing.text.PlainDocument;

/**
 * The document of an {@link IpAddressField}: it lets only the text of a
 * partial IPv4 address in, through an {@link IpAddressFilter}.
 */
public class IpAddressDocument extends PlainDocument {

    /**
     * @param field
     *            the field told about refused input
     * @param supportedVersion
     *            the size mode of the field; it does not change what is let in
     */
    public IpAddressDocument(IpAddressField field, int supportedVersion) {
        setDocumentFilter(new IpAddressFilter(field));
    }
}
