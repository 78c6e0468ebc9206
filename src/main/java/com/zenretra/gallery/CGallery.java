/*
 * A Gallery that replaces each fling's measured horizontal speed with a fixed magnitude, so every
 * fling moves it by the same amount regardless of how fast the finger moved.
 */
package com.zenretra.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CGallery extends Gallery
{
    private final int THRESHOLD = 600;

    public CGallery(Context context)
    {
        super(context);
    }

    public CGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CGallery(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2)
    {
        return e2.getX() > e1.getX();
    }

    // 设置滑动阀值
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        int fixedVelocityX;
        // Only the direction comes from the touch points: a move to the right (e2 to the right of
        // e1) gives +600, otherwise -600. velocityY passes through unchanged.
        if (isScrollingLeft(e1, e2))
        {
            fixedVelocityX = THRESHOLD;
        }
        else
        {
            fixedVelocityX = -THRESHOLD;
        }
        return super.onFling(e1, e2, fixedVelocityX, velocityY);
    }

}
