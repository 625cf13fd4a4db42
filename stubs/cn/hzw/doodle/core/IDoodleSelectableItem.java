/* Part of the stand-in for the Doodle library (not served by any registry): an item that can be selected, moved, resized and recoloured. */
package cn.hzw.doodle.core;

import android.graphics.RectF;

public interface IDoodleSelectableItem extends IDoodleItem {
    IDoodlePen getPen();

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    float getSize();

    void setSize(float size);

    void addItemListener(IDoodleItemListener listener);

    void removeItemListener(IDoodleItemListener listener);

    boolean isSelected();

    void setSelected(boolean selected);

    RectF getBounds();

    void move(float dx, float dy);
}
