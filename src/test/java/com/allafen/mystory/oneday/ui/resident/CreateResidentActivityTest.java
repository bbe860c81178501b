package com.allafen.mystory.oneday.ui.resident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.controllers.OneDayAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Creating a resident, opened from the resident list with no member; the save needs the server. */
@RunWith(RobolectricTestRunner.class)
public class CreateResidentActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        StoryUser.signIn(context);
    }

    @After
    public void signOut() {
        StoryUser.signOut(context);
    }

    @Test
    public void aResidentNeedsAFullNameAndAFailedSaveLetsTheUserRetry() throws Exception {
        Intent intent = new Intent(context, CreateResidentActivity.class)
                .putExtra("memberKey", (java.io.Serializable) null)
                .putExtra("PROMPT_PHOTO", false)
                .putExtra("FROM_SHARE", false);
        CreateResidentActivity activity = Robolectric.buildActivity(CreateResidentActivity.class, intent).setup().get();
        assertEquals(context.getString(R.string.createResident),
                ((TextView) activity.findViewById(R.id.titleView)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.createDobTextView).getVisibility());
        View save = activity.findViewById(R.id.createOrUpdateButton);
        View error = activity.findViewById(R.id.validNameErrorTV);

        EditText name = activity.findViewById(R.id.createNameTextView);
        name.setText("Jane");
        save.performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(save.isEnabled());

        name.setText("Jane Doe");
        save.performClick();
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertFalse(save.isEnabled());
        StoryUser.waitFor(save::isEnabled);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void residentNamesNeedTwoAlphabeticWords() {
        assertTrue(OneDayAccount.Companion.isValidName("Jane Doe"));
        assertTrue(OneDayAccount.Companion.isValidName("Mary-Ann St. John"));
        assertFalse(OneDayAccount.Companion.isValidName("Jane"));
        assertFalse(OneDayAccount.Companion.isValidName("Jane  Doe"));
        assertFalse(OneDayAccount.Companion.isValidName("R2 D2"));
    }
}
