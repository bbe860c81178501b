/*
 * Robolectric tests of SelectResidentActivity, the screen that chooses who a story is about, run
 * inside a StoryUser session rule. The first test waits for the three list rows, checks their
 * names, then follows the marketing row to the story picker and the toolbar item to
 * CreateResidentActivity. The second test starts from a fresh story database and checks that the
 * fetched residents are written to its user table. The tests read data only through views, started
 * intents and the database's DAOs, and they poll with StoryUser.waitFor because loading is
 * asynchronous.
 */
package com.allafen.mystory.oneday.ui.resident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.database.OneDayDataBase;
import com.allafen.mystory.oneday.database.tables.User;
import com.allafen.mystory.oneday.model.MemberModel;
import com.allafen.mystory.oneday.ui.sharestory.ShareMode;
import com.allafen.mystory.oneday.ui.storypicker.NewStoryPickerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Choosing who a story is about, started from the library's "create story": the community's residents
 * from the stand-in, after the sales-and-marketing entry.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectResidentActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Session rule from StoryUser, built with false. The residents shown here come through it.
     */
    @Rule
    public final StoryUser.Session user = new StoryUser.Session(false);

    /**
     * An exact 1080×1920 measure and layout makes the RecyclerView create holders for its rows,
     * which findViewHolderForAdapterPosition needs.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void listsTheCommunitysResidentsAndTheMarketingEntryLeadsToTheStoryPicker() throws Exception {
        SelectResidentActivity activity = Robolectric.buildActivity(SelectResidentActivity.class,
                new Intent(context, SelectResidentActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.residentRecyclerView);
        // Three rows: the marketing entry first, then the two residents, in the order checked
        // below.
        StoryUser.waitFor(() -> list.getAdapter().getItemCount() == 3);
        layout(list);
        for (int i = 0; i < 3; i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.memberName);
            // Names are trimmed, so whitespace in the bound text does not fail the comparison.
            assertEquals(new String[] {"Sales and Marketing", "Edna Hale", "Walter Brooks"}[i], name.getText().toString().trim());
        }

        // Row 0's button is the marketing entry. It starts the picker with a Member whose
        // isMarketing() is true, and with ShareMode.Marketing.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selectResidentButton).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewStoryPickerActivity.class.getName(), picker.getComponent().getClassName());
        MemberModel.Member member = (MemberModel.Member) picker.getSerializableExtra("memberKey");
        assertTrue(member.isMarketing());
        assertEquals(ShareMode.Marketing, picker.getSerializableExtra("INTENT_EXTRA_SHARE_MODE"));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only if the menu item was handled. The
        // create-resident screen is started without a "memberKey" extra.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.createResidentItem, 0));
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateResidentActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(null, create.getSerializableExtra("memberKey"));
    }

    @Test
    public void theFetchedResidentsAreAddedToTheUserTable() throws Exception {
        // Destroying before getAppDataBase means this test reads a newly built database, not one
        // left by an earlier test.
        OneDayDataBase.Companion.destroyDataBase();
        OneDayDataBase db = OneDayDataBase.Companion.getAppDataBase(context);
        try {
            Robolectric.buildActivity(SelectResidentActivity.class, new Intent(context, SelectResidentActivity.class)).setup();
            // Reads run through StoryUser.offMain, off the main thread. A failed read is rethrown
            // as IllegalStateException, so it fails the test instead of being swallowed.
            StoryUser.waitFor(() -> {
                try {
                    // Two stored users are expected, one for each resident named in the list test.
                    return StoryUser.offMain(() -> db.getUserDao().getAllUser().size()) == 2;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            // Walter Brooks is the user whose id is "21".
            User walter = StoryUser.offMain(() -> db.getUserDao().getAllUser()).stream()
                    .filter(u -> u.getUserId().equals("21")).findFirst().get();
            assertEquals("Brooks", walter.getUserLastName());
        } finally {
            // The finally block closes and drops the database even when an assertion fails, so
            // later tests start from a new one.
            db.close();
            OneDayDataBase.Companion.destroyDataBase();
        }
    }
}
