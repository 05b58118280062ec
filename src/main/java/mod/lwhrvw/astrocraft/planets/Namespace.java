package mod.lwhrvw.astrocraft.planets;

import java.util.function.Supplier;

import mod.lwhrvw.astrocraft.planets.position.Positioner;

/**
 * <p>A body that controls rendering of the entire sub-hierarchy based on a condition.</p>
 */
public class Namespace extends Body {
	/**
	 * <p>A rendering condition that determines if the namespace group will be
	 * rendered or not - if false, nothing in the group is rendered.</p>
	 */
	Supplier<Boolean> renderCondition;

	public Namespace(String id, Positioner positioner, Supplier<Boolean> renderCondition) {
		super(id, positioner);
		this.renderCondition = renderCondition;
	}

	/**
	 * <p>Conditionally prevent rendering of the entire tree in here.</p>
	 */
	@Override
	public void renderTree(StarBody sun, Body obs, double time) {
		// When the condition is false, this node and its whole subtree are skipped.
		if (renderCondition.get()) super.renderTree(sun, obs, time);
	}
}
