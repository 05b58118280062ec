// Stand-in for Minecraft's Entity (intermediary class_1297): position, look angles and sounds.
package net.minecraft;

public class class_1297 {
    private double x, y, z;
    private float yaw, pitch;

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }

    /** The game plays the sound; the stand-in has no audio, so nothing is heard. */
    public void method_5783(class_3414 sound, float volume, float pitch) {
    }
}
