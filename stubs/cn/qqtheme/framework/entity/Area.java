/* Part of the stand-in for the address picker library (not served by any registry): one place of
 * the app's assets/pcas-code.json, read by Gson as {"name": "...", "children": [ ... ]}. */
package cn.qqtheme.framework.entity;

import java.util.List;

public class Area<C> {
    private String name;
    private List<C> children;

    public String getName() {
        return name;
    }

    public List<C> getChildren() {
        return children;
    }
}
