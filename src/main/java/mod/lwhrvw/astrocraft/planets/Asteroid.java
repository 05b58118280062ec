package mod.lwhrvw.astrocraft.planets;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.StarRenderer;
import mod.lwhrvw.astrocraft.planets.position.Positioner;

import org.joml.Vector3d;
import org.joml.Vector3f;

/**
 * <p>A basic type of planetary body that has a phase curve and a name, and is rendered as a point source like a
 * star. Inherits the {@link Body} class.</p>
 */
public class Asteroid extends Body {
	protected double absMagnitude;
	protected double slope;
	protected Vector3f color;

	/**
	 * <p>Creates a new point source celestial body with the specified brightness at opposition and slope
	 * parameter. The slope parameter blends between the two phase curve components.</p>
	 *
	 * @param id The name of the asteroid.
	 * @param positioner The positioner used for the location of this asteroid.
	 * @param absMagnitude The magnitude at opposition (relative to the Sun), before the phase curve is applied.
	 * @param slope The slope parameter of the asteroid's phase curve.
	 * @param color The color used to render the asteroid as a point source.
	 */
	public Asteroid(String id, Positioner positioner, double absMagnitude, double slope, Vector3f color) {
		super(id, positioner);
		this.absMagnitude = absMagnitude;
		this.slope = slope;
		this.color = color;
	}

	/** <p>Interpolates the phase curve for the given phase angle (in degrees) using the slope parameter.</p> */
	protected double getPhaseIntegral(double phase) {
		// PHI_1 and PHI_2 are the two phase-curve components; at phase 0 the tangent is 0, so both
		// equal 1 and the integral is 0 for any slope.
		final double PHI_1 = Math.exp(-3.332 * Math.pow(Math.tan(Math.toRadians(phase / 2.0)), 0.631));
		final double PHI_2 = Math.exp(-1.862 * Math.pow(Math.tan(Math.toRadians(phase / 2.0)), 1.218));
		// A slope of 0 uses only PHI_1 and a slope of 1 only PHI_2; values in between blend them
		// linearly.
		double combined = PHI_1 * (1 - slope) + PHI_2 * slope;
		// Converts the flux ratio to magnitudes, so a combined value of 0.5 adds about 0.75
		// magnitudes.
		return -2.5 * Math.log10(combined);
	}

	@Override
	public double getTotalMagnitude(StarBody sun, Body obs, double time) {
		// Distances are multiplied inside one logarithm, so with both at 1 the distance term is 0
		// and only the magnitude terms remain.
		final double SUN_RVMAGN = 26.74;
		Vector3d pos = getPosition(time);
		// getPosition returns a new vector each call, and sub changes it in place, so pos stays
		// unchanged for the second subtraction.
		Vector3d toObs = obs.getPosition(time).sub(pos);
		Vector3d toSun = sun.getPosition(time).sub(pos);
		double distObs = toObs.length();
		double distSun = toSun.length();
		// The phase angle lies between the directions to the observer and to the Sun, as seen from
		// the asteroid.
		double phase = Math.toDegrees(toObs.angle(toSun));
		double sunMagnitude = sun.getAbsoluteMagnitude(time);
		return sunMagnitude + SUN_RVMAGN + absMagnitude + getPhaseIntegral(phase) + 5 * Math.log10(distSun * distObs)
				+ Astrocraft.CONFIG.asteroidBonus;
	}

	@Override
	protected void render(StarBody sun, Body obs, double time) {
		// Returns before any position or magnitude work when asteroids are turned off in the
		// config.
		if (!Astrocraft.CONFIG.enableAsteroids) return;
		Vector3d viewPos = getPosition(time).sub(obs.getPosition(time));
		double magn = getTotalMagnitude(sun, obs, time);
		StarRenderer.addDynamicStar(viewPos, magn, 0.0, color);
	}
}
