/*
 * Fades the edge handle by alpha only, leaving it visible and in place so it still takes touches.
 */
package com.velvanex.musicvault.edge;

/** Fades the edge handle out; it stays where it is and still opens the panel when touched. */
public class AutoHideTask implements Runnable {
    private final EdgeServiceImpl service;

    public AutoHideTask(EdgeServiceImpl service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.getHandleView().setAlpha(0f);
    }
}
