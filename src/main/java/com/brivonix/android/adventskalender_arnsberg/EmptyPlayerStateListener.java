package com.brivonix.android.adventskalender_arnsberg;

/**
 * Listener whose callbacks all do nothing. It only satisfies the interface.
 */
class EmptyPlayerStateListener implements com.google.android.youtube.player.h {
    final VideoInitListener initListener;
    EmptyPlayerStateListener(VideoInitListener init) {
        initListener = init;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(com.google.android.youtube.player.f arg0) {
    }

    @Override
    public void a(String arg0) {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }
}
