package com.nokia.widgets.ipfield;

import java.util.Comparator;

/**
 * Orders IPv4 address texts octet by octet, by the value of each octet. A null
 * counts as an empty text; an octet that is not a number is compared as text.
 */
public class IpAddressComparator implements Comparator<Object> {

    public int compare(Object o1, Object o2) {
        String[] octets1 = split(o1);
        String[] octets2 = split(o2);
        int count = Math.min(octets1.length, octets2.length);
        for (int i = 0; i < count; i++) {
            int result = compareOctets(octets1[i], octets2[i]);
            if (result != 0) {
                return result;
            }
        }
        return octets1.length - octets2.length;
    }

    private static String[] split(Object address) {
        return (address == null ? "" : address.toString()).split("\\.", -1);
    }

    private static int compareOctets(String octet1, String octet2) {
        try {
            return Integer.valueOf(octet1).compareTo(Integer.valueOf(octet2));
        } catch (NumberFormatException e) {
            return octet1.compareTo(octet2);
        }
    }
}
