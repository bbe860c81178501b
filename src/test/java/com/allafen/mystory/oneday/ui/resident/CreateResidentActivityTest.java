/*
 * Exercises CreateResidentActivity with no member to edit. The first test rejects a one-word name,
 * passes in a photo through onActivityResult as the camera would, saves, then checks the new
 * member and the uploaded bytes. The second checks the name rule directly. The third runs the real
 * camera flow through CameraImageActivity and hands its result back. Request code 1004 is also the
 * extra key under which the photo Uri is returned.
 */
package com.allafen.mystory.oneday.ui.resident;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.controllers.OneDayAccount;
import com.allafen.mystory.oneday.ui.camera.CameraImageActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.S3Store;
import standin.StandInServer;

/**
 * Creating a resident, opened from the resident list with no member: the name check, then the save
 * on the stand-in with a camera photo that goes to the S3 store; the photo taken
 * on the camera screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateResidentActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final StoryUser.Session user = new StoryUser.Session(false);
    private final StandInServer server = user.server;

    @Test
    public void aResidentNeedsAFullNameAndIsSavedWithItsPhoto() throws Exception {
        Intent intent = new Intent(context, CreateResidentActivity.class)
                .putExtra("memberKey", (java.io.Serializable) null)
                .putExtra("PROMPT_PHOTO", false)
                .putExtra("FROM_SHARE", false);
        CreateResidentActivity activity = Robolectric.buildActivity(CreateResidentActivity.class, intent).setup().get();
        assertEquals(context.getString(R.string.createResident),
                ((TextView) activity.findViewById(R.id.titleView)).getText().toString());
        // The date-of-birth field is hidden on this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.createDobTextView).getVisibility());
        View save = activity.findViewById(R.id.createOrUpdateButton);
        View error = activity.findViewById(R.id.validNameErrorTV);

        EditText name = activity.findViewById(R.id.createNameTextView);
        name.setText("Jane");
        save.performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        // A rejected name leaves save enabled.
        assertTrue(save.isEnabled());

        File photo = new File(context.getCacheDir(), "photo.jpeg");
        // The photo is a copy of a stub image placed in the cache directory and passed as a file
        // Uri.
        Files.copy(Paths.get("stubs/server/files/story-thumbnail.jpg"), photo.toPath());
        // Calls onActivityResult directly with the same shape of result that CameraImageActivity
        // returns, without opening the camera.
        activity.onActivityResult(1004, Activity.RESULT_OK, new Intent().putExtra("1004", Uri.fromFile(photo)));
        name.setText("Jane Doe");
        save.performClick();
        assertEquals(View.INVISIBLE, error.getVisibility());
        // Save is disabled while the request is in flight, so a second tap cannot send it again.
        assertFalse(save.isEnabled());
        assertTrue(ScreenTestSupport.until(activity::isFinishing));
        // Index 3 is the new member, placed after the members already in the data.
        JsonObject jane = server.data.getAsJsonObject("story").getAsJsonArray("members").get(3).getAsJsonObject();
        // The full name is split at the space into first and last name.
        assertEquals("Jane", jane.get("FirstName").getAsString());
        assertEquals("Doe", jane.get("LastName").getAsString());
        assertEquals("/photos/32.jpeg", jane.get("PhotoPath").getAsString());
        // The photo path and the S3 key share the new member's number, and the uploaded bytes are
        // exactly the file's.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), S3Store.running.get("photos/32.jpeg"));
    }

    @Test
    public void residentNamesNeedTwoAlphabeticWords() {
        assertTrue(OneDayAccount.Companion.isValidName("Jane Doe"));
        assertTrue(OneDayAccount.Companion.isValidName("Mary-Ann St. John"));
        // A single word fails the rule; the three-word hyphenated name above passes.
        assertFalse(OneDayAccount.Companion.isValidName("Jane"));
        // Two spaces between the words fail.
        assertFalse(OneDayAccount.Companion.isValidName("Jane  Doe"));
        // Digits fail even when the text has two words.
        assertFalse(OneDayAccount.Companion.isValidName("R2 D2"));
    }

    @Test
    public void thePhotoTakenWithTheCameraIsShown() throws Exception {
        // The camera permission is granted in advance, so choosing the camera starts the camera
        // screen without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(context, CreateResidentActivity.class)
                .putExtra("memberKey", (java.io.Serializable) null)
                .putExtra("PROMPT_PHOTO", false)
                .putExtra("FROM_SHARE", false);
        CreateResidentActivity activity = Robolectric.buildActivity(CreateResidentActivity.class, intent).setup().get();
        activity.findViewById(R.id.pickImageButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton).performClick();
        // The camera screen is started for a result; its intent is used both to build that screen
        // and to return the result.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CameraImageActivity.class.getName(), open.getComponent().getClassName());

        CameraImageActivity camera = Robolectric.buildActivity(CameraImageActivity.class, open).setup().get();
        View shutter = camera.findViewById(R.id.imageCapture);
        // waitFor repeats the tap until the camera screen finishes, because a capture may not be
        // ready on the first tap.
        StoryUser.waitFor(() -> {
            shutter.performClick();
            return camera.isFinishing();
        });
        Uri photo = shadowOf(camera).getResultIntent().getParcelableExtra("1004");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // Decoding only the bounds reads the saved width without loading the pixels.
        BitmapFactory.decodeFile(photo.getPath(), size);
        assertEquals(1600, size.outWidth);

        ImageView shown = activity.findViewById(R.id.addProfileImage);
        // The drawable shown before the result, kept so that a replacement can be detected.
        Drawable before = shown.getDrawable();
        // Returns the camera's result code and intent to the resident screen, matched to the
        // intent that started the camera.
        shadowOf(activity).receiveResult(open, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        StoryUser.waitFor(() -> shown.getDrawable() != before && shown.getDrawable() instanceof BitmapDrawable);
    }
}
