/*
 * Mutable 2D float vector that caches its length. Every setter and scalarMultiply goes through
 * initialize, so the magnitude always matches x and y. For example, (3,4) has magnitude 5, and
 * after scalarMultiply(2) it holds (6,8) with magnitude 10.
 */
package com.evvovia.gamestream.core.binding.input;

public class Vector2d {

    // X and Y coordinates
    private float x;
    private float y;

    // Magnitude of this vector
    private double magnitude;

    public Vector2d() {
        this.initialize(0, 0);
    }

    public void initialize(float x, float y) {
        this.x = x;
        this.y = y;
        this.magnitude = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    public double getMagnitude() {
        return magnitude;
    }

    public void scalarMultiply(double scalar) {
        this.initialize((float) (this.x * scalar), (float) (this.y * scalar));
    }

    public void setX(float x) {
        this.initialize(x, this.y);
    }

    public void setY(float y) {
        this.initialize(this.x, y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
