/*
 * A custom View that draws three red outlined triangles, each moved down and to the right of the
 * one before.
 */
package com.norvelix.wayangforce.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class DrawableView extends View {
    Context mContext;

    public DrawableView(Context context) {
        super(context);
        this.mContext = context;

    }

    @Override
    protected void onDraw(Canvas canvas) {

       Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.RED);

        // The triangle is built around the origin: apex at (0,-10), base corners at (5,0) and
        // (-5,0).
        Path path = new Path();
        path.moveTo(0, -10);
        path.lineTo(5, 0);
        path.lineTo(-5, 0);
        path.close();

        // Offsets add up on the same path: after (10,40) the apex is at (10,30), after (60,140) it
        // is at (60,130), and after (110,240) it is at (110,230).
        path.offset(10, 40);
        canvas.drawPath(path, paint);

        path.offset(50, 100);
        canvas.drawPath(path, paint);
        
        path.offset(50, 100);
        canvas.drawPath(path, paint);
    }//onDraw()
}
