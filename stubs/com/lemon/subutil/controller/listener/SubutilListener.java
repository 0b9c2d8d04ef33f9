// Stand-in for the ad SDK's listener interface: the nine callbacks MainUI overrides.
// Nothing here calls them; the stand-in serves no ads.
package com.lemon.subutil.controller.listener;

import android.view.ViewGroup;

import com.lemon.subutil.adp.SubutilCustomEventPlatformEnum;

public interface SubutilListener {
    Class getCustomEvemtPlatformAdapterClass(SubutilCustomEventPlatformEnum platform);

    void onClickAd(String url);

    boolean onCloseAd();

    void onCloseMogoDialog();

    void onFailedReceiveAd();

    void onInitFinish();

    void onRealClickAd();

    void onReceiveAd(ViewGroup view, String name);

    void onRequestAd(String name);
}
