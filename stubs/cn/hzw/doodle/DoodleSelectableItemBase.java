/* Part of the stand-in for the Doodle library (not served by any registry): what DoodleText and DoodleBitmap share: pen, colour, size, place and selection. */
package cn.hzw.doodle;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItemListener;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;

public abstract class DoodleSelectableItemBase implements IDoodleSelectableItem {
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected float mX, mY;
    private final IDoodle mDoodle;
    private final IDoodlePen mPen;
    private final List<IDoodleItemListener> mListeners = new ArrayList<>();
    private IDoodleColor mColor;
    private float mSize;
    private boolean mSelected;

    DoodleSelectableItemBase(IDoodle doodle, IDoodlePen pen, float size, IDoodleColor color, float x, float y) {
        mDoodle = doodle;
        mPen = pen;
        mSize = size;
        mColor = color;
        mX = x;
        mY = y;
    }

    @Override
    public IDoodlePen getPen() {
        return mPen;
    }

    @Override
    public IDoodleColor getColor() {
        return mColor;
    }

    @Override
    public void setColor(IDoodleColor color) {
        mColor = color;
        changed(IDoodleItemListener.PROPERTY_COLOR);
    }

    @Override
    public float getSize() {
        return mSize;
    }

    @Override
    public void setSize(float size) {
        mSize = size;
        changed(IDoodleItemListener.PROPERTY_SIZE);
    }

    @Override
    public void move(float dx, float dy) {
        mX += dx;
        mY += dy;
        changed(IDoodleItemListener.PROPERTY_LOCATION);
    }

    @Override
    public void addItemListener(IDoodleItemListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeItemListener(IDoodleItemListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    private void changed(int property) {
        for (IDoodleItemListener listener : new ArrayList<>(mListeners)) {
            listener.onPropertyChanged(property);
        }
        mDoodle.refresh();
    }
}
