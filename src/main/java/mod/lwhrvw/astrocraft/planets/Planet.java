package mod.lwhrvw.astrocraft.planets;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.planets.position.PlanetSurface;
import mod.lwhrvw.astrocraft.planets.position.Positioner;

import org.joml.Vector3d;
import org.joml.Vector3f;

/**
 * <p>A basic type of planetary body that has a phase curve, a color, and a name. Extends {@link Body}.</p>
 */
public class Planet extends Body {
	private String modelID;
	private double diameter; 
	private double albedo;
	private Vector3f color;
	private boolean hasRings = false;
	private double diameterScale = 1;
	private double positionScale = 1;
	private double magnBonus = 0;

	/**
	 * <p>Creates a new non-point celestial body with the given diameter and a name that can be used in
	 * the commands.</p>
	 *
	 * @param id The name of the planet, usually its namespaced-ID.
	 * @param positioner The positioner used for the location of this planet.
	 * @param modelID The ID of the model used to render this planet.
	 * @param diameter The diameter of the planet.
	 * @param albedo The albedo (reflectivity/brightness) of the planet in the visible range.
	 * @param color The color used to render the planet as a point source at far distance.
	 */
	public Planet(String id, Positioner positioner, String modelID, double diameter, double albedo, Vector3f color) {
		super(id, positioner);
		this.modelID = modelID;
		this.diameter = diameter;
		this.albedo = albedo;
		this.color = color;
		// The scale runs once during construction, and any later scale calls multiply on top of
		// it.
		if (Astrocraft.CONFIG.bigPlanets) scale(250, 250, -5.);
	}

	/**
	 * <p>Scales the size of the planet in sky, along with the orbits of its surrounding children and the rendered
	 * magnitude of the object. A scale value of {@code 1} represents the default value, while {@code 1.1} will draw
	 * the planet 10% larger. The scales multiply with earlier calls, and the magnitude bonus adds up.</p>
	 *
	 * @param diameter The amount to scale the angular size by.
	 * @param position The amount to scale the relative orbital distance to its center by.
	 * @param magnBonus The amount added to the rendered magnitude.
	 */
	public Planet scale(double diameter, double position, double magnBonus) {
		// Factors multiply, so calling twice with 2 gives 4; the magnitude bonus adds instead.
		diameterScale *= diameter;
		positionScale *= position;
		this.magnBonus += magnBonus;
		return this;
	}

	@Override
	public Vector3d getPosition(double time, Vector3d offset) {
		// mul changes the offset passed in. The same scale also applies to offsets from children,
		// so their orbits are scaled as well.
		return super.getPosition(time, offset.mul(positionScale));
	}

	/** <p>Gives this planet rings of the same color.</p> */
	public Planet addRings() {
		hasRings = true;
		return this;
	}

	/** <p>Generates the unique positioning functions for different mount types on this body.</p> */
	@Override
	protected Positioner genMountPositioner(String mountType, double[] mountArgs) {
		switch (mountType) {
			case "surface":
				return new PlanetSurface(diameter/2);
			default:
				return super.genMountPositioner(mountType, mountArgs);
		}
	}

	/**
	 * <p>Returns the magnitude of the planet before applying the phase curve of its model.</p>
	 *
	 * @param time The simulation time at the moment of render.
	 */
	protected double getAbsoluteMagnitude(double time) {
		final double DIAMETER_AT_MAGNITUDE_ZERO = 8.883816e-06; // 1329 km in AU
		// An albedo of 1 and a diameter of 1329 km give magnitude 0 before the bonus; halving the
		// diameter raises it by about 1.5.
		return 5 * Math.log10(DIAMETER_AT_MAGNITUDE_ZERO / diameter / Math.sqrt(albedo)) + magnBonus;
	}

	@Override
	public double getTotalMagnitude(StarBody sun, Body obs, double time) {
		final double SUN_RVMAGN = 26.74;
		Vector3d pos = getPosition(time);
		Vector3d toObs = obs.getPosition(time).sub(pos);
		Vector3d toSun = sun.getPosition(time).sub(pos);
		double distObs = toObs.length();
		double distSun = toSun.length();
		double phase = Math.toDegrees(toObs.angle(toSun));
		double sunMagnitude = sun.getAbsoluteMagnitude(time);
		ModelManager.Model model = ModelManager.getModel(modelID);
		// A missing model adds no phase reduction, so the body still shows at full-phase
		// brightness.
		return sunMagnitude + SUN_RVMAGN + getAbsoluteMagnitude(time)
				+ (model != null ? model.getPhaseReduction(phase) : 0.0)
				+ 5 * Math.log10(distSun * distObs);
	}

	@Override
	protected void render(StarBody sun, Body obs, double time) {
		if (!Astrocraft.CONFIG.enablePlanets) return;
		double magn = getTotalMagnitude(sun, obs, time);
		// Skip the render when the planet is too faint
		if (magn > 20) return;
		Vector3d viewPos = getPosition(time).sub(obs.getPosition(time));
		Vector3d sunPos = getPosition(time).sub(sun.getPosition(time));
		double phase = Math.toDegrees(viewPos.angle(sunPos));
		// The sign of the phase tells on which side of the view direction the Sun lies
		phase *= viewPos.angleSigned(sunPos, new Vector3d(0, -1, 0)) > 0 ? 1 : -1;
		
		ModelManager.Model model = ModelManager.getModel(modelID);
		PlanetRenderer.Render render = PlanetRenderer.genRender(viewPos, magn, color);
		render.setDisk(model, diameter * diameterScale, phase);
		if (hasRings) render.addRing(2, 12, color);
		
		// The position one update interval ahead lets the renderer interpolate motion between
		// updates.
		double nextTime = time + PlanetManager.getUpdateInterval();
		render.setMotion(time, nextTime, getPosition(nextTime).sub(obs.getPosition(nextTime)));
	}
}
