/* Part of the stand-in for the Doodle library (not served by any registry): what the app asks of the doodle view. Sizes and places are in pixels of the bitmap. */
package cn.hzw.doodle.core;

import java.util.List;

public interface IDoodle {
    /** One dp on screen, in pixels of the bitmap, with the bitmap fitted to the view. */
    float getUnitSize();

    void setPen(IDoodlePen pen);

    IDoodlePen getPen();

    void setShape(IDoodleShape shape);

    void setColor(IDoodleColor color);

    IDoodleColor getColor();

    void setSize(float paintSize);

    float getSize();

    void setDoodleRotation(int degree);

    int getDoodleRotation();

    void setDoodleMinScale(float minScale);

    void setDoodleMaxScale(float maxScale);

    void setZoomerScale(float scale);

    void setIsDrawableOutside(boolean isDrawableOutside);

    boolean isDrawableOutside();

    void addItem(IDoodleItem item);

    List<IDoodleItem> getAllItem();

    boolean undo();

    void clear();

    /** Draws the items onto a copy of the bitmap and hands it to IDoodleListener.onSaved. */
    void save();

    void refresh();
}
