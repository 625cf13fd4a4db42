/*
 * A TextureView that handles its own touches once enabled. A one-finger drag shifts the pivot
 * within the view, and a two-finger pinch scales both axes between the bounds. A press and release
 * that barely move is reported to an optional click listener. Fields carry the finger count, the
 * last touch point and the pinch spacing from one event to the next.
 */
package cn.selmemex.netclassroom.pano;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

public class ScaleTextureView extends TextureView implements View.OnTouchListener{


    public interface OnClickCanListener{
        public void onclick();
    }

    /**
     * Exclusive upper bound: a computed scale at or above it leaves the current scale unchanged.
     */
    public static final float SCALE_MAX = 8.0f;
    private static final float SCALE_MIN = 1.0f;

    /**
     * Off by default, so touches are not consumed until setIsCanTouch(true) is called.
     */
    private boolean isCanTouch = false;
    /**
     * Finger count: set to 1 on down, raised and lowered on pointer down/up, and cleared on up; it
     * chooses between drag and pinch.
     */
    private int point_num = 0;
    private double oldDist = 0;
    private double moveDist = 0;
    private double moveX = 0;
    private double moveY = 0;
    private double downX = 0;
    private double downY = 0;
    private double moveRawX = 0;
    private double moveRawY = 0;
    /**
     * Raw screen coordinates of the press (x1, y1) and the release (x2, y2), compared to detect a
     * tap.
     */
    private double x1 = 0;
    private double y1 = 0;
    private double x2 = 0;
    private double y2 = 0;
    public OnClickCanListener onClickCanListener = null;
    public ScaleTextureView(Context context) {
        this(context, null);
    }

    public ScaleTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    public void setIsCanTouch(boolean isCanTouch) {
        this.isCanTouch = isCanTouch;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!isCanTouch){
            // Returning false leaves the event unconsumed, so other handlers can receive it.
            return false;
        }
        switch (event.getAction()&MotionEvent.ACTION_MASK) {


            case MotionEvent.ACTION_DOWN: {
                point_num=1;
                downX = event.getX();
                downY = event.getY();
                x1 = event.getRawX();
                y1 = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP:
                point_num = 0;
                downX = 0;
                downY = 0;
                x2 = event.getRawX();
                y2 = event.getRawY();
                // 按下与抬起位置相差很小时视为点击
                double distance = Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2));
                // Press at (100,100), release at (112,116): distance is exactly 20, so not a tap;
                // a 19-pixel offset would be.
                if (distance < 20){
                    if (onClickCanListener != null){
                        onClickCanListener.onclick();
                    }
                    return  false;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if (point_num == 1) {
                    // The pivot shifts by the offset from the previous touch point. Moving the finger right
                    // gives a negative lessX, which moves the pivot left.
                    float lessX =(float)(downX - event.getX());
                    float lessY =(float)(downY - event.getY());
                    moveX = event.getX();
                    moveY = event.getY();
                    moveRawX = event.getRawX();
                    moveRawY = event.getRawY();
                    setSelfPivot(lessX, lessY);
                    downX = moveX;
                    downY = moveY;

                } else if (point_num == 2) {
                    moveDist = spacing(event);
                    // Spacing growth is divided by the view width and added to the current scale:
                    // width 1000, scale 1, spacing +200 gives 1.2.
                    float scale =(float) (getScaleX() + (moveDist - oldDist) / getWidth());
                    oldDist = moveDist;
                    // A scale of exactly 1 leaves the view as is, and anything below 1 snaps to 1.
                    if (scale > SCALE_MIN && scale < SCALE_MAX) {
                        setScale(scale);
                    } else if (scale < SCALE_MIN) {
                        setScale(SCALE_MIN);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // The spacing when the second finger lands is the starting baseline; each move updates it.
                oldDist = spacing(event);
                point_num += 1;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                point_num -= 1;
                break;
        }
        return true;
    }


    /**
     * Caps the shifted pivot by sign: negatives go to 0 and overshoots go to width or height. For
     * example, pivot (500,10) with lessX 30 and lessY -20 gives (530,-10), which becomes (530,0).
     */
    private void setSelfPivot(float lessX, float lessY) {
        float setPivotX = getPivotX() + lessX;
        float setPivotY = getPivotY() + lessY;
        Log.e("ScaleTextureLog", "setPivotX:" + setPivotX
                + "  setPivotY:" + setPivotY
                + "  getWidth:" + getWidth()
                + "  getHeight:" + getHeight());
        if (setPivotX < 0 && setPivotY < 0) {
            setPivotX = 0;
            setPivotY = 0;
        } else if (setPivotX > 0 && setPivotY < 0) {
            if (setPivotX > getWidth())
                setPivotX = getWidth();
            setPivotY = 0;
        } else if (setPivotX < 0 && setPivotY > 0) {
            if (setPivotY > getHeight()) {
                setPivotY = getHeight();
            }
            setPivotX = 0;
        } else {
            if (setPivotX > getWidth())
                setPivotX = getWidth();
            if (setPivotY > getHeight())
                setPivotY = getHeight();
        }
        setPivot(setPivotX, setPivotY);
    }

    private double spacing(MotionEvent event) {
        // Returns 0 unless exactly two pointers are down, so a third finger makes the new baseline
        // 0.
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        } else {
            return 0;
        }
    }





    public void setPivot(float x,float y){
        setPivotX(x);
        setPivotY(y);
    }

    public void setScale(float scale){
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setInitScale(){
        setScaleX(1);
        setScaleY(1);
        // Integer division puts the pivot at the centre, rounded down: a width of 1081 gives 540.
        setPivot(getWidth() / 2, getHeight() / 2);
    }

    public void setOnClickCanListener(OnClickCanListener onClickCanListener) {
        this.onClickCanListener = onClickCanListener;
    }



}
