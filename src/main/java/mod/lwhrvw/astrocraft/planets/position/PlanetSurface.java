/*
 * Places the observer on a sphere of the given radius, at the latitude from SkyRenderer and a
 * longitude driven by the world time of day, and returns the negated surface point.
 */
package mod.lwhrvw.astrocraft.planets.position;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.MathFuncs;
import mod.lwhrvw.astrocraft.SkyRenderer;
import mod.lwhrvw.astrocraft.planets.PlanetManager;

import org.joml.Vector3d;

public class PlanetSurface extends Positioner {
    private double radius;

    public PlanetSurface(double radius) {
        this.radius = radius;
    }

    @Override
    public Vector3d getPosition(double time) {
        // Longitude from the world time of day
        double lho = -(Astrocraft.getWorldTime() - 6000L) / 24000.0 * 360.0;
        lho -= PlanetManager.getTropicalAngle();
        lho += SkyRenderer.getLongitude();

        double latitude = SkyRenderer.getLatitude();

        // Rectangular coordinates
        double y = radius * MathFuncs.sin(latitude);
        double r = radius * MathFuncs.cos(latitude);
        double x = r * MathFuncs.cos(lho);
        double z = r * MathFuncs.sin(lho);

        return new Vector3d(-x, -y, -z).rotateX(Math.toRadians(0.0));
    }

    @Override
    public Vector3d getPositionRelative(double time, Vector3d relative) {
        return getPosition(time).add(relative);
    }
}
