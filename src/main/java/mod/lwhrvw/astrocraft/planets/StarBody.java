/*
 * Models a star whose brightness is an absolute magnitude plus optional eclipse, noise and
 * sinusoidal terms, on the astronomical scale where a larger number means dimmer.
 * getAbsoluteMagnitude sums those terms for a time, getTotalMagnitude adds the distance modulus to
 * a given observer, and render picks a disk model or a point star from that result. renderTree
 * walks the children depth first, passing this star as each child's sun and skipping whichever
 * body is the observer.
 */
package mod.lwhrvw.astrocraft.planets;

import java.util.Random;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.StarRenderer;
import mod.lwhrvw.astrocraft.planets.position.Positioner;
import mod.lwhrvw.astrocraft.utils.ColorUtils;

import net.minecraft.class_3532;

import org.joml.Vector3d;
import org.joml.Vector3f;

public class StarBody extends Body {
    protected double diameter;
    protected double absMagnitude;
    protected Vector3f color;

    protected double scatter = 0;           // Amplitude of random magnitude noise
    
    protected double variablePeriod = 0;    // Length of period
    protected double variableAmplitude = 0; // Amplitude of magnitude variation
    
    protected double eclipseEpoch = 0;
    protected double eclipsePeriod = 0;
    protected double eclipseAmplitude = 0;
    protected double eclipseDuration = 0;
    protected double eclipseSecondary = 0;
    
    public StarBody(String id, Positioner positioner, double absMagnitude, double diameter, Vector3f color) {
        super(id, positioner);
        this.diameter = diameter;
        
        // Stored relative to the Sun's absolute and apparent magnitudes
        this.absMagnitude = absMagnitude - 4.83 - 26.74;

        // Set the color
        this.color = color;
    }
    
    public StarBody(String id, Positioner positioner, double absMagnitude, double temperature, double diameter) {
        this(id, positioner, absMagnitude, diameter, ColorUtils.fromTemperature(temperature));
    }
    
    public StarBody setScatter(double scatter) {
        this.scatter = scatter;
        return this;
    }

    public StarBody setPeriodicVariability(double period, double amplitude) {
        variablePeriod = period;
        variableAmplitude = amplitude;
        return this;
    }
    
    public StarBody setPeriodicEclipse(double epoch, double period, double amplitude, double duration, double secondary) {
        eclipseEpoch = epoch;
        eclipsePeriod = period;
        eclipseAmplitude = amplitude;
        eclipseDuration = duration;
        eclipseSecondary = secondary;
        return this;
    }
    
    public double getAbsoluteMagnitude(double time) {
        double magn = absMagnitude;
        
        if(eclipsePeriod > 0) {
            // Phase within the eclipse cycle, scaled to 0-100 and shifted so the primary eclipse is centered on 0
            double x = (100*(time - eclipseEpoch)*365.2425/eclipsePeriod + eclipseDuration/2) % 100;
            if(x < eclipseDuration) {
                // Primary eclipse
                magn += eclipseAmplitude;
            } else if(x >= 50 && x < 50 + (eclipseDuration * eclipseSecondary)) {
                // Secondary eclipse
                magn += eclipseAmplitude * eclipseSecondary;
            } // else normal magnitude
        }
        
        if(scatter > 0) {
            // The seed is the truncated (time + scatter) * 141412.1, so the same time always
            // yields the same noise; b uses the next seed, giving a second value in -1..1.
            double a = new Random((long) ((time + scatter)*141412.1d)).nextDouble() * 2 - 1.0;
            double b = new Random((long) ((time + scatter)*141412.1d) + 1).nextDouble() * 2 - 1.0;
            // The fractional part of the same product is passed with a and b to
            // class_3532.method_16436, and that result is scaled by scatter.
            magn += scatter * class_3532.method_16436((time + scatter)*141412.1d % 1.0d, a, b);
        }
        
        if(variablePeriod > 0) {
            magn += variableAmplitude * Math.sin((2*Math.PI*time*365.2425/variablePeriod));
        }
        return magn;
    }
    
    @Override
    public double getTotalMagnitude(StarBody sun, Body obs, double time) {
        Vector3d pos = this.getPosition(time);
        Vector3d toObs = obs.getPosition(time).sub(pos);
        double distObs = toObs.length();
        double magnitude = getAbsoluteMagnitude(time);
        
        // Distance modulus
        double diff = 5 * Math.log10(distObs);
        return magnitude + diff;
    }

    @Override
    protected void render(StarBody sun, Body obs, double time) {
        Vector3d viewPos = getPosition(time).sub(obs.getPosition(time));
        double magn = getTotalMagnitude(sun, obs, time);
        
        // Bodies brighter than magnitude -4 get a scaled disk with motion toward their position at
        // the next update interval; dimmer ones are drawn as point stars.
        if(magn < -4) {
            ModelManager.Model model = ModelManager.getModel("star");
            PlanetRenderer.Render render = PlanetRenderer.genRender(viewPos, magn, ColorUtils.normalize(color));
            render.setDisk(model, diameter * Astrocraft.CONFIG.diameterScale, 0);
            double nextTime = time + PlanetManager.getUpdateInterval();
            render.setMotion(time, nextTime, getPosition(nextTime).sub(obs.getPosition(nextTime)));
        } else {
            StarRenderer.addDynamicStar(viewPos, magn, 0.0, ColorUtils.normalize(color));
        }
    }
    
    @Override
    public void renderTree(StarBody sun, Body obs, double time) {
        if(this != obs) {
            render(sun, obs, time);
        }
        
        for(Body child : children.values()) {
            child.renderTree(this, obs, time);
        }
    }
}
