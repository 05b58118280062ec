package mod.lwhrvw.astrocraft.planets;

import java.util.HashMap;

import mod.lwhrvw.astrocraft.MathFuncs;
import mod.lwhrvw.astrocraft.planets.position.Center;
import mod.lwhrvw.astrocraft.planets.position.PlayerPosition;
import mod.lwhrvw.astrocraft.planets.position.Positioner;

import org.joml.Vector3d;

/**
 * <p>The base class for all interactive celestial objects. Contains position data, and a rendering method that is
 * called while walking the body tree.</p>
 */
public class Body {
	/** The planetary positioner responsible for determining this body's position. */
	@SuppressWarnings("WeakerAccess")
	public Positioner positioner;
	/** The identifier of this body. */
	protected String id;
	/** The central body of this system. */
	protected Body parent;
	/** All of the bodies in this child's system. */
	protected HashMap<String, Body> children;
	/** The list of additional names this planet has. */
	protected String[] aliases;

	/**
	 * <p>Creates a body with no parent and no children.</p>
	 *
	 * @param id         The name of the object to be accessed in code.
	 * @param positioner The object responsible for constructing the body's relative position.
	 */
	public Body(String id, Positioner positioner) {
		this.aliases = new String[]{};
		this.positioner = positioner;
		this.id = id;
		parent = null;
		children = new HashMap<>();
	}

	/**
	 * <p>Gets the position of the given offset relative to this body at the given time instance. The parent body
	 * will compose with any additional positioners to produce the final position.</p>
	 *
	 * @param time The time to compute the object's position at.
	 * @param offset The offset relative to this body.
	 */
	public Vector3d getPosition(double time, Vector3d offset) {
		// Each level maps the offset into its parent's frame; the recursion stops at the body with
		// no parent, giving an absolute position.
		Vector3d pos = positioner.getPositionRelative(time, offset);
		if (parent != null) return parent.getPosition(time, pos);
		return pos;
	}

	/**
	 * <p>Gets the absolute position of this body at the given time instance, by simply composing with center's {@code (0, 0, 0)}.</p>
	 *
	 * @param time The time to compute the object's position at.
	 */
	public Vector3d getPosition(double time) {
		return getPosition(time, new Vector3d(0, 0, 0));
	}

	/** <p>Generates the unique positioning functions for different mount types on this body.</p> */
	protected Positioner genMountPositioner(String mountType, double[] mountArgs) {
		switch (mountType) {
			case "center":
			case "default":
				return new Center();
			case "walk":
				// Four or more arguments use the full constructor, one to three use only the
				// first, and none uses the defaults.
				if (mountArgs.length >= 4)
					return new PlayerPosition(mountArgs[0], mountArgs[1], mountArgs[2], mountArgs[3]);
				else if (mountArgs.length >= 1)
					return new PlayerPosition(mountArgs[0]);
				return new PlayerPosition();
			default:
				return new Center();
		}
	}

	/** <p>Generates a mount on this body with the given surface location.</p> */
	public Body genMount(String mountType, double[] mountArgs) {
		Positioner mountPositioner = genMountPositioner(mountType, mountArgs);
		// A mount is never added to children, so renderTree does not reach it, yet its position
		// still composes through this body.
		Body mount = new Body("OBSERVER", mountPositioner);
		mount.setParent(this);
		return mount;
	}

	/** <p>Gets the total brightness of this body at the given time. The default is below the standard visibility range.</p> */
	public double getTotalMagnitude(StarBody sun, Body obs, double time) {
		// 44 is fainter than the cutoffs used elsewhere in this package, so a plain Body never
		// draws.
		return 44;
	}

	/** <p>Gets the angular position of this object at the given time instance.</p> */
	public Vector3d getAngularPosition(Body obs, double time) {
		Vector3d pos = getPosition(time);
		// sub changes pos in place, but pos is a fresh vector returned by getPosition.
		Vector3d toObs = pos.sub(obs.getPosition(time));
		return getAngularPosition(toObs, time);
	}

	/** <p>Gets the angular position of this object at the given time instance from the given direction.</p> */
	public Vector3d getAngularPosition(Vector3d direction, double time) {
		// The input is copied before it is negated so the caller's vector is not changed.
		direction = new Vector3d(direction).negate();
		// Tilts the direction about the X axis by the obliquity, turning ecliptic coordinates into
		// equatorial ones.
		direction.rotateX(Math.toRadians(-23.45));
		double rightAscension = MathFuncs.toDegrees(direction.angleSigned(new Vector3d(1, 0, 0), new Vector3d(0, -1, 0)));
		double declination = -MathFuncs.atan2(direction.y, new Vector3d(direction.x, 0, direction.z).length());
		double distance = direction.length();
		return new Vector3d(rightAscension, declination, distance);
	}

	/**
	 * <p>Renders the body given the position of the observer, which will depend on how the body receives light and how
	 * it is represented to the player.</p>
	 *
	 * @param obs The body that is doing the observing.
	 * @param time The simulation time at the moment of render.
	 */
	protected void render(StarBody sun, Body obs, double time) {}

	/**
	 * <p>Renders this body (unless it is the observer) and then its whole system.</p>
	 *
	 * @param time The simulation time at the moment of render.
	 */
	public void renderTree(StarBody sun, Body obs, double time) {
		// Skips drawing the observer itself, but still walks its children, such as its moons.
		if (this != obs) {
			render(sun, obs, time);
		}
		for (Body child : children.values()) {
			child.renderTree(sun, obs, time);
		}
	}

	/** <p>Gets the ID of the object, as used when registering this object.</p> */
	public String getID() {
		return id;
	}

	/** <p>Gets the depth of this object, counted by the dots in its ID.</p> */
	@SuppressWarnings("WeakerAccess")
	public int getDepth() {
		int depth = 0;
		// A root ID such as "sun" has depth 0, and "sun.earth.moon" has depth 2.
		for (int i = 0; i < id.length(); i++) if (id.charAt(i) == '.') ++depth;
		return depth;
	}

	/** <p>Outputs the ID of this object.</p> */
	@Override
	public String toString() {
		return getID();
	}

	/** <p>Gets the parent (orbital center) of this object.</p> */
	public Body getParent() {
		return parent;
	}

	/** <p>Sets the parent (orbital center) of this object.</p> */
	public void setParent(Body parent) {
		this.parent = parent;
	}

	/** <p>Adds an object to this body's system under the given ID.</p> */
	public Body putChild(String localID, Body body) {
		// The limit of 2 splits off only the first segment, so "earth.moon" gives "earth" and
		// "moon".
		String[] split = localID.split("\\.", 2);
		String id = split[0];
		if (id == null) return null;
		if (split.length > 1) {
			// There are more children, we need to continue into a sub-system
			Body child = children.get(id);
			// Returns null when an intermediate parent is missing, so a parent must be added
			// before its children.
			if (child == null) return null;
			String nextLocalName = split[1];
			return child.putChild(nextLocalName, body);
		} else {
			// This is a matching parent, so add and exit
			body.setParent(this);
			// An existing child under the same ID is replaced, and its subtree goes with it.
			children.put(id, body);
			return body;
		}
	}

	/** <p>Returns the child of this object with the provided local ID, or null if one cannot be found. Do not
	 * include the 'root' namespace in the ID.</p> */
	public Body findChild(String localID) {
		String[] split = localID.split("\\.", 2);
		String id = split[0];
		if (id == null) return null;
		Body child = children.get(id);
		if (split.length == 1 || child == null) {
			// This exists or we can't go any further
			return child;
		} else {
			// Deeper in the tree
			String nextLocalName = split[1];
			return child.findChild(nextLocalName);
		}
	}

	/** <p>Removes all children from this body, used for reloading.</p> */
	public void removeChildren() {
		for (Body child : children.values()) {
			child.removeChildren();
		}
		children.clear();
	}

	/** <p>Adds aliases to this object, which will later be searchable by name.</p> */
	public Body alias(String... aliases) {
		// Replaces earlier aliases instead of adding to them.
		this.aliases = aliases;
		return this;
	}

	/** <p>Gets the list of aliases that referenced this planet during configuration.</p> */
	@SuppressWarnings("WeakerAccess")
	public String[] getAliases() {
		return aliases;
	}
}
