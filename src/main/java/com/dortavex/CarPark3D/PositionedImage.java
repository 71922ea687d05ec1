package com.dortavex.CarPark3D;

import javax.microedition.lcdui.Image;

/**
 * <p>An image with a position on screen.</p>
 */
final class PositionedImage {

    /**
     * Plain holder; the fields stay package-visible and can change after construction.
     */
    int posX;
    int posY;
    Image image;

    public PositionedImage(int posX, int posY, Image image) {
        this.posX = posX;
        this.posY = posY;
        this.image = image;
    }
}
