/*
 * Shows the refresh drawable spinning at a constant speed, as a loading indicator built from XML.
 */
package com.vallanex.softdiary.view.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.vallanex.softdiary.R;

/**
 * des: 视图加载中自定义View
 */

@SuppressLint("AppCompatCustomView")
public class LoadDialogView extends ImageView {

    public LoadDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attrs is read directly, so a null attrs throws here. The boolean is looked up with no
        // namespace and defaults to false.
        boolean dataSrc = attrs.getAttributeBooleanValue(null,"dataSrc",false);
        if (!dataSrc) {
            setImageResource(R.drawable.refresh);
        }else {
            setImageResource(R.drawable.refresh);
        }
        // The animation starts in the constructor, so the view spins as soon as it is inflated.
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.inter_rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());  //匀速
        startAnimation(rotateAnimation);
    }

}
