/*
 * Tests ContactInformationActivity against the server held by a StoryUser.Session rule, and the
 * text ContactInfo builds for the contact card. A card saved in preferences fills the form when
 * the screen opens. The toolbar's right action turns off when the phone is emptied and back on
 * when it has text again, and clicking it stores the edited card in preferences and sends it to
 * the server, whose data is read back. The saved card is cleared after each test because
 * preferences outlive the activity.
 */
package com.allafen.mystory.oneday.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.extensions.MyContextKt;
import com.allafen.mystory.oneday.extensions.MyPreferencesKt;
import com.allafen.mystory.oneday.model.ContactInfo;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The contact card form opened from the account screen; a save goes to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactInformationActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The rule owns the server; the field below copies the reference when the test instance is
     * built.
     */
    @Rule
    public final StoryUser.Session user = new StoryUser.Session(false);
    private final StandInServer server = user.server;

    @After
    public void forgetContactInfo() {
        MyPreferencesKt.setContactInfo(MyContextKt.getPreferences(context), null);
    }

    @Test
    public void savedContactIsShownAndASaveReachesTheServer() throws Exception {
        // ContactInfo's arguments in order are an id, name, tagline, website, phone, email and a
        // final free-text part, left null here.
        ContactInfo saved = new ContactInfo(11, "Maple House", "Care with heart", "maple.example", "555-123-4567", "info@maple.example", null);
        MyPreferencesKt.setContactInfo(MyContextKt.getPreferences(context), saved);

        ContactInformationActivity activity = Robolectric.buildActivity(ContactInformationActivity.class,
                new Intent(context, ContactInformationActivity.class)).setup().get();
        EditText name = activity.findViewById(R.id.et_contact_name);
        EditText phone = activity.findViewById(R.id.et_contact_phone);
        assertEquals("Maple House", name.getText().toString());
        assertEquals("info@maple.example", ((EditText) activity.findViewById(R.id.et_contact_email)).getText().toString());
        assertTrue(activity.findViewById(R.id.right_tv).isEnabled());

        // The enabled state follows each text change at once, with no focus change or click
        // needed.
        phone.setText("");
        assertFalse(activity.findViewById(R.id.right_tv).isEnabled());
        phone.setText("555-999-0000");
        assertTrue(activity.findViewById(R.id.right_tv).isEnabled());

        activity.findViewById(R.id.right_tv).performClick();
        // The save runs asynchronously and the activity finishes after it, so both the preference
        // and the server are checked only once finishing is seen.
        StoryUser.waitFor(activity::isFinishing);
        assertEquals("555-999-0000", MyPreferencesKt.getContactInfo(MyContextKt.getPreferences(context)).getContactPhone());
        // The server keeps the card under story.contactInfo with PhoneNumber and ContactName keys,
        // so this checks what was sent, not just the local copy.
        JsonObject stored = server.data.getAsJsonObject("story").getAsJsonArray("contactInfo").get(0).getAsJsonObject();
        assertEquals("555-999-0000", stored.get("PhoneNumber").getAsString());
        assertEquals("Maple House", stored.get("ContactName").getAsString());
    }

    @Test
    public void contactCardLinesSkipEmptyParts() {
        // getNameAndTagline joins name and tagline with a newline; getOtherInformation joins
        // phone, email, website and the final part, in that order.
        ContactInfo full = new ContactInfo(1, "Maple House", "Care", "maple.example", "555", "a@b.example", "Open daily");
        assertEquals("Maple House\nCare", full.getNameAndTagline());
        assertEquals("555\na@b.example\nmaple.example\nOpen daily", full.getOtherInformation());
        // Empty strings and nulls are both dropped together with their separators, so only the
        // tagline and only the email remain, with no blank lines.
        ContactInfo sparse = new ContactInfo(1, "", "Care", null, null, "a@b.example", "");
        assertEquals("Care", sparse.getNameAndTagline());
        assertEquals("a@b.example", sparse.getOtherInformation());
    }
}
