/*
 * Robolectric tests of the profile edit screen with no permissions granted. They cover the
 * starting form, the back and save buttons, the three date pickers, and the permission request
 * behind a photo slot's camera icon. JUnit makes a new instance of the class for each test, so
 * each test gets its own freshly set-up activity.
 */
package com.solmevex.pinkcityschool.profile.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.module.profilelib.circleimageview.CircleImageView;
import com.solmevex.pinkcityschool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {
    private final EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();

    /**
     * Counts depth first, including the view itself. A view that is not a ViewGroup counts only
     * itself, so a layout holding two EditTexts plus a frame with one more gives 3.
     */
    private static int count(View view, Class<?> type) {
        int n = type.isInstance(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), type);
            }
        }
        return n;
    }

    @Test
    public void theFormOpensOnTheWindowBackground() {
        // The content frame holds only the inflated layout, so the counts leave out the window
        // decor.
        View root = activity.findViewById(android.R.id.content);
        assertEquals(40, count(root, EditText.class));
        assertEquals(4, count(root, CircleImageView.class));
        for (int id : new int[]{R.id.ivProfile, R.id.ivFather, R.id.ivMother, R.id.ivGuardian}) {
            CircleImageView photo = activity.findViewById(id);
            assertEquals(R.drawable.ic_user_round, shadowOf(photo.getDrawable()).getCreatedFromResId());
        }
        // This is read from the decor view, so it checks the window's background rather than the
        // background of a view in the layout.
        assertEquals(R.drawable.toolbar_bg, shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());
    }

    @Test
    public void backClosesTheScreenWithTheSlide() {
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
        // The shadow records the pair of animations passed to overridePendingTransition.
        assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void eachPickedDateShowsDayFirstIsKeptYearFirstAndOpensTheNextPicker() {
        int[] fields = {R.id.tvAdmissionDate, R.id.tvDob, R.id.tvAsOnDate};
        // DatePicker months count from zero, so {2021, 2, 5} is 5 March 2021, shown as
        // "05-03-2021" and kept as "2021-03-05".
        int[][] dates = {{2021, 2, 5}, {2010, 10, 28}, {2024, 0, 9}};
        String[] shown = {"05-03-2021", "28-11-2010", "09-01-2024"};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(fields[i]).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            DatePicker datePicker = picker.getDatePicker();
            // The maximum date must lie within a minute of now, so no future date can be picked.
            assertTrue(Math.abs(datePicker.getMaxDate() - System.currentTimeMillis()) < 60_000);
            // From the second field on, the latest picker must open on the date picked for the
            // previous field; for example, the birth date picker starts at 2021, month 2, day 5.
            if (i > 0) {
                assertArrayEquals(dates[i - 1], new int[]{datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth()});
            }
            picker.updateDate(dates[i][0], dates[i][1], dates[i][2]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Drains the main looper so that anything posted by the OK click has run before the
            // text is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown[i], ((TextView) activity.findViewById(fields[i])).getText().toString());
        }
        assertEquals("2021-03-05", activity.admissionDte);
        assertEquals("2010-11-28", activity.birthDte);
        assertEquals("2024-01-09", activity.asOnDte);
    }

    @Test
    public void saveOpensTheStudentProfileAndCloses() {
        activity.findViewById(R.id.tvSave).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentProfile.class.getName(), started.getComponent().getClassName());
        // This is an exact comparison, so CLEAR_TOP must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapWithoutPermissionsAsksForBothADenialAsksNoMoreAndTheGrantOpensTheMenu() {
        // Nothing is granted in this class, so the camera icon must ask for permissions before any
        // menu shows.
        activity.findViewById(R.id.ivMotherCam).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(EditProfileActivity.PERMISSION_CODE, request.requestCode);
        assertArrayEquals(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());
        int denied = PackageManager.PERMISSION_DENIED;
        // After a denial, the last request must still be the first one, which shows no second
        // request was made, and no menu may open.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{denied, denied});
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());

        // The permissions are also granted in the shadow application, so a fresh permission check
        // agrees with the result passed in.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{granted, granted});
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // The menu is the library's sheet, found through the library's own title view id.
        assertEquals("Add Image", ((TextView) menu.findViewById(com.module.profilelib.R.id.tvTitle)).getText().toString());
    }
}
