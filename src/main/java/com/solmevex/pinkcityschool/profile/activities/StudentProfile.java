package com.solmevex.pinkcityschool.profile.activities;

import android.app.Activity;

/** The student's profile, opened by Save on the edit screen. */
public class StudentProfile extends Activity {
}
