/*
 * A theme entry made from either an index or a name, with a selected flag. The index constructor
 * leaves name null, and removeTheme never matches a null name.
 */
package app.model;

public class ThemeItem {

    public String name;
    public int idx;
    public boolean selected;

    public ThemeItem(int idx) {
        this.idx = idx;
    }

    public ThemeItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
