/*
 * Wraps a platform Dialog that the Builder configures. build hands the Builder to the private
 * constructor, which reads every setting once, inflates the layout, colours the title and both
 * buttons, and pins the window to the bottom at full width. show only displays what the
 * constructor made. Each button's listener dismisses the dialog before it calls that button's
 * callback.
 */
package com.module.profilelib.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.module.profilelib.R;

/**
 * A sheet along the bottom of the window with a title and two buttons, Gallery and Camera. A tap
 * on a button closes the sheet and runs that button's callback.
 */
public class BottomDialog {
    /**
     * The callback runs after the sheet has already been dismissed, and it receives the wrapper
     * rather than the platform Dialog.
     */
    public interface ButtonCallback {
        void onClick(@NonNull BottomDialog dialog);
    }

    private final Dialog dialog;

    private BottomDialog(Builder builder) {
        dialog = new Dialog(builder.context);
        // This must come before setContentView, because the platform rejects a feature request
        // once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bottom_dialog);
        TextView title = dialog.findViewById(R.id.tvTitle);
        title.setText(builder.title);
        // A colour that was never set on the Builder stays 0, which is a fully transparent colour;
        // this holds for the text and the background alike.
        title.setTextColor(builder.textColor);
        button(R.id.btnGallery, builder.textColor, builder.galleryCallback);
        button(R.id.btnCamera, builder.textColor, builder.cameraCallback);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        window.setGravity(Gravity.BOTTOM);
        // Full width with the height wrapped to the content is what makes the bottom-gravity
        // window read as a sheet.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void button(int id, int textColor, final ButtonCallback callback) {
        TextView button = dialog.findViewById(id);
        button.setTextColor(textColor);
        button.setOnClickListener(view -> {
            dialog.dismiss();
            // A button with no callback only closes the sheet.
            if (callback != null) {
                callback.onClick(this);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private int textColor, backgroundColor;
        private ButtonCallback galleryCallback, cameraCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder onGallery(ButtonCallback callback) {
            galleryCallback = callback;
            return this;
        }

        public Builder onCamera(ButtonCallback callback) {
            cameraCallback = callback;
            return this;
        }

        /**
         * Every call builds a new Dialog, so Builder changes made afterwards reach no dialog
         * already built.
         */
        public BottomDialog build() {
            return new BottomDialog(this);
        }
    }
}
