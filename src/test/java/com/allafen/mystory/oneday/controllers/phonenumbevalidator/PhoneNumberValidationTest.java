/*
 * Tests phone-number validation two ways: through StringExtnsKt.isValidPhoneNo, which picks a
 * validator from the country code stored in the app's preferences, and through validator objects
 * called directly. Every test that goes through the preferences writes the country first with
 * setCountry, because PhoneNumberFactory.getValidator reads it on each call.
 */
package com.allafen.mystory.oneday.controllers.phonenumbevalidator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.allafen.mystory.oneday.extensions.MyContextKt;
import com.allafen.mystory.oneday.extensions.MyPreferencesKt;
import com.allafen.mystory.oneday.extensions.StringExtnsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone-number rules used when contacts and recipients are added, per stored country code. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberValidationTest {
    /**
     * The application context: setCountry writes its preferences, and the factory and the
     * validators read the same ones.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Stores the country code where PhoneNumberFactory.getValidator looks for it. The second test
     * shows this by switching the validator type between calls.
     */
    private void setCountry(String code) {
        MyPreferencesKt.setCountryCode(MyContextKt.getPreferences(context), code);
    }

    @Test
    public void usNumbersNeedTenDigitsOrElevenStartingWithOne() {
        setCountry(PhoneRegion.INSTANCE.getUS());
        // The extension strips the formatting before it checks, so "+1 (555) 123-4567" is checked
        // as the 11 digits 15551234567, which start with 1.
        assertTrue(StringExtnsKt.isValidPhoneNo("+1 (555) 123-4567", context));
        assertTrue(StringExtnsKt.isValidPhoneNo("555-123-4567", context));
        // After stripping this is only 9 digits, so it fails. The next line fails because no
        // digits are left at all.
        assertFalse(StringExtnsKt.isValidPhoneNo("555-123-456", context));
        assertFalse(StringExtnsKt.isValidPhoneNo("no digits", context));
        // Called directly, the validator sees the string exactly as given. Stripping punctuation
        // is left to the caller, so the dotted form below fails.
        USValidator us = new USValidator(context);
        assertTrue(us.isValidPhone("15551234567"));
        // 11 digits are accepted only with a leading 1. Here the 11 digits start with 2, and the
        // next line has only 10 digits but starts with 1.
        assertFalse(us.isValidPhone("25551234567"));
        assertFalse(us.isValidPhone("1555123456"));
        assertFalse(us.isValidPhone("555.123.4567"));
    }

    @Test
    public void unknownCountryUsesUsRulesAndCanadaSharesThem() {
        // A code with no validator of its own falls back to the US rules.
        setCountry("FR");
        assertTrue(PhoneNumberFactory.Companion.getValidator(context) instanceof USValidator);
        setCountry(PhoneRegion.INSTANCE.getCA());
        assertTrue(PhoneNumberFactory.Companion.getValidator(context) instanceof CAValidator);
        // The Canadian validator accepts the same ten-digit form as the US one.
        assertTrue(StringExtnsKt.isValidPhoneNo("(555) 123-4567", context));
    }

    @Test
    public void ukNumbersStartWithSevenOrZeroSeven() {
        setCountry(PhoneRegion.INSTANCE.getGB());
        PhoneNumberInterface uk = PhoneNumberFactory.Companion.getValidator(context);
        assertTrue(uk instanceof UKValidator);
        assertTrue(uk.isValidPhone("07123 456789"));
        assertTrue(uk.isValidPhone("7123456789"));
        // A number starting 01 is refused, and so is an 07 number with one digit too few (10
        // digits in all).
        assertFalse(uk.isValidPhone("01234 567890"));
        assertFalse(uk.isValidPhone("0712345678"));
        assertTrue(StringExtnsKt.isValidPhoneNo("+44 7123 456789", context));
    }

    @Test
    public void ukInputIsSteeredTowardZeroSeven() {
        UKValidator uk = new UKValidator(context);
        // configureStartNumbers returns new text for the field, or null to keep what was typed.
        // "5" is cleared, "7" becomes "07", and "0" and "07" are kept. "01" is cut back to "0".
        assertEquals("", uk.configureStartNumbers("5"));
        assertEquals("07", uk.configureStartNumbers("7"));
        assertNull(uk.configureStartNumbers("0"));
        assertEquals("0", uk.configureStartNumbers("01"));
        assertNull(uk.configureStartNumbers("07"));
        // The US validator does not rewrite this input.
        assertNull(new USValidator(context).configureStartNumbers("5"));
        // Parentheses, spaces and hyphens are removed, leaving only the digits.
        assertEquals("5551234567", PhoneNumberFactory.Companion.removeSpecialChars("(555) 123-4567"));
    }
}
