/* Part of the stand-in for the Doodle library (not served by any registry): told when a property of a selectable item changes. */
package cn.hzw.doodle.core;

public interface IDoodleItemListener {
    int PROPERTY_SIZE = 1;
    int PROPERTY_COLOR = 2;
    int PROPERTY_LOCATION = 3;

    void onPropertyChanged(int property);
}
