package com.module.profilelib.circleimageview;

import android.content.Context;
import android.util.AttributeSet;

/** A round ImageView; the drawing is de.hdodenhof's CircleImageView. */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
