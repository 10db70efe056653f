/*
 * Pairs a display label with a string value. Both start as null and are set through the setters or
 * by direct assignment.
 */
package app.model;

public class LabeledValue {

    public String label;

    public String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
