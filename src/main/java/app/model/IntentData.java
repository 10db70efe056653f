/*
 * Carries a list position, a file path and an enabled flag between activities as a Serializable
 * extra. The adapters put it under the key "mIntentData", and each one sets only the fields its
 * target screen uses.
 */
package app.model;

import java.io.Serializable;

public class IntentData implements Serializable {

    public int position;
    public String path;
    public boolean enabled;

    public int getPosition() {
        return position;
    }

    public String getPath() {
        return path;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
