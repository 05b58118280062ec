package mod.lwhrvw.astrocraft.planets;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.StarRenderer;
import mod.lwhrvw.astrocraft.planets.position.Positioner;
import mod.lwhrvw.astrocraft.utils.ColorUtils;

import org.joml.Vector3d;
import org.joml.Vector3f;

/**
 * <p>A variant of {@link Asteroid} that renders as a fuzzy point with two tails when bright enough.</p>
 */
public class Comet extends Asteroid {
	private static final Vector3f COMA_COLOR = ColorUtils.fromHex(0xC0E0FF); // Blue
	private static final Vector3f GAS_TAIL_COLOR = ColorUtils.fromHex(0x0F003F); // Blue
	private static final Vector3f DUST_TAIL_COLOR = ColorUtils.fromHex(0xC0E0FF);

	// Delay values are in simulation time units and are multiplied by the squared distance to the
	// Sun.
	private static final double GAS_FRONT_LENGTH = 0.1;
	private static final double GAS_FRONT_DELAY = 0.000;
	private static final double GAS_REAR_LENGTH = 0.12;
	private static final double GAS_REAR_DELAY = 0.002;
	private static final double DUST_FRONT_LENGTH = 0.07;
	private static final double DUST_FRONT_DELAY = 0.005;
	private static final double DUST_REAR_LENGTH = 0.09;
	private static final double DUST_REAR_DELAY = 0.012;

	public Comet(String id, Positioner positioner, double absMagnitude, double slopeK) {
		super(id, positioner, absMagnitude, slopeK, COMA_COLOR);
	}

	// Comets scale their brightness with the distance from the Sun by the slope parameter, with no phase curve.
	private double getTotalMagnitude(StarBody sun, double time) {
		final double SUN_RVMAGN = 26.74;
		double sunMagnitude = sun.getAbsoluteMagnitude(time);
		Vector3d pos = getPosition(time);
		Vector3d toSun = sun.getPosition(time).sub(pos);
		double distSun = toSun.length();
		return sunMagnitude + SUN_RVMAGN + absMagnitude + slope * Math.log10(distSun)
				+ Astrocraft.CONFIG.cometBonus;
	}

	@Override
	public double getTotalMagnitude(StarBody sun, Body obs, double time) {
		Vector3d pos = getPosition(time);
		Vector3d toObs = obs.getPosition(time).sub(pos);
		double distObs = toObs.length();
		// The observer distance follows the inverse-square law, adding 5 log10 of distObs, the
		// same as for asteroids.
		return getTotalMagnitude(sun, time) + 5 * Math.log10(distObs);
	}

	@Override
	protected void render(StarBody sun, Body obs, double time) {
		if (!Astrocraft.CONFIG.enableComets) return;
		Vector3d position = getPosition(time);
		double magn = getTotalMagnitude(sun, obs, time);
		Vector3d comaPos = new Vector3d(position).sub(obs.getPosition(time));
		// Magnitude 5 or brighter draws the coma with tails; anything fainter is drawn as a point.
		if (magn <= 5) {
			// We are close enough to render with tail
			float tailLength = (float) Math.min(5, Math.pow(1.5, -getTotalMagnitude(sun, time)));
			Vector3d sunPos = sun.getPosition(time);
			// The tail points are sampled at earlier times, delayed more the further the coma is from the Sun
			double tailDelayMult = position.distanceSquared(sunPos);
			// Each tail point is the Sun-to-comet direction at an earlier time, scaled to its
			// length, so the tails point away from the Sun and curve along the orbit.
			Vector3d gasFront = getPosition(time - GAS_FRONT_DELAY * tailDelayMult).sub(sunPos)
					.normalize(tailLength * GAS_FRONT_LENGTH);
			Vector3d gasRear = getPosition(time - GAS_REAR_DELAY * tailDelayMult).sub(sunPos)
					.normalize(tailLength * GAS_REAR_LENGTH);
			Vector3d dustFront = getPosition(time - DUST_FRONT_DELAY * tailDelayMult).sub(sunPos)
					.normalize(tailLength * DUST_FRONT_LENGTH);
			Vector3d dustRear = getPosition(time - DUST_REAR_DELAY * tailDelayMult).sub(sunPos)
					.normalize(tailLength * DUST_REAR_LENGTH);
			Vector3d gasFrontPos = new Vector3d(comaPos).add(gasFront);
			Vector3d gasRearPos = new Vector3d(comaPos).add(gasRear);
			Vector3d dustFrontPos = new Vector3d(comaPos).add(dustFront);
			Vector3d dustRearPos = new Vector3d(comaPos).add(dustRear);
			PlanetRenderer.Render render = PlanetRenderer.genRender(comaPos, magn, COMA_COLOR);
			render.addTail(gasFrontPos, gasRearPos, GAS_TAIL_COLOR);
			render.addTail(dustFrontPos, dustRearPos, DUST_TAIL_COLOR);
		} else {
			// We're far enough for just point star render
			StarRenderer.addDynamicStar(comaPos, magn, 0.0, COMA_COLOR);
		}
	}
}
