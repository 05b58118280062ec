/*
 * A Static positioner fixed at the origin.
 */
package mod.lwhrvw.astrocraft.planets.position;

import org.joml.Vector3d;

public class Center extends Static {
    public Center() {
        super(new Vector3d(0, 0, 0));
    }
}
