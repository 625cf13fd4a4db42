/* Part of the stand-in for the Doodle library (not served by any registry): what the doodle view's gestures do. Outside edit mode a drag draws a stroke with the brush
 * or eraser, and with the text or bitmap pen a tap selects the item under it, or drops the
 * selection, or asks the app to create an item there. In edit mode a tap selects, a drag moves
 * the selected item or else the picture, and a pinch zooms the picture (or resizes the selected
 * item when scaling items is on). Only the members the app calls. */
package cn.hzw.doodle;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodleSelectableItem;

public class DoodleOnTouchGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {
    private final DoodleView mDoodle;
    private final ISelectionListener mSelectionListener;
    private IDoodleSelectableItem mSelectedItem;
    private DoodlePath mPath;
    private float mDownX, mDownY;
    private boolean mSupportScaleItem, mScaling;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener listener) {
        mDoodle = doodle;
        mSelectionListener = listener;
    }

    public void setSupportScaleItem(boolean supportScaleItem) {
        mSupportScaleItem = supportScaleItem;
    }

    public IDoodleSelectableItem getSelectedItem() {
        return mSelectedItem;
    }

    /** The listener hears of the old item first, when this one is already the selected item. */
    public void setSelectedItem(IDoodleSelectableItem item) {
        IDoodleSelectableItem old = mSelectedItem;
        mSelectedItem = item;
        if (old != null) {
            old.setSelected(false);
            mSelectionListener.onSelectedItem(mDoodle, old, false);
        }
        if (item != null) {
            item.setSelected(true);
            mSelectionListener.onSelectedItem(mDoodle, item, true);
        }
        mDoodle.refresh();
    }

    /** Puts the picture back fitted in the middle of the view. */
    public void center() {
        mDoodle.center();
    }

    private boolean itemPen() {
        return mDoodle.getPen() == DoodlePen.TEXT || mDoodle.getPen() == DoodlePen.BITMAP;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mPath = null;
        mDownX = e.getX();
        mDownY = e.getY();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mScaling || e2.getPointerCount() > 1) {
            return true;
        }
        float[] to = mDoodle.toBitmap(e2.getX(), e2.getY());
        if (mDoodle.isEditMode()) {
            if (mSelectedItem == null) {
                mDoodle.transform(-distanceX, -distanceY, 1);
            } else {
                float[] from = mDoodle.toBitmap(e2.getX() + distanceX, e2.getY() + distanceY);
                mSelectedItem.move(to[0] - from[0], to[1] - from[1]);
            }
        } else if (!itemPen()) {
            if (mPath == null) {
                float[] start = mDoodle.toBitmap(mDownX, mDownY);
                mPath = new DoodlePath(mDoodle, start[0], start[1]);
                mDoodle.addItem(mPath);
            }
            mPath.lineTo(to[0], to[1]);
            mDoodle.refresh();
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!mDoodle.isEditMode() && !itemPen()) {
            return true;
        }
        float[] p = mDoodle.toBitmap(e.getX(), e.getY());
        IDoodleSelectableItem hit = null;
        for (IDoodleItem item : mDoodle.getAllItem()) {
            if (item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).getBounds().contains(p[0], p[1])) {
                hit = (IDoodleSelectableItem) item;
            }
        }
        if (hit != null || mSelectedItem != null) {
            setSelectedItem(hit);
        } else if (!mDoodle.isEditMode()) {
            mSelectionListener.onCreateSelectableItem(mDoodle, p[0], p[1]);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mScaling = mDoodle.isEditMode();
        return mScaling;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (mSupportScaleItem && mSelectedItem != null) {
            mSelectedItem.setSize(mSelectedItem.getSize() * detector.getScaleFactor());
        } else {
            mDoodle.transform(0, 0, detector.getScaleFactor());
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mScaling = false;
    }

    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }
}
