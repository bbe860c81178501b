/*
 * Builds a ReviewViewModel over an in-memory Room database and repositories wired to real API
 * clients, then checks rules that depend only on the values passed in. The before-hook gives each
 * test a new database and model, and the after-hook closes the database, so no test sees another's
 * contacts or text.
 */
package com.allafen.mystory.oneday.sales.ui.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;

import com.allafen.mystory.oneday.controllers.CompilationApi;
import com.allafen.mystory.oneday.controllers.SalesApi;
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2;
import com.allafen.mystory.oneday.repository.ChannelRepository;
import com.allafen.mystory.oneday.repository.CompilationRepository;
import com.allafen.mystory.oneday.repository.MediaRepository;
import com.allafen.mystory.oneday.repository.UserRepository;
import com.allafen.mystory.oneday.sales.database.SalesDatabase;
import com.allafen.mystory.oneday.sales.model.Channel;
import com.allafen.mystory.oneday.sales.model.InvitationModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the review-and-send screen that need no server: text counters, contact names, the invite list. */
@RunWith(RobolectricTestRunner.class)
public class ReviewViewModelTest {

    private SalesDatabase db;
    private ReviewViewModel model;

    @Before
    public void create() {
        Application app = RuntimeEnvironment.getApplication();
        // The database is in memory, so nothing persists between tests; allowMainThreadQueries
        // lets repository calls run on the test thread.
        db = Room.inMemoryDatabaseBuilder(app, SalesDatabase.class).allowMainThreadQueries().build();
        NetworkAvailableInterceptorv2 network = new NetworkAvailableInterceptorv2(app);
        // All three repositories that take SalesApi share this one client, built over the same
        // network interceptor as the CompilationApi client.
        SalesApi api = SalesApi.Companion.invoke(network);
        model = new ReviewViewModel(new MediaRepository(db),
                new CompilationRepository(CompilationApi.Companion.invoke(network), api),
                new UserRepository(api), new ChannelRepository(api));
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Returns a string of n copies of c, used to push the counters past their limits.
     */
    private static String repeat(char c, int n) {
        char[] chars = new char[n];
        Arrays.fill(chars, c);
        return new String(chars);
    }

    /**
     * Builds an InvitationModel from JSON holding only a uuid, a first name and a username. The
     * inputs are spliced in unescaped, so they must not contain quotes.
     */
    private static InvitationModel contact(String uuid, String first, String username) {
        return new Gson().fromJson("{\"userUuid\":\"" + uuid + "\",\"firstname\":\"" + first
                + "\",\"username\":\"" + username + "\"}", InvitationModel.class);
    }

    @Test
    public void textCounters() {
        // All three counters start at zero: the two titles out of 60 and the message out of 250.
        assertEquals("0/60", model.getRemainingVideoTitleMessage());
        assertEquals("0/60", model.getRemainingTitleMessage());
        assertEquals("0/250", model.getRemainingTextMessage());
        // The 75-character story title reads back as 60/60, so the video-title count stops at its
        // limit. The 260-character message shows 260/250, so the message count is not capped.
        model.setStoryTitle(repeat('t', 75));
        model.setCustomTitleMessage(repeat('s', 12));
        model.setVideoMessage(repeat('m', 260));
        assertEquals("60/60", model.getRemainingVideoTitleMessage());
        assertEquals("12/60", model.getRemainingTitleMessage());
        assertEquals("260/250", model.getRemainingTextMessage());
    }

    @Test
    public void selectedContactNames() {
        InvitationModel ann = contact("1", "Ann", "a"), bo = contact("2", "Bo", "b");
        InvitationModel cy = contact("3", "Cy", "c"), di = contact("4", "Di", "d");
        // The naming rule: an empty list gives "no contacts", and one or two contacts are named in
        // full. Beyond two, the first two are named and the rest counted, with "other" singular
        // for one and "others" plural otherwise.
        assertEquals("no contacts", model.getSelectedContactsName(Collections.emptyList()));
        assertEquals("Ann", model.getSelectedContactsName(Collections.singletonList(ann)));
        assertEquals("Ann and Bo", model.getSelectedContactsName(Arrays.asList(ann, bo)));
        assertEquals("Ann, Bo and 1 other", model.getSelectedContactsName(Arrays.asList(ann, bo, cy)));
        assertEquals("Ann, Bo and 2 others", model.getSelectedContactsName(Arrays.asList(ann, bo, cy, di)));
    }

    @Test
    public void editedContactKeepsItsPlaceRulesAndRemovedContactGoes() {
        // The prospect channel's associatedUsername matches Zed's username, and that match is what
        // keeps Zed first in the sorted list.
        Channel prospect = new Gson().fromJson("{\"channelUuid\":\"ch\",\"associatedUsername\":\"zed@mail.example\"}", Channel.class);
        model.getProspectChannel().setValue(prospect);
        InvitationModel bo = contact("2", "Bo", "bo@mail.example");
        bo.setSelectedToShare(true);
        ArrayList<InvitationModel> list = new ArrayList<>(Arrays.asList(
                contact("1", "Cy", "cy@mail.example"), bo, contact("3", "Zed", "zed@mail.example")));
        // The list starts in the order Cy, Bo, Zed, with only Bo selected to share.
        model.setContactList(list);

        // Bo is edited to Al: same selection, sorted by name, the prospect stays first
        InvitationModel al = contact("2", "Al", "al@mail.example");
        // With false, the contact whose uuid is "2" is replaced by Al, who keeps Bo's selected
        // flag. The list is re-sorted to Zed (the prospect), then Al, then Cy.
        model.updateInvitationList(al, "2", false);
        ArrayList<InvitationModel> sorted = model.getContactList();
        assertEquals("Zed", sorted.get(0).getFirstname());
        assertEquals("Al", sorted.get(1).getFirstname());
        assertEquals("Cy", sorted.get(2).getFirstname());
        assertTrue(sorted.get(1).isSelectedToShare());

        // With true, the entry with uuid "1" is removed, so three contacts become two: Zed, then
        // Al.
        model.updateInvitationList(contact("1", "Cy", "cy@mail.example"), "1", true);
        assertEquals(2, model.getContactList().size());
        assertEquals("Al", model.getContactList().get(1).getFirstname());
    }
}
