/*
 * Mutable 2D float vector. The instance methods add and set change this object and return it for
 * chaining, while the static helpers build new vectors and leave their arguments unchanged.
 */
package com.tortenex.userinfolibrary.custom.crop;

import java.util.Locale;

public final class Vector2D {

    private float x;

    private float y;

    public Vector2D() {
    }

    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2D(Vector2D vector) {
        this.x = vector.x;
        this.y = vector.y;
    }

    public Vector2D add(Vector2D vector) {
        x += vector.getX();
        y += vector.getY();
        return this;
    }

    public float getLength() {
        return (float) Math.sqrt((x * x) + (y * y));
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Vector2D set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2D set(Vector2D vector) {
        x = vector.getX();
        y = vector.getY();
        return this;
    }

    @Override
    public String toString() {
        // Uses the default locale, so the decimal separator may be a comma.
        return String.format(Locale.getDefault(), "(%.4f, %.4f)", x, y);
    }

    /**
     * Length of the difference, so the argument order does not matter.
     */
    static public float getDistance(Vector2D fromPoint,
                                    Vector2D toPoint) {
        return Vector2D.subtract(fromPoint, toPoint).getLength();
    }

    static public Vector2D getNormalized(Vector2D vector) {
        float length = vector.getLength();
        // A zero-length vector yields (0,0) instead of NaN from dividing by zero.
        return length == 0 ? new Vector2D() : new Vector2D(vector.x / length,
                vector.y / length);
    }

    /**
     * Angle in radians from a to b, not wrapped, so it lies in (-2π, 2π); a=(1,0), b=(0,1) gives
     * π/2. Normalising leaves atan2 unchanged except that a zero vector gives angle 0.
     */
    static public float getSignedAngleBetween(Vector2D a, Vector2D b) {
        a = Vector2D.getNormalized(a);
        b = Vector2D.getNormalized(b);
        return (float) (Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x));
    }

    static public Vector2D subtract(Vector2D left, Vector2D right) {
        return new Vector2D(left.x - right.x, left.y - right.y);
    }
}
