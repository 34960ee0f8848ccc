/*
 * Drives the photo slots end to end under Robolectric. A tap on a slot opens the menu, and a menu
 * button starts the gallery or camera Intent. The test fakes that app's answer with receiveResult,
 * then runs the crop screen itself from the Intent the activity started and hands the crop result
 * back. The activity then writes a compressed copy and Glide loads it into the slot, which
 * cropAndShow waits for. Permissions are granted before each activity is built, so taps go
 * straight to the menu.
 */
package com.solmevex.pinkcityschool.profile.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.module.profilelib.CropActivity;
import com.solmevex.pinkcityschool.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The photo slots, with the tests playing the gallery app, the camera app and the media provider. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    /**
     * Holds the gallery pictures; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<EditProfileActivity> controller;
    private EditProfileActivity activity;

    /** The media provider that the platform asks to scan the camera's output file. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Whatever the method, this answers with the file Uri of the path passed in arg; the other
         * overrides return empty results.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            result.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return result;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void start() {
        // Granted before the activity is built, so every permission check made from setup onward
        // passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(EditProfileActivity.class).setup();
        activity = controller.get();
    }

    /** A 200x100 JPEG, its left half red and its right half blue. */
    private static void writePicture(File file) throws Exception {
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                // Columns 0 to 99 are red and 100 to 199 are blue, so the crop and rotation checks
                // can tell which half landed where.
                image.setRGB(x, y, x < 100 ? 0xFF0000 : 0x0000FF);
            }
        }
        // JPEG is lossy, so the later colour checks use thresholds rather than exact values.
        ImageIO.write(image, "jpeg", file);
    }

    /** Taps a slot's view, then a menu button, and returns the Intent that it started. */
    private Intent chooseFromMenu(int slotView, int button) {
        activity.findViewById(slotView).performClick();
        // The latest dialog is the menu; its button closes it before the callback starts the
        // Intent read below.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Takes the next started request off the shadow's queue, so each call sees the newest one.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Plays the gallery app: the picture is the pick. Returns the crop screen's Intent. */
    private Intent pickFromGallery(int slotView) throws Exception {
        Intent pick = chooseFromMenu(slotView, com.module.profilelib.R.id.btnGallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = folder.newFile();
        writePicture(picture);
        // receiveResult answers the request made with this Intent, so onActivityResult gets that
        // request's code.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The activity answers a pick by starting the crop screen.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Runs the crop screen from the activity's Intent: Rotate `turns` times, then Crop. */
    private static Intent crop(Intent cropIntent, int turns) {
        // A separate CropActivity is built from that Intent, so its data Uri and extras apply just
        // as they would on a device.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        for (int i = 0; i < turns; i++) {
            // performClick runs the listener even while the button is hidden, so the turns happen
            // whatever the rotation flag says.
            crop.findViewById(com.module.profilelib.R.id.btnRotate).performClick();
        }
        crop.findViewById(com.module.profilelib.R.id.btnCrop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        return shadowOf(crop).getResultIntent();
    }

    /** Hands the crop back to the activity and waits until Glide has shown it in the slot. */
    private void cropAndShow(Intent cropIntent, ImageView slot) throws Exception {
        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, crop(cropIntent, 0));
        // Glide loads off the main thread. The loop runs up to 500 rounds of 20 ms, about 10
        // seconds, and drains the main looper each round so Glide's main-thread callbacks can run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Glide keeps its request under this tag on the view; isComplete means the load has
            // finished.
            Object request = slot.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            if (request instanceof Request && ((Request) request).isComplete()) {
                assertTrue(slot.getDrawable() instanceof BitmapDrawable);
                return;
            }
            Thread.sleep(20);
        }
        fail("the photo was not shown");
    }

    @Test
    public void galleryPhotoIsCroppedCompressedAndShownInItsSlot() throws Exception {
        // Keeps the father slot's placeholder to show that a profile pick leaves the other slots
        // untouched.
        Drawable placeholder = activity.ivFather.getDrawable();
        cropAndShow(pickFromGallery(R.id.ivProfile), activity.ivProfile);
        assertTrue(activity.profileImg.length() > 0);
        // The compressed copy sits in a folder named after the app's name string.
        assertEquals(activity.getString(R.string.app_name), activity.profileImg.getParentFile().getName());
        assertSame(placeholder, activity.ivFather.getDrawable());
    }

    @Test
    public void cameraPhotoIsCroppedCompressedAndShownInItsSlotEvenAfterARecreation() throws Exception {
        // Registered under the media authority, and only for the camera path.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Intent capture = chooseFromMenu(R.id.ivFatherCam, com.module.profilelib.R.id.btnCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output Uri is a file Uri, so its path is where the test, playing the camera app,
        // writes the photo.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writePicture(photo);
        // The result goes to a rebuilt activity, so the capture must still be handled without the
        // instance that started it.
        activity = controller.recreate().get();
        // The camera app returns no data; the photo exists only in the output file.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        cropAndShow(shadowOf(activity).getNextStartedActivityForResult().intent, activity.ivFather);
        assertTrue(activity.fatherImg.length() > 0);
        // The compressed copy is a new file, not the camera's output.
        assertNotEquals(photo, activity.fatherImg);
    }

    @Test
    public void eachSlotGetsAFileOfItsOwnAndACancelledCropChangesNone() throws Exception {
        cropAndShow(pickFromGallery(R.id.ivFatherCam), activity.ivFather);
        cropAndShow(pickFromGallery(R.id.ivMotherCam), activity.ivMother);
        // Two slots filled from two picks must hold two different files.
        assertNotEquals(activity.fatherImg, activity.motherImg);
        assertTrue(activity.fatherImg.exists());

        Drawable placeholder = activity.ivGuardian.getDrawable();
        // Cancelling the crop request must leave the guardian slot's drawable and file as they
        // were.
        shadowOf(activity).receiveResult(pickFromGallery(R.id.ivGuardianCam), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(placeholder, activity.ivGuardian.getDrawable());
        assertEquals("", activity.guardianImg.getPath());
    }

    private static int[] colorsAt(Intent cropResult, int x1, int y1, int x2, int y2) {
        // The crop of the 200x100 picture is its centred 100x100 square, taken from x 50 to 149.
        Bitmap cropped = BitmapFactory.decodeFile(Uri.parse(cropResult.getStringExtra("resultUri")).getPath());
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        return new int[]{cropped.getPixel(x1, y1), cropped.getPixel(x2, y2)};
    }

    private static void assertRedThenBlue(int[] colors) {
        // Loose bounds absorb JPEG colour bleed, and each sampled pixel sits 25 columns or rows
        // away from the seam.
        assertTrue(Color.red(colors[0]) > 200 && Color.blue(colors[0]) < 60);
        assertTrue(Color.blue(colors[1]) > 200 && Color.red(colors[1]) < 60);
    }

    @Test
    public void cropKeepsTheCentredSquareAndRotateTurnsAQuarter() throws Exception {
        // The same pick runs through two fresh crop screens. Unturned, the side is min(200, 100) =
        // 100 and the left edge is (200 - 100) / 2 = 50, so x 25 is source x 75 (red) and x 75 is
        // source x 125 (blue). Turned, the picture is 100x200 and the square starts at y 50, so y
        // 25 and y 75 come from source x 75 and 125.
        Intent cropIntent = pickFromGallery(R.id.ivFatherCam);
        // The centred square of the 200x100 picture: red on its left, blue on its right.
        assertRedThenBlue(colorsAt(crop(cropIntent, 0), 25, 50, 75, 50));
        // A quarter turn clockwise first: red on top, blue below.
        assertRedThenBlue(colorsAt(crop(cropIntent, 1), 50, 25, 50, 75));
    }
}
