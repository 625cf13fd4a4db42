/* Part of the stand-in for the Doodle library (not served by any registry): shows the bitmap fitted to the view and turned by the doodle rotation, draws the items on
 * it, and in edit mode lets the picture be moved and zoomed. Touches go to the touch detector.
 * The zoomer (magnifier) of the library is not drawn. Only the members the app calls. */
package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;
import cn.hzw.doodle.core.IDoodleShape;
import cn.hzw.doodle.core.IDoodleTouchDetector;

public class DoodleView extends View implements IDoodle {
    final Bitmap mBitmap;
    IDoodleShape mShape = DoodleShape.HAND_WRITE;
    private final IDoodleListener mListener;
    private IDoodleTouchDetector mDetector;
    private final List<IDoodleItem> mItems = new ArrayList<>();
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private final Paint mFramePaint = new Paint();
    private IDoodlePen mPen = DoodlePen.BRUSH;
    private IDoodleColor mColor = new DoodleColor(Color.RED);
    private float mSize, mFitScale = 1, mScale = 1, mTransX, mTransY, mMinScale = 0.25f, mMaxScale = 5;
    private int mRotation;
    private boolean mEditMode, mDrawableOutside, mReady;

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener) {
        this(context, bitmap, listener, null);
    }

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener, IDoodleTouchDetector defaultDetector) {
        super(context);
        mBitmap = bitmap;
        mListener = listener;
        mDetector = defaultDetector;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.GRAY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateMatrix();
        if (!mReady) {
            mReady = true;
            mSize = 3 * getUnitSize();
            mListener.onReady(this);
        }
    }

    private void updateMatrix() {
        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();
        boolean turned = Math.round(mRotation / 90f) % 2 == 1;
        mFitScale = Math.min(getWidth() / (float) (turned ? bh : bw), getHeight() / (float) (turned ? bw : bh));
        mMatrix.setTranslate(-bw / 2f, -bh / 2f);
        mMatrix.postScale(mFitScale * mScale, mFitScale * mScale);
        mMatrix.postRotate(mRotation);
        mMatrix.postTranslate(getWidth() / 2f + mTransX, getHeight() / 2f + mTransY);
        mMatrix.invert(mInverse);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(mMatrix);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        if (!mDrawableOutside) {
            canvas.clipRect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        }
        for (IDoodleItem item : mItems) {
            item.draw(canvas);
            if (item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).isSelected()) {
                canvas.drawRect(((IDoodleSelectableItem) item).getBounds(), mFramePaint);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        return true;
    }

    public void setDefaultTouchDetector(IDoodleTouchDetector detector) {
        mDetector = detector;
    }

    /** In edit mode touches move and zoom the picture or the selected item instead of drawing. */
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /** The magnifier is not drawn by this stand-in. */
    public void enableZoomer(boolean enable) {
    }

    /**
     * The scale is ignored in this stub, whereas in the library it sets how many times the
     * magnifier enlarges the picture under the finger.
     */
    @Override
    public void setZoomerScale(float scale) {
    }

    /** Maps a point of the view to the bitmap. */
    float[] toBitmap(float x, float y) {
        float[] point = {x, y};
        mInverse.mapPoints(point);
        return point;
    }

    /** Moves the picture by (dx, dy) view pixels and zooms it by factor, within the scale limits. */
    void transform(float dx, float dy, float factor) {
        mTransX += dx;
        mTransY += dy;
        mScale = Math.max(mMinScale, Math.min(mMaxScale, mScale * factor));
        updateMatrix();
    }

    void center() {
        mScale = 1;
        mTransX = mTransY = 0;
        updateMatrix();
    }

    @Override
    public float getUnitSize() {
        return getResources().getDisplayMetrics().density / mFitScale;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        mPen = pen;
    }

    @Override
    public IDoodlePen getPen() {
        return mPen;
    }

    @Override
    public void setShape(IDoodleShape shape) {
        mShape = shape;
    }

    @Override
    public void setColor(IDoodleColor color) {
        mColor = color;
    }

    @Override
    public IDoodleColor getColor() {
        return mColor;
    }

    @Override
    public void setSize(float paintSize) {
        mSize = paintSize;
    }

    @Override
    public float getSize() {
        return mSize;
    }

    @Override
    public void setDoodleRotation(int degree) {
        mRotation = degree % 360;
        updateMatrix();
    }

    @Override
    public int getDoodleRotation() {
        return mRotation;
    }

    @Override
    public void setDoodleMinScale(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    @Override
    public void setIsDrawableOutside(boolean isDrawableOutside) {
        mDrawableOutside = isDrawableOutside;
        invalidate();
    }

    @Override
    public boolean isDrawableOutside() {
        return mDrawableOutside;
    }

    @Override
    public void addItem(IDoodleItem item) {
        mItems.add(item);
    }

    @Override
    public List<IDoodleItem> getAllItem() {
        return mItems;
    }

    @Override
    public boolean undo() {
        if (mItems.isEmpty()) {
            return false;
        }
        mItems.remove(mItems.size() - 1);
        invalidate();
        return true;
    }

    @Override
    public void clear() {
        mItems.clear();
        invalidate();
    }

    @Override
    public void save() {
        Bitmap out = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        for (IDoodleItem item : mItems) {
            item.draw(canvas);
        }
        if (mRotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(mRotation);
            out = Bitmap.createBitmap(out, 0, 0, out.getWidth(), out.getHeight(), matrix, true);
        }
        mListener.onSaved(this, out, this::refresh);
    }

    @Override
    public void refresh() {
        invalidate();
    }
}
