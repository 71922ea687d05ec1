package com.dortavex.CarPark3D;

import java.util.TimerTask;

/**
 * <p> This is another thread to repaint the screen when splash screen show
 */
final class RepaintTask extends TimerTask {

    private SplashCanvas canvas;

    public RepaintTask(SplashCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.repaint();
    }
}
