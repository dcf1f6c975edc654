/*
 * Replaces Activity.onBackPressed in tests that load this shadow, so Back behaves as on a device
 * for screens kept on the platform fragment back stack.
 */
package com.TalvaTec.pregnancy_week;

import android.app.Activity;
import android.app.FragmentManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host part: Robolectric's Activity.onBackPressed only finishes; a device first pops the
 * activity's fragment back stack, and leaves only when it is empty.
 */
@Implements(Activity.class)
public class DeviceBack extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Popping after state is saved would throw. So in that case, or when the stack is empty
        // and nothing pops, Back finishes through ShadowActivity.
        if (!fragmentManager.isStateSaved() && fragmentManager.popBackStackImmediate()) {
            return;
        }
        super.onBackPressed();
    }
}
