package com.dortavex.CarPark3D;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * <p> This is another thread to repaint the screen when splash screen show,
 * and the game canvas every frame
 */
public final class RepaintTask extends TimerTask {

    private Canvas canvas;

    public RepaintTask(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Only queues a repaint; the canvas paints later on its own.
     */
    public final void run() {
        canvas.repaint();
    }
}
