package mod.lwhrvw.astrocraft.planets;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.HashMap;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.utils.ColorUtils;

import net.minecraft.class_2960;
import net.minecraft.class_3532;

import org.joml.Vector3f;

/**
 * <p>Responsible for the management of model texture data and their render appearances.</p>
 */
public class ModelManager {
	/**
	 * <p>Holds all of the information necessary to render models, as defined in the resource pack.</p>
	 */
	public static class Model {
		/** <p>The different types of uses for a given rendering model (for class-specific rendering).</p> */
		public enum Renderer {MAIN, SUN, MOON}
		/**
		 * <p>The renderer type of this model, specifying for which special renderers it is compatible with.</p>
		 */
		public Renderer renderer;
		/**
		 * <p>The texture {@link class_2960} for rendering the surface of the object, in greyscale.</p>
		 */
		private class_2960 texture;
		/**
		 * <p>The texture {@link class_2960} for rendering different phases of the object, in greyscale.</p>
		 */
		private class_2960 phases;
		/**
		 * <p>The texture {@link class_2960} for rendering a bright flare on top of this object.</p>
		 */
		private class_2960 glare;
		/**
		 * <p>The reference color of the textures. The texture colors will be scaled to match the desired render
		 * color.</p>
		 */
		private Vector3f refColor;
		/**
		 * <p>The coefficients of the magnitude reduction phase polynomial for the object, where the coefficient at
		 * index {@code i} multiplies {@code phase^i}. Defaults to {@code {0}}, which renders the texture without
		 * diminishing any of its brightness.</p>
		 */
		private double[] phaseCurveCoefficients;

		/**
		 * <p>Creates a rendering model with the given data fields, as loaded from the model files.</p>
		 */
		public Model(ModelData data) {
			this.renderer = data.renderer;
			// A null path leaves the texture unset; genModels merges the defaults first, so only
			// the phases texture normally stays null.
			this.texture = data.texture != null ? class_2960.method_60654(data.texture) : null;
			this.phases = data.phases != null ? class_2960.method_60654(data.phases) : null;
			this.glare = data.glare != null ? class_2960.method_60654(data.glare) : null;
			this.refColor = ColorUtils.fromHex(data.refColor);
			this.phaseCurveCoefficients = data.phaseCurveCoefficients;
		}

		/** <p>Fetches the renderer type for this object.</p> */
		public Renderer getRenderer() {
			return renderer;
		}

		/** <p>Sets the main full-disc texture to be rendered with.</p> */
		public void useTexture() {
			RenderSystem.setShaderTexture(0, texture);
		}
		
		/** <p>Checks if the phase texture has been set up for this model.</p> */
		public boolean hasPhases() {
			return this.phases != null;
		}

		/** <p>Sets the phase texture to be rendered with.</p> */
		public void usePhases() {
			RenderSystem.setShaderTexture(0, phases);
		}

		/** <p>Sets the glare texture to be rendered with.</p> */
		public void useGlare() {
			RenderSystem.setShaderTexture(0, glare);
		}

		/** <p>Sets the appropriate shader color for this model to render the texture properly as the given color.</p> */
		public long useColor(Vector3f color) {
			// A reference channel of 0 divides to infinity or NaN; the default reference 0xFFFFFF
			// avoids that.
			float red = color.x / refColor.x, // r
					green = color.y / refColor.y, // g
					blue = color.z / refColor.z; // b
			Vector3f shaderColor = new Vector3f(red, green, blue); // The color the shader will need to fit to match the target color
			float magnitude = shaderColor.get(shaderColor.maxComponent()); // The highest component
			// A channel above 1 cannot be set as a shader color, so the color is split into that
			// many passes. For example, 2.5 gives 3 passes at 2.5/3 each.
			int renderCount = class_3532.method_15386(magnitude);
			shaderColor.div(renderCount);
			RenderSystem.setShaderColor(shaderColor.x, shaderColor.y, shaderColor.z, 1);
			// The pass count is limited to 4, so colors needing more come out dimmer.
			return Math.min(4, renderCount);
		}

		/**
		 * <p>Returns the polynomial interpolation defined by the coefficients for a given phase.</p>
		 *
		 * @param phase The phase (in degrees) to reduce the planet's magnitude by.
		 */
		public double getPhaseReduction(double phase) {
			if (phaseCurveCoefficients == null) return 0.0;
			double total = 0;
			for (int i = 0; i < phaseCurveCoefficients.length; i++) {
				total += phaseCurveCoefficients[i] * Math.pow(phase, i);
			}
			return total;
		}
	}

	/**
	 * <p>Stores information loaded by the json file containing the model configuration data. This struct is included
	 * as field names in the json files.</p>
	 */
	public static class ModelData {
		/**
		 * <p>The parent model, from which all undefined fields are inherited.</p>
		 */
		public String parent = null;
		/**
		 * <p>The renderer type.</p>
		 */
		public Model.Renderer renderer = null;
		/**
		 * <p>The texture {@link class_2960} for rendering the surface of the object, in greyscale.</p>
		 */
		public String texture = null;
		/**
		 * <p>The texture {@link class_2960} for rendering different phases of the object, in greyscale.</p>
		 */
		public String phases = null;
		/**
		 * <p>The texture {@link class_2960} for rendering a bright flare on top of this object.</p>
		 */
		public String glare = null;
		/**
		 * <p>The maximum albedo for this object. {@link Double#NaN} when undefined.</p>
		 */
		public double maxAlbedo = Double.NaN;
		/**
		 * <p>The reference color of the textures, as a hex value. {@code -1} when undefined.</p>
		 */
		public int refColor = -1;
		/**
		 * <p>The coefficients of the magnitude reduction phase polynomial for the object, where the coefficient at
		 * index {@code i} multiplies {@code phase^i}. Defaults to {@code {0}}, which renders the texture without
		 * diminishing any of its brightness.</p>
		 */
		public double[] phaseCurveCoefficients = null;

		/**
		 * <p>Checks if this variable is defined (not an invalid magic number).</p>
		 */
		@SuppressWarnings("WeakerAccess")
		private static boolean isDefined(Object obj) {
			// -1 and NaN are the "undefined" values of the int and double fields; a field that
			// really holds -1 is treated as unset.
			if (obj instanceof Integer) return ((Integer) obj) != -1;
			if (obj instanceof Double) return !Double.isNaN((Double) obj);
			return obj != null;
		}

		/** <p>Merges in the data from the given {@link ModelData} into this one, if the child doesn't define those
		 * fields.</p> */
		@SuppressWarnings("WeakerAccess")
		public void merge(ModelData parent) {
			// Clears parent before copying, but parent is also a field here, so it can be copied
			// back in from the parent's data.
			this.parent = null; // We no longer need to do any inheritance from here

			try {
				// Every declared field is copied, including parent; a set field keeps its own
				// value.
				for (Field field : ModelData.class.getDeclaredFields()) {
					field.setAccessible(true);
					Object childValue = field.get(this);
					Object parentValue = field.get(parent);
					// Only fields the child leaves undefined are filled in, so the child's values
					// take priority and merging several times is harmless.
					if (!isDefined(childValue) && isDefined(parentValue)) field.set(this, parentValue);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * <p>Stores the current models during runtime, accessible by their model ID.</p>
	 */
	private static HashMap<String, Model> models = new HashMap<>();
	private static HashMap<String, ModelData> modelDatas = new HashMap<>();
	/** <p>Holds the default model data when none is provided.</p> */
	public static final ModelData defaults = genDefaults();
	public static final double[] NO_PHASE_REDUCTION = {0};

	/** <p>Generates the default fields for unspecified model data.</p> */
	public static ModelData genDefaults() {
		ModelData defaults = new ModelData();
		defaults.parent = null;
		defaults.renderer = Model.Renderer.MAIN;
		defaults.texture = "astrocraft:textures/placeholder.png";
		defaults.phases = null;
		defaults.glare = "astrocraft:textures/glare.png";
		defaults.refColor = 0xFFFFFF;
		defaults.phaseCurveCoefficients = NO_PHASE_REDUCTION;
		return defaults;
	}

	/** <p>Clears the model data.</p> */
	public static void clearModelData() {
		modelDatas.clear();
	}

	/** <p>Registers a planet model from the data input stream from the given resource location.</p> */
	public static void addModelData(class_2960 path, InputStream stream) {
		// "planet_models/moon.json" turns into the ID "moon", and a path in a subfolder keeps its
		// folder in the ID.
		String id = path.method_12832().replace("planet_models/", "").replace(".json", "");
		Gson gson = new Gson();
		ModelData data = gson.fromJson(new JsonReader(new InputStreamReader(stream)), ModelData.class);
		modelDatas.put(id, data);
	}

	/** <p>Builds the models from the loaded model data, inheriting from parents and defaults.</p> */
	public static void genModels() {
		for (String id : modelDatas.keySet()) {
			ModelData data = modelDatas.get(id);
			// Each merge carries in the parent's own parent, so the chain is followed up to 10
			// levels.
			int i = 10;
			while (data.parent != null && i-- > 0) {
				// Just inherit this from the parent and continue
				String parentID = data.parent;
				ModelData parentData = modelDatas.get(parentID);
				if (parentData != null) {
					data.merge(parentData);
				} else {
					Astrocraft.log("Unable to load parent model: " + parentID);
					break;
				}
			}
			// Defaults are merged last so any value already set by the child or parent wins.
			data.merge(defaults);
			Model model = new Model(data);
			models.put(id, model);
		}
	}

	/** <p>Gets the model at the provided path ID.</p> */
	public static Model getModel(String id) {
		return models.get(id);
	}
}
