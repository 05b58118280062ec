/*
 * Maps the coordinates read from the client's field_1724 into sky space by subtracting center and
 * multiplying by scale; with field_1724 null the origin is returned. Coordinates are read again on
 * each call, so the time argument has no effect.
 */
package mod.lwhrvw.astrocraft.planets.position;

import net.minecraft.class_310;

import org.joml.Vector3d;

public class PlayerPosition extends Positioner {
    private double scale = 1;
    private Vector3d center = new Vector3d();

    public PlayerPosition() { }
    
    public PlayerPosition(double scale) {
        this();
        this.scale = scale;
    }
    
    public PlayerPosition(double scale, double x, double y, double z) {
        this(scale);
        center = new Vector3d(x, y, z);
    }

    @Override
    public Vector3d getPosition(double time) {
        class_310 client = class_310.method_1551();
        if(client.field_1724 == null) {
            return new Vector3d();
        }
        
        double x = client.field_1724.method_23317();
        double y = client.field_1724.method_23318();
        double z = client.field_1724.method_23321();

        Vector3d relative = new Vector3d(x, y, z).sub(center);
        // Example: scale 0.001 and center (0, 64, 0) turn coordinates (1000, 64, 0) into (1, 0,
        // 0).
        return relative.mul(scale);
    }

    @Override
    public Vector3d getPositionRelative(double time, Vector3d relative) {
        return getPosition(time).add(relative);
    }
}
