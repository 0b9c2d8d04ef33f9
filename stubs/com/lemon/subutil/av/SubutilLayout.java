// Stand-in for the ad SDK's banner layout: an empty view that MainUI adds to its window.
// It serves no ads, fetches nothing and calls no listener.
package com.lemon.subutil.av;

import android.app.Activity;
import android.widget.FrameLayout;

import com.lemon.subutil.controller.listener.SubutilListener;

public class SubutilLayout extends FrameLayout {
    SubutilListener listener;

    public SubutilLayout(Activity activity, String appId, int templateMode) {
        super(activity);
    }

    public void setSubutilListener(SubutilListener listener) {
        this.listener = listener;
    }

    public static void clear() {
    }

    public void clearThread() {
    }
}
