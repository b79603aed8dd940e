/*
 * Sorts address strings with IpAddressComparator and expects numeric octet order: 9 comes before
 * 10, and 2 before 10, unlike plain text order.
 */
package com.nokia.widgets.ipfield;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class IpAddressComparatorTest {

	@Test
	public void ordersAddressesByTheValueOfEachOctet() {
		List<Object> addresses = Arrays.<Object> asList("10.0.0.10", "9.255.0.1", "10.0.0.2", "10.0.0");
		Collections.sort(addresses, new IpAddressComparator());
		assertEquals(Arrays.<Object> asList("9.255.0.1", "10.0.0", "10.0.0.2", "10.0.0.10"), addresses);
	}
}
