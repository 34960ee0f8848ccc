/*
 * Shows an editable student profile form with three date fields and four photo slots (student,
 * father, mother, guardian), and keeps the chosen dates and image files in fields. A click on a
 * photo slot records which slot is active in image. After the permission check, it opens a
 * camera/gallery menu, and the picked picture goes through cropping and compression in
 * onActivityResult. The result is then loaded into that slot's view and stored as that slot's
 * File. The three date pickers share one Calendar, and each converts its picked day into a
 * displayed and a returned string. Save only returns to StudentProfile; the text fields are bound
 * but not read here.
 */
package com.solmevex.pinkcityschool.profile.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.module.profilelib.CameraIntent;
import com.module.profilelib.bottomsheet.BottomDialog;
import com.module.profilelib.circleimageview.CircleImageView;
import com.module.profilelib.utils.ProjectUtils;
import com.solmevex.pinkcityschool.R;
import com.solmevex.pinkcityschool.base_class.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EditProfileActivity extends BaseActivity {
    /**
     * Built once in onCreate and shared by every photo slot, so the slot a result belongs to is
     * decided only by image, not by which object produced it.
     */
    private CameraIntent cameraIntent;
    /**
     * Only ivProfile takes clicks itself; the father, mother and guardian circles only display
     * results, and their cam icons start the pick.
     */
    CircleImageView ivProfile , ivFather , ivMother , ivGuardian;
    ImageView ivBack , ivFatherCam , ivMotherCam , ivGuardianCam;
    TextView tvAdmissionDate , tvDob , tvAsOnDate , tvSave;
    EditText edtMobile , edtEmail , edtCurrentAddress , edtPermanentAddress , edtBloodGroup , edtHeight , edtWeight , edtStudentHouse , edtPreviousSchool;
    EditText edtNationalIdNo , edtLocalIdNo , edtBankAccount , edtBankName , edtIfsc , edtRte , edtName , edtRollNo , edtClass , edtSection;
    EditText edtAdmissionNo , edtCategory , edtCaste , edtReligion , edtVehicleRoute , edtVehicleNo , edtDriverName , edtDriverContact;
    EditText edtFatherNo , edtFatherJob , edtMotherNo , edtMotherJob , edtGuardianNo , edtGuardianRelation , edtGuardianJob , edtFatherName;
    EditText edtMotherName , edtGuardianName , edtHostel , edtHostelRoomNo , edtHostelRoomType;
    private BottomDialog bottomDialog;
    Context context;
    /**
     * Each slot starts as a File with an empty path and is replaced only when a compressed image
     * for that slot comes back.
     */
    File profileImg = new File("") , fatherImg = new File("") , motherImg = new File("") , guardianImg = new File("");
    /**
     * Request code handed to the permission helper and matched again in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_CODE = 100;
    /**
     * Array order matters: onRequestPermissionsResult reads grant results at indexes 0 and 1 for
     * these two entries.
     */
    String[] permission = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Hold the picked dates in yyyy-MM-dd form, while the text views show dd-MM-yyyy; each stays
     * empty until its picker sets a date.
     */
    String admissionDte = "", birthDte = "", asOnDte = "";
    /**
     * One Calendar shared by all three pickers, so a date set in one becomes the starting date
     * shown by the next picker opened.
     */
    Calendar myCalendar;
    /**
     * Slot tag read by the image callbacks: one of "profile", "father", "mother" or "guardian";
     * any other value loads nothing.
     */
    String image = "profile", TAG = EditProfileActivity.class.getSimpleName();
    // The camera file's name. It is kept with the slot tag when the activity is recreated.
    String imageName = "IMG_" + System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_activity);
        context = this;
        // Restoring the tag and name lets a result that arrives after recreation go to the slot
        // the user chose. It also lets the builder below reuse the file name the camera was told
        // to write. Without the restore, a result would go to the "profile" slot under a fresh
        // name.
        if (savedInstanceState != null) {
            image = savedInstanceState.getString("image");
            imageName = savedInstanceState.getString("imageName");
        }

        myCalendar = Calendar.getInstance();
        // setStatusBarColor and setNavigationBarColor exist from API 21. The flag is what lets the
        // window paint the bars, so the transparent colours show the toolbar_bg background behind
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(this.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.toolbar_bg));
        }

        // A single CameraIntent serves all four image slots. Its file name is computed once, when
        // the activity is first created, and restored when it is recreated.
        cameraIntent = new CameraIntent.Builder()
                .setDirectory(getString(R.string.app_name))
                .setName(imageName)
                .setImageFormat("jpeg")
                .setCropStyle(0)
                .setRotationEnable(true)
                .build(this);

        // Must run after setContentView, since every view lookup in Initialise searches the layout
        // set there.
        Initialise();
    }

    /**
     * Looks up every form view by id, then registers this activity as the click listener for the
     * back, save, date and camera controls; onClick tells them apart by id.
     */
    private void Initialise() {
        ivBack = findViewById(R.id.ivBack);
        ivProfile = findViewById(R.id.ivProfile);
        ivFather = findViewById(R.id.ivFather);
        ivMother = findViewById(R.id.ivMother);
        ivGuardian = findViewById(R.id.ivGuardian);
        ivGuardianCam = findViewById(R.id.ivGuardianCam);
        ivMotherCam = findViewById(R.id.ivMotherCam);
        ivFatherCam = findViewById(R.id.ivFatherCam);
        tvSave = findViewById(R.id.tvSave);
        tvAdmissionDate = findViewById(R.id.tvAdmissionDate);
        tvDob = findViewById(R.id.tvDob);
        tvAsOnDate = findViewById(R.id.tvAsOnDate);
        edtName = findViewById(R.id.edtName);
        edtRollNo = findViewById(R.id.edtRollNo);
        edtClass = findViewById(R.id.edtClass);
        edtSection = findViewById(R.id.edtSection);
        edtAdmissionNo = findViewById(R.id.edtAdmissionNo);
        edtCategory = findViewById(R.id.edtCategory);
        edtCaste = findViewById(R.id.edtCaste);
        edtReligion = findViewById(R.id.edtReligion);
        edtMobile = findViewById(R.id.edtMobile);
        edtEmail = findViewById(R.id.edtEmail);
        edtCurrentAddress = findViewById(R.id.edtCurrentAddress);
        edtPermanentAddress = findViewById(R.id.edtPermanentAddress);
        edtBloodGroup = findViewById(R.id.edtBloodGroup);
        edtHeight = findViewById(R.id.edtHeight);
        edtWeight = findViewById(R.id.edtWeight);
        edtPreviousSchool = findViewById(R.id.edtPreviousSchool);
        edtNationalIdNo = findViewById(R.id.edtNationalIdNo);
        edtLocalIdNo = findViewById(R.id.edtLocalIdNo);
        edtBankAccount = findViewById(R.id.edtBankAccount);
        edtBankName = findViewById(R.id.edtBankName);
        edtIfsc = findViewById(R.id.edtIfsc);
        edtRte = findViewById(R.id.edtRte);
        edtStudentHouse = findViewById(R.id.edtStudentHouse);
        edtVehicleRoute = findViewById(R.id.edtVehicleRoute);
        edtVehicleNo = findViewById(R.id.edtVehicleNo);
        edtDriverName = findViewById(R.id.edtDriverName);
        edtDriverContact = findViewById(R.id.edtDriverContact);
        edtHostel = findViewById(R.id.edtHostel);
        edtHostelRoomNo = findViewById(R.id.edtHostelRoomNo);
        edtHostelRoomType = findViewById(R.id.edtHostelRoomType);
        edtFatherName = findViewById(R.id.edtFatherName);
        edtFatherNo = findViewById(R.id.edtFatherNo);
        edtFatherJob = findViewById(R.id.edtFatherJob);
        edtMotherName = findViewById(R.id.edtMotherName);
        edtMotherNo = findViewById(R.id.edtMotherNo);
        edtMotherJob = findViewById(R.id.edtMotherJob);
        edtGuardianName = findViewById(R.id.edtGuardianName);
        edtGuardianNo = findViewById(R.id.edtGuardianNo);
        edtGuardianRelation = findViewById(R.id.edtGuardianRelation);
        edtGuardianJob = findViewById(R.id.edtGuardianJob);

        // Views not registered here, such as the EditTexts and the three parent photo circles,
        // never reach onClick.
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvAdmissionDate.setOnClickListener(this);
        tvDob.setOnClickListener(this);
        tvAsOnDate.setOnClickListener(this);
        ivProfile.setOnClickListener(this);
        ivFatherCam.setOnClickListener(this);
        ivMotherCam.setOnClickListener(this);
        ivGuardianCam.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each photo case sets image before the permission check. The menu, opened here or later
        // from onRequestPermissionsResult, and the image results all read that tag.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivProfile:
                image = "profile";
                // The menu opens at once only when the helper returns true; otherwise opening
                // depends on onRequestPermissionsResult with PERMISSION_CODE.
                if (ProjectUtils.hasMultiplePermissionInManifest(this, PERMISSION_CODE, permission)) {
                    bottomSheetMenu();
                }
                break;
            case R.id.ivGuardianCam:
                image = "guardian";
                if (ProjectUtils.hasMultiplePermissionInManifest(this, PERMISSION_CODE, permission)) {
                    bottomSheetMenu();
                }
                break;
            case R.id.ivMotherCam:
                image = "mother";
                if (ProjectUtils.hasMultiplePermissionInManifest(this, PERMISSION_CODE, permission)) {
                    bottomSheetMenu();
                }
                break;
            case R.id.ivFatherCam:
                image = "father";
                if (ProjectUtils.hasMultiplePermissionInManifest(this, PERMISSION_CODE, permission)) {
                    bottomSheetMenu();
                }
                break;
            case R.id.tvAdmissionDate:
                // Starts from the shared calendar's current day, month and year; admDte writes the
                // choice back into that calendar.
                DatePickerDialog admDatePicker = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT, admDte, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The max date is the current instant, so days after today cannot be picked for
                // this field.
                admDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                admDatePicker.show();
                break;
            case R.id.tvDob:
                DatePickerDialog brthDatePicker = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT, brthDte, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                brthDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                brthDatePicker.show();
                break;
            case R.id.tvAsOnDate:
                DatePickerDialog asDatePicker = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT, asDte, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                asDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                asDatePicker.show();
                break;
            case R.id.tvSave:
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing StudentProfile in the task is brought
                // forward and activities above it are cleared; finish() then removes this screen.
                startActivity(new Intent(context , StudentProfile.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
        }
    }

    /**
     * Each of the three listeners copies the picked day into myCalendar before calling updateDate,
     * which formats from that calendar. Reversing the order would show the previous date.
     */
    final DatePickerDialog.OnDateSetListener admDte = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            // monthOfYear is zero-based, as Calendar.MONTH is, so it is stored as is; index 2
            // formats as "03".
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            admissionDte = updateDate(tvAdmissionDate);
        }
    };
    final DatePickerDialog.OnDateSetListener brthDte = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            birthDte = updateDate(tvDob);
        }
    };
    final DatePickerDialog.OnDateSetListener asDte = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            asOnDte = updateDate(tvAsOnDate);
        }
    };

    // Shows the date as dd-MM-yyyy and returns it as yyyy-MM-dd
    private String updateDate(TextView textView) {
        // Picking day 7 with month index 2 shows "07-03-" plus the year, split on "-" gives the
        // day, month and year parts, and the return is the year followed by "-03-07".
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        textView.setText(sdf.format(myCalendar.getTime()));
        // Formats the same calendar time again; splitting on the escaped hyphen yields exactly
        // three parts because the pattern holds two hyphens and none of its digits do.
        String[] date = sdf.format(myCalendar.getTime()).split("\\-");
        return date[2] + "-" + date[1] + "-" + date[0];
    }

    /**
     * A new dialog is built each time it is shown. Gallery calls chooseFromGallery and camera
     * calls takePicture; either one hands control to onActivityResult. If that call throws, the
     * trace is printed and no result follows.
     */
    private void bottomSheetMenu() {
        bottomDialog = new BottomDialog.Builder(context)
                .setTitle("Add Image")
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorBlack))
                .onGallery(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(@NonNull BottomDialog dialog) {
                        try {
                            cameraIntent.chooseFromGallery();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .onCamera(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(@NonNull BottomDialog dialog) {
                        try {
                            cameraIntent.takePicture();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                })
                .build();
        bottomDialog.show();
    }

    // Opens the image menu once camera and storage permissions are granted
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes fall through untouched, so only the request started for the photo
        // menu can reopen it here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CODE) {
            // The first branch needs at least two results and both of the first two granted; the
            // second branch rechecks the live permission state for the whole array.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                bottomSheetMenu();

            } else if (ProjectUtils.hasPermissions(this, permission)) {
                // A denial is not asked again: the menu opens only if both are granted by now.
                bottomSheetMenu();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The four ifs are tested one after another on the same call, each against its own request
        // code, so a camera or gallery pick is handled first and its crop result arrives in a
        // later call.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CameraIntent.REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            try {
                // The camera writes to the URI fixed by the builder's directory and name, which is
                // why that name is kept across recreation. The URI is then cropped under
                // REQUEST_CROP_TAKE_PHOTO.
                Uri uri = cameraIntent.getCameraUriPath();
                cameraIntent.startCropping(uri, CameraIntent.REQUEST_CROP_TAKE_PHOTO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This branch checks only for returned data, not resultCode. It expects the crop screen to
        // put the cropped image's URI string under the "resultUri" extra.
        if (requestCode == CameraIntent.REQUEST_CROP_TAKE_PHOTO && data != null) {
            Bundle bundle = data.getExtras();
            Uri croppedUri = Uri.parse(bundle.getString("resultUri"));
            // Compression reports its output through this callback, and only then is the active
            // slot's view and File updated.
            cameraIntent.getCompressedImagePath(croppedUri, new CameraIntent.CompressedImagePath() {
                @Override
                public void getCompressedImagePath(String path) {
                    String uri = "file://" + path;
                    // The tag is read when the callback runs, not when the pick started.
                    if (image.equals("profile")) {
                        Glide.with(context)
                                .load(uri)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_user_round)
                                        .error(R.drawable.ic_user_round))
                                .into(ivProfile);
                        // The slot's File is replaced with the compressed output path. An empty
                        // file is created there only if nothing exists at that path, and an
                        // IOException is just printed.
                        profileImg = new File(path);
                        if (!profileImg.exists()) {
                            try {
                                profileImg.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (image.equals("father")) {
                        Glide.with(context)
                                .load(uri)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_user_round)
                                        .error(R.drawable.ic_user_round))
                                .into(ivFather);
                        fatherImg = new File(path);
                        if (!fatherImg.exists()) {
                            try {
                                fatherImg.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (image.equals("mother")) {
                        Glide.with(context)
                                .load(uri)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_user_round)
                                        .error(R.drawable.ic_user_round))
                                .into(ivMother);
                        motherImg = new File(path);
                        if (!motherImg.exists()) {
                            try {
                                motherImg.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (image.equals("guardian")) {
                        Glide.with(context)
                                .load(uri)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_user_round)
                                        .error(R.drawable.ic_user_round))
                                .into(ivGuardian);

                        guardianImg = new File(path);
                        if (!guardianImg.exists()) {
                            try {
                                guardianImg.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            });
        }
        //Image is picked from gallery and sent to Cropper activity for cropping
        if (requestCode == CameraIntent.REQUEST_GALLERY_PHOTO && resultCode == RESULT_OK) {
            try {
                // Reads the picked image's URI from the returned intent before cropping it.
                Uri imageUri = cameraIntent.getGalleryUriPath(data);
                cameraIntent.startCropping(imageUri, CameraIntent.REQUEST_CROP_GALLERY_PHOTO);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Handles the gallery crop result the same way as the camera crop above: the "resultUri"
        // extra is compressed and the result is sent to the slot named by image.
        if (requestCode == CameraIntent.REQUEST_CROP_GALLERY_PHOTO && data != null) {
            Bundle bundle = data.getExtras();
            Uri croppedUri = Uri.parse(bundle.getString("resultUri"));
            cameraIntent.getCompressedImagePath(croppedUri, new CameraIntent.CompressedImagePath() {
                @Override
                public void getCompressedImagePath(String path) {
                    String uri = "file://" + path;
                    // The slot dispatch, Glide placeholders and File handling match the camera
                    // branch, so a change to one slot's handling must be made in both branches.
                    if (image.equals("profile")) {
                        Glide.with(context)
                                .load(uri)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_user_round)
                                        .error(R.drawable.ic_user_round))
                                .into(ivProfile);
                        profileImg = new File(path);
                        if (!profileImg.exists()) {
                            try {
                                profileImg.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (image.equals("father")) {
                        Glide.with(context)
                                .load(uri)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_user_round)
                                        .error(R.drawable.ic_user_round))
                                .into(ivFather);
                        fatherImg = new File(path);
                        if (!fatherImg.exists()) {
                            try {
                                fatherImg.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (image.equals("mother")) {
                        Glide.with(context)
                                .load(uri)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_user_round)
                                        .error(R.drawable.ic_user_round))
                                .into(ivMother);
                        motherImg = new File(path);
                        if (!motherImg.exists()) {
                            try {
                                motherImg.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (image.equals("guardian")) {
                        Glide.with(context)
                                .load(uri)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_user_round)
                                        .error(R.drawable.ic_user_round))
                                .into(ivGuardian);

                        // As with the other slots, guardianImg keeps its previous File when a
                        // result arrives for a different tag.
                        guardianImg = new File(path);
                        if (!guardianImg.exists()) {
                            try {
                                guardianImg.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            });
        }
    }
    /**
     * Writes under the same two keys that onCreate reads back, so a renamed key here has to be
     * renamed there too.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image", image);
        outState.putString("imageName", imageName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is applied after super.onBackPressed() has started leaving the
        // screen, and finish() then closes it; the back icon goes through this same path.
        overridePendingTransition(R.anim.slide_in_left , R.anim.slide_out_right);
        finish();
    }
}
