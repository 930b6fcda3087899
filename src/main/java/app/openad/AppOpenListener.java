package app.openad;

import com.chat.livetalk.randomvideocall.AppOpenManager;

import d.h.b.b.a.l_2;

public class AppOpenListener extends l_2 {
    public final AppOpenManager manager;

    public AppOpenListener(AppOpenManager appOpenManager) {
        this.manager = appOpenManager;
    }

    @Override
    public void a() {
        AppOpenManager appOpenManager = this.manager;
        // Clears the stored ad and resets the static flag before fetching again, so the next fetch
        // starts with no ad held.
        appOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        appOpenManager.fetchAd();
    }

    @Override
    public void c() {
        // The flag is static, so it is shared by every AppOpenManager.
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void b(d.h.b.b.a.a_2 adError) {

    }
}
