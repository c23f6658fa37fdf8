/*
 * Fixes StringUtil's text rules by example. isEmpty treats the text "null" as empty, and isBlank
 * also treats whitespace as blank. isPhone, isEmail and isUrl reject null and empty input.
 * formatTime shortens a full timestamp to minutes and returns other text as it is.
 */
package com.talratra.engine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringUtilTest {

	@Test
	public void stringRules() {
		// isEmpty: a JSON null read with getString arrives as "null" and counts as empty.
		assertTrue(StringUtil.isEmpty(null));
		assertTrue(StringUtil.isEmpty(""));
		assertTrue(StringUtil.isEmpty("null"));
		// A single space is not empty here; only isBlank treats whitespace as blank.
		assertFalse(StringUtil.isEmpty(" "));
		assertFalse(StringUtil.isEmpty("0"));

		assertTrue(StringUtil.isBlank(null));
		assertTrue(StringUtil.isBlank(" \t\n"));
		assertFalse(StringUtil.isBlank("{\"a\":1}"));

		assertTrue(StringUtil.isPhone("13812345678"));
		assertTrue(StringUtil.isPhone("19912345678"));
		// A number must have exactly 11 digits, all of them digits, and a second digit of 2 is
		// rejected.
		assertFalse(StringUtil.isPhone("12812345678"));
		assertFalse(StringUtil.isPhone("1381234567"));
		assertFalse(StringUtil.isPhone("138123456789"));
		assertFalse(StringUtil.isPhone("1381234567a"));
		assertFalse(StringUtil.isPhone(null));
		assertFalse(StringUtil.isPhone(""));

		assertTrue(StringUtil.isEmail("shop.owner+1@mail.example.com"));
		// A host without a dot is rejected.
		assertFalse(StringUtil.isEmail("shop@localhost"));
		assertFalse(StringUtil.isEmail("13812345678"));
		assertFalse(StringUtil.isEmail(null));

		assertTrue(StringUtil.isUrl("http://api.example:6666/upload/a.jpg"));
		assertTrue(StringUtil.isUrl("HTTPS://img.example/a.png"));
		assertFalse(StringUtil.isUrl("/storage/emulated/0/Cyvenor/DRIVING/small/a.jpg"));
		// Only http and https count, in any letter case; local paths and file URIs do not.
		assertFalse(StringUtil.isUrl("file:///sdcard/a.jpg"));
		assertFalse(StringUtil.isUrl(""));
		assertFalse(StringUtil.isUrl(null));

		// The seconds are dropped. Text that is not a timestamp, even one with a month of 13,
		// comes back unchanged, and null or "null" gives "".
		assertEquals("2024-05-06 07:08", StringUtil.formatTime("2024-05-06 07:08:09"));
		assertEquals("昨天", StringUtil.formatTime("昨天"));
		assertEquals("2024-13-45 07:08:09", StringUtil.formatTime("2024-13-45 07:08:09"));
		assertEquals("", StringUtil.formatTime(null));
		assertEquals("", StringUtil.formatTime("null"));
	}
}
