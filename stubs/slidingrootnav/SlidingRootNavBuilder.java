/*
 * Stand-in for SlidingRootNavBuilder of the SlidingRootNav library (sliding drawer behind the
 * activity's content), which is not served here: a small working replacement with only the
 * members the app calls.
 */
package slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SlidingRootNavBuilder {
    private final Activity activity;
    private boolean menuOpened;
    private boolean contentClickableWhenMenuOpened = true;
    private Bundle savedState;
    private int menuLayoutRes;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        menuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        contentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingRootNavBuilder withSavedState(Bundle state) {
        savedState = state;
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        menuLayoutRes = layoutRes;
        return this;
    }

    /**
     * Moves the activity's content view into a new root that holds the menu layout behind it, so
     * that the activity's findViewById finds the menu's views. With saved state, the root restores
     * its own open state instead of withMenuOpened.
     */
    public SlidingRootNav inject() {
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        View oldRoot = contentView.getChildAt(0);
        contentView.removeAllViews();
        SlidingRootNav newRoot = new SlidingRootNav(activity, contentClickableWhenMenuOpened);
        View menu = LayoutInflater.from(activity).inflate(menuLayoutRes, newRoot, false);
        newRoot.setViews(menu, oldRoot);
        contentView.addView(newRoot);
        if (savedState == null && menuOpened) {
            newRoot.openMenu(false);
        }
        return newRoot;
    }
}
