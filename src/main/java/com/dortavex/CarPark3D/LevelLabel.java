package com.dortavex.CarPark3D;

/**
 * <p>A level number with a position on screen.</p>
 */
final class LevelLabel {

    int posX;
    int posY;
    int number;

    public LevelLabel(int posX, int posY, int number) {
        this.posX = posX;
        this.posY = posY;
        this.number = number;
    }
}
