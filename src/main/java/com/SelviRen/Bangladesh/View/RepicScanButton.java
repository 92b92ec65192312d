package com.SelviRen.Bangladesh.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.SelviRen.Bangladesh.R;

/**
 * The round scan mark: a scan icon inside a circle. progressAnimation turns the outer circle
 * around its centre, over and over, once it is started.
 */
public class RepicScanButton extends FrameLayout {
    public ImageView progressCircleImage;
    public Animation progressAnimation;

    public RepicScanButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.repicview_scan_button, this, true);
        progressCircleImage = findViewById(R.id.outer_image_view);
        progressAnimation = AnimationUtils.loadAnimation(context, R.anim.repicrotate_around_center);
        progressCircleImage.setAnimation(progressAnimation);
    }
}
