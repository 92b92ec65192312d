/*
 * Stand-in for SlidingRootNav of the SlidingRootNav library, which is not served here: a small
 * working replacement. The menu lies behind the content and is shown by sliding the content aside.
 */
package slidingrootnav;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows the menu behind the content by sliding the content aside, only through openMenu,
 * closeMenu, restored state or a tap that closes it. Unlike the SlidingRootNav library, whose
 * content the user can drag open and shut with a swipe, this stub handles no drag gesture at all.
 */
public class SlidingRootNav extends FrameLayout {
    private static final int ROOT_ID = 0x00512e01;
    private static final float DRAG_FRACTION = 0.7f;
    private static final long ANIM_MS = 250;

    private final boolean contentClickableWhenMenuOpened;
    private View menu;
    private View content;
    private boolean opened;

    SlidingRootNav(Context context, boolean contentClickableWhenMenuOpened) {
        super(context);
        this.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
        setId(ROOT_ID);
    }

    void setViews(View menu, View content) {
        this.menu = menu;
        this.content = content;
        menu.setVisibility(INVISIBLE);
        addView(menu);
        addView(content);
    }

    public void openMenu(boolean animated) {
        setOpened(true, animated);
    }

    public void closeMenu() {
        setOpened(false, true);
    }

    private void setOpened(boolean open, boolean animated) {
        opened = open;
        content.animate().cancel();
        if (open) {
            menu.setVisibility(VISIBLE);
        }
        float target = open ? getWidth() * DRAG_FRACTION : 0f;
        if (animated) {
            content.animate().translationX(target).setDuration(ANIM_MS)
                    .withEndAction(open ? null : () -> menu.setVisibility(INVISIBLE));
        } else {
            content.setTranslationX(target);
            if (!open) {
                menu.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (opened) {
            content.animate().cancel();
            content.setTranslationX(w * DRAG_FRACTION);
        }
    }

    private boolean onContent(MotionEvent ev) {
        return opened && !contentClickableWhenMenuOpened && ev.getX() >= content.getX();
    }

    /** While open (when so built), a touch on the content is kept from it; a tap there closes the menu. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return onContent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onContent(ev)) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                closeMenu();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("extra_super", super.onSaveInstanceState());
        state.putBoolean("extra_is_opened", opened);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("extra_super"));
        setOpened(bundle.getBoolean("extra_is_opened"), false);
    }
}
