package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class LikeButton extends FrameLayout implements View.OnClickListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setOnClickListener(this);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setMinimumWidth((int) (24 * getResources().getDisplayMetrics().density));
        setMinimumHeight((int) (24 * getResources().getDisplayMetrics().density));
    }

    public void setLiked(Boolean status) {
        liked = status != null && status;
        invalidate();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        listener = likeListener;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) return;
        setLiked(!liked);
        animate().scaleX(1.2f).scaleY(1.2f).setDuration(120).withEndAction(() -> animate().scaleX(1f).scaleY(1f).setDuration(120));
        if (listener != null) {
            if (liked) listener.liked(this);
            else listener.unLiked(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = Math.min(getWidth(), getHeight()) * 0.7f, cx = getWidth() / 2f, top = (getHeight() - s) / 2f + s * 0.25f;
        heart.reset();
        heart.moveTo(cx, top + s * 0.75f);
        heart.cubicTo(cx - s, top + s * 0.1f, cx - s * 0.35f, top - s * 0.45f, cx, top);
        heart.cubicTo(cx + s * 0.35f, top - s * 0.45f, cx + s, top + s * 0.1f, cx, top + s * 0.75f);
        paint.setStyle(liked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(liked ? 0xFFE53935 : Color.GRAY);
        canvas.drawPath(heart, paint);
    }
}
