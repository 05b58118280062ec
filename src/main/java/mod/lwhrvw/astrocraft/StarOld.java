package mod.lwhrvw.astrocraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Random;
import java.util.Scanner;

import mod.lwhrvw.astrocraft.config.AstrocraftConfig;
import mod.lwhrvw.astrocraft.deepsky.DSRenderer;
import mod.lwhrvw.astrocraft.deepsky.SkyboxRenderer;
import mod.lwhrvw.astrocraft.meteors.Meteor;
import mod.lwhrvw.astrocraft.meteors.MeteorGenerator;
import mod.lwhrvw.astrocraft.overlays.ConstellationRenderer;
import mod.lwhrvw.astrocraft.overlays.GridRenderer;
import mod.lwhrvw.astrocraft.utils.ColorUtils;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL11;

public class StarOld extends MathFuncs {

    public static void renderMeteorsTris(class_287 bufferBuilder, Matrix4f matrix) {
        // Meteor triangles need their own buffer and draw mode, separate from the line buffer.
        class_287 triBuffer = RenderUtils.setupBuffer(bufferBuilder, class_293.class_5596.field_27379, class_290.field_1576);
        double time = getTime();
        for (Meteor meteor: MeteorGenerator.getActive(time)) {
            meteor.renderTriangle(triBuffer, matrix, time);
        }
        // Dummy invisible triangle so the buffer is never empty when drawn
        for (int i = 0; i < 3; i++) {
            triBuffer.method_22918(matrix, 0.0F, 0.0F, 0.0F).method_22915(0.0F, 0.0F, 0.0F, 0.0F);
            RenderUtils.nextVertex(triBuffer);
        }
        class_286.method_43433(triBuffer.method_60800());
    }

    public static void renderMeteorsLines(class_287 lineBuffer, Matrix4f matrix) {
        double time = getTime();
        for (Meteor meteor : MeteorGenerator.getActive(time)) {
            meteor.renderLine(lineBuffer, matrix, time);
        }
    }

    public static void renderLines(class_287 bufferBuilder, Matrix4f matrix) {
        // Triangle rendering (has to be done separately)
        if (Astrocraft.CONFIG.enableMeteors) renderMeteorsTris(bufferBuilder, matrix);

        // Line rendering parts (constellations and grids included)
        class_287 bb = RenderUtils.setupBuffer(bufferBuilder, class_293.class_5596.field_29344, class_290.field_1576);

        if (Astrocraft.CONFIG.enableMeteors) renderMeteorsLines(bb, matrix);
        if (Astrocraft.CONFIG.showConstellations) ConstellationRenderer.render(bb, matrix);
        if (Astrocraft.CONFIG.showEquator) GridRenderer.renderEquator(bb, matrix);
        if (Astrocraft.CONFIG.showEquatorialGrid) GridRenderer.renderEquatorialGrid(bb, matrix);
        if (Astrocraft.CONFIG.showEcliptic) GridRenderer.renderEcliptic(bb, matrix);
        if (Astrocraft.CONFIG.showZodiac) GridRenderer.renderZodiac(bb, matrix);

        // Add final dummy vertices to make the line buffer work.
        bb.method_22918(matrix, 0.0F, 0.0F, 0.0F).method_1336(0,0,0,0);
        RenderUtils.nextVertex(bb);
        bb.method_22918(matrix, 0.0F, 0.0F, 0.0F).method_1336(0,0,0,0);
        RenderUtils.nextVertex(bb);
        class_286.method_43433(bb.method_60800());
    }

    // **********************************************************************************************
    // Process for detecting sky objects eclipsed by moon
    // **********************************************************************************************

    private static class Claim {

        /**
         * ra and de are the square's centre, and di is its side length in the overlap tests.
         */
        double ra;
        double de;
        double di;

        public Claim(double rightAscension, double declination, double diameter) {
            ra = rightAscension;
            de = declination;
            // The width is divided by the cosine of half of itself. It is clamped to at least
            // 1e-7, which keeps the area divisions in getEclipsed finite, and to at most 180.
            di = MathFuncs.clamp(diameter / MathFuncs.cos(diameter / 2.0), 0.0000001, 180.0);
        }

        // Returns false if fully eclipsed
        public boolean isAllowed(Claim newClaim) {
            // Only a cover of 0.9999999 or more blocks the new claim.
            return getEclipsed(newClaim) < 0.9999999;
        }

        /**
         * Both claims are treated as axis-aligned squares in right ascension and declination. The
         * result is the overlap as a share of the new claim's area. It is capped by this claim's
         * area over the new one, so a smaller occluder never covers more than its own area. A new
         * claim 1 wide under a 0.5-wide claim at the same centre gives 0.25.
         */
        public double getEclipsed(Claim newClaim) {
            // Helper numbers to understand how to clip
            double sunLeft = newClaim.ra - newClaim.di / 2;
            double sunRight = newClaim.ra + newClaim.di / 2;
            double sunBottom = newClaim.de - newClaim.di / 2;
            double sunTop = newClaim.de + newClaim.di / 2;
            double moonLeft = ra - di / 2;
            double moonRight = ra + di / 2;
            double moonBottom = de - di / 2;
            double moonTop = de + di / 2;
            // Do the clipping
            double interLeft = MathFuncs.max(sunLeft, moonLeft);
            double interRight = MathFuncs.min(sunRight, moonRight);
            double interBottom = MathFuncs.max(sunBottom, moonBottom);
            double interTop = MathFuncs.min(sunTop, moonTop);
            // Compute the area
            double interWidth = MathFuncs.max(0, interRight - interLeft);
            double interHeight = MathFuncs.max(0, interTop - interBottom);
            double interArea = interWidth * interHeight;
            double sunArea = newClaim.di * newClaim.di;
            double moonArea = di * di;
            double maximum = moonArea / sunArea;
            double eclipsed = MathFuncs.clamp(interArea / sunArea, 0.0, MathFuncs.min(1.0, maximum));
            // Fix Edge Case
            if (Double.isNaN(eclipsed)) {
                // A NaN ratio counts as no cover.
                return 0.0;
            }
            return eclipsed;
        }

    }

    /**
     * Offsets are sines of the spot's azimuth and latitude; they and the relative size are later
     * scaled by an eighth of the true diameter.
     */
    private static class Sunspot {

        private double x;
        private double y;
        private double size;

        public Sunspot(double x, double y, double size) {
            this.x = x;
            this.y = y;
            this.size = size;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public double getSize() {
            return size;
        }

    }

    private static final AstrocraftConfig CONFIG = Astrocraft.CONFIG;
    private static ArrayList<StarOld> fixedStars = new ArrayList<>();
    private static ArrayList<StarOld> customStars = new ArrayList<>();  // TODO: Eventually move this to persistent storage
    private static ArrayList<StarOld> planets = new ArrayList<>();      // Rebuilt every render
    private static ArrayList<Claim> claims = new ArrayList<>();         // Rebuilt every render
    private static ArrayList<StarOld> textured = new ArrayList<>();     // Rebuilt every render

    private static StarOld sun = new StarOld(20, 0.0, 0.0, 0, 0, 0); // Placeholder

    public static double getTime() {
        // The fractional part of the solar hour angle in ticks, at 24000 per 360 degrees, is added
        // to the world time. An hour angle of 90.009 is 6000.6 ticks and adds 0.6.
        return Astrocraft.getWorldTime() + mod(Astrocraft.getSolarHourAngle() / 360 * 24000, 1);
    }

    // Initialize the star data (only necessary on load)
    public static void loadFixedStars(InputStream stream) {
        fixedStars.clear();
        try (DataInputStream input = new DataInputStream(stream)) {
            // The loop only ends on EOFException. A record cut short at the end is dropped, and
            // the stars read before it are kept.
            while(true) {
                // Each record is six bytes. Magnitude is stored in sixteenths with an offset of 4:
                // byte 0 gives -4.0, byte 64 gives 0.0 and byte 255 gives 11.9375.
                double magn = input.readUnsignedByte() / 16.0 - 4;
                // Right ascension is a 16-bit fraction of a full turn, high byte first. Bytes 64,0
                // give 90 degrees, and one step is 360/65536, about 0.0055 degrees.
                double ra = (input.readUnsignedByte() + input.readUnsignedByte() / 256.0) / 256.0 * 360.0;
                // The high byte is signed, so declination runs from -180 to just under 180 on the
                // same scale. Bytes -64,0 give -90 degrees.
                double de = (input.readByte() + input.readUnsignedByte() / 256.0) / 256.0 * 360.0;
                // Temperature is stored in hundreds, so byte 58 gives 5800 and the range is 0 to
                // 25500.
                double temp = input.readUnsignedByte() * 100;
                Vector3f color = ColorUtils.fromTemperature(temp);
                // Right ascension is turned half a circle and wrapped back into 0 to 360, so a
                // stored 270 becomes 90.
                StarOld star = new StarOld(magn, mod(ra + 180, 360), de, color.x, color.y, color.z);
                star.genCache();
                fixedStars.add(star);
            }
        } catch (EOFException e) {}
        catch (Exception e) {
            // Any other failure empties the list, so no partial catalogue is left behind.
            e.printStackTrace();
            fixedStars.clear();
        }
    }

    // Made obsolete by the binary format read in loadFixedStars
    public static void loadFixedStarsOld(InputStream stream) {
        fixedStars.clear();
        try (Scanner scanner = new Scanner(stream)) {
            while(scanner.hasNextLine()) {
                String line = scanner.nextLine();
                String[] data = line.split(" ");
                double magn = Double.parseDouble(data[0]);
                double ra = (Double.parseDouble(data[1]) + 180) % 360;
                double de = Double.parseDouble(data[2]);
                double red = Double.parseDouble(data[3]);
                double green = Double.parseDouble(data[4]);
                double blue = Double.parseDouble(data[5]);
                StarOld star = new StarOld(magn, ra, de, red, green, blue);
                star.genCache();
                fixedStars.add(star);
            }
            scanner.close();
        } catch (Exception e) {
            e.printStackTrace();
            fixedStars.clear();
        }
    }

    public static void initRenderer() {
        planets.clear();                // TODO: Be sure this is the right place (maybe try onRenderWorld)
        claims.clear();
        textured.clear();
        processPlanets();

    }
    // Prepare planets and stars
    public static void addPlanet(StarOld star) {
        planets.add(star);
    }

    public static void processPlanets() {
        // Equal distances, and any comparison involving NaN, give 0.
        planets.sort(new Comparator<StarOld>() {       // Sort by distance, nearest first
            @Override
            public int compare(StarOld ls, StarOld rs) {
                return ls.getDistance() > rs.getDistance() ? 1 : (ls.getDistance() < rs.getDistance()) ? -1 : 0;
            }
        });
    }

    public static float getStarBrightness() {
        return 0.5F;    // TODO: Adjust this so that it matches the vanilla value of 0.02 at local noon
    }

    public static double getSkyBrightness() {
        // TODO: Calculate this so it matches the vanilla level rendering "total darkness" at 0,0,0 coordinates (use +1.03F, then subtract 0.97)
        return 0.0;
    }

    public static float getSolarAltitude() {
        double alt = sun.getAltitude();
        // Altitude 90 maps to 0, altitude 0 to -0.25 and altitude -90 to -0.5.
        return (float) alt / 360 - 0.25F;
    }

    // TODO: Streamline this. There may be a few different ways to do it.
    public static double getSurfaceBrightness() {
        // This function is used by the client renderer to regulate brightness of the sky ambiance (vanilla)
        double POWER = 0.119;
        double total = 1.0;     // Want positive starting number because we will take the POWER-th root
        for (StarOld star : planets) {
            // Only objects of magnitude 0 or brighter add light.
            if (star.getMagnitude() > 0) continue;
            // TODO: Way to handle the composite of lighting sources
            double brightness = star.getTotalBrightness();
            if (Double.isNaN(brightness)) continue;
            double altitude = star.getAltitude();
            // The altitude factor is 1 once sin(altitude) reaches 0.175 and 0 at -0.325 or below.
            // It is then raised to 1/POWER, about 8.4.
            double altMult = pow(clamp(0.65 + sin(altitude) * 2, 0, 1), 1 / POWER);
            total += max(0, brightness * altMult);
        }
        // With no contributing objects the total stays 1 and the level is 1/16 = 0.0625. A
        // brightness of 1000 at full altitude gives 1001^0.119 / 16, about 0.142.
        double level = pow(total, POWER) / 16;
        if (Double.isNaN(level) || level < 0) {
            return 0.000001;    // Edge case for invalid brightness values
        }
        return clamp(level, 0.0, 1.0);
    }

    public static void addClaim(double rightAscension, double declination, double radius) {
        // The value passed as radius becomes the claim's width. Claims under 0.0001 are dropped,
        // and right ascension is wrapped into 0 to 360.
        if (radius < 0.0001) return;     // Do not even bother with super tiny claims
        claims.add(new Claim(mod(rightAscension, 360), declination, radius));
    }

    public static void addClaim(Claim claim) {
        if (claim.di < 0.0001) return;   // Do not even bother with super tiny claims
        claims.add(claim);
    }

    public Claim getClaim() {
        // The claim uses 30 percent of the true diameter.
        return new Claim(mod(rightAscension, 360), declination, diameter * 0.3);    // TODO: Use trueDiameter after other tests pass
    }

    /**
     * Returns false as soon as any stored claim covers the new one almost fully; with no claims it
     * is always true.
     */
    public static boolean isClaimFree(double rightAscension, double declination, double radius) {
        Claim newClaim = new Claim(rightAscension, declination, radius);
        for (Claim claim : claims) {
            if (!claim.isAllowed(newClaim)) return false;
        }
        return true;
    }

    /**
     * Claims are combined as if they were independent. Covers of 0.5 and 0.2 leave 0.5 × 0.8 = 0.4
     * visible, giving 0.6. A single claim above 0.999999, or a product at or below 0.000001,
     * counts as total.
     */
    public static double getEclipsed(Claim newClaim) {
        double uneclipsed = 1.0;
        for (Claim claim : claims) {
            if (claim.getEclipsed(newClaim) > 0.999999) return 1.0;
            uneclipsed *= 1 - claim.getEclipsed(newClaim);
            if (uneclipsed <= 0.000001) return 1.0;
        }
        return 1 - uneclipsed;
    }

    // Access to the planets/sky objects for other parts of the mod
    public static ArrayList<StarOld> getPlanets() {
        // These getters hand out the live lists, so changes made by callers affect rendering.
        return planets;
    }

    public static ArrayList<StarOld> getCustomStars() {
        return customStars;
    }

    public static ArrayList<StarOld> getStars() {
        return fixedStars;
    }

    /**
     * Counts planets and custom stars only; fixed stars are not included.
     */
    public static int getUnorderedLength() {
        return planets.size() + customStars.size();
    }

    // **********************************************************************************************
    // Stuff for performance improvement utilizing spyglass info
    // **********************************************************************************************

    private static double cameraDE = 0.0;
    private static double cameraDEmin = 0.0;
    private static double cameraDEmax = 0.0;
    private static double cameraRA = 0.0;
    private static double cameraRAmin = 0.0;
    private static double cameraRAmax = 0.0;

    // Camera look direction based on entity yaw/pitch converted to sky coordinates
    public static double[] getCameraPoint() {
        // Returns (0, 0) whenever the client or camera is unavailable.
        double[] nullcoords = new double[]{0.0, 0.0};
        // Check for (at times) non-existent references to player/camera
        class_310 client = class_310.method_1551();
        if (client == null) return nullcoords;
        class_1297 camera = client.method_1560();
        if (camera == null) return nullcoords;
        double az = camera.method_36454();     // Entity yaw
        double al = -camera.method_36455();    // Entity pitch
        double lat = 0.0;
        // Converts the look direction to declination and hour angle for latitude 0, using yaw as
        // azimuth and inverted pitch as altitude.
        double de = -asin(sin(lat) * sin(al) + cos(lat) * cos(al) * cos(az));
        double hasin = cos(al) * sin(az) / cos(-de);
        double hacos = (sin(al) - sin(lat) * sin(-de)) / (cos(lat) * cos(-de));
        double ha = -atan2(hasin, hacos);
        // The hour angle is shifted by 90 degrees plus the time of day as a share of 360, so world
        // time 6000 adds another 90.
        double ra = mod(ha + 90 + 360 * mod(Astrocraft.getWorldTime(), 24000) / 24000, 360);
        return new double[]{ra, de};
    }

    public static void setCameraPoint() {
        double[] coords = getCameraPoint();
        // Set the theoretical current view range based on the zoom level
        double range = 180.0 / Astrocraft.getSpyglassZoom();
        // Declination limits are easy
        cameraRA = coords[0];
        cameraDE = coords[1];
        // At zoom 10 the window reaches 18 degrees either side in declination.
        cameraDEmin = clamp(coords[1] - range, -90.0, 90);
        cameraDEmax = clamp(coords[1] + range, -90.0, 90);
        // Right ascension depends on declination to alleviate bucketing and increase accurate culling
        if (abs(cameraDE) > 70) {       // Polar (360 deg)
            range *= 360;
        } else if (abs(cameraDE) > 50) {   // Curve (4x deg)
            range *= 4;
        } else {                                 // Other (2x deg)
            range *= 2;
        }
        // Before clamping, the right ascension window at zoom 10 is 36 degrees either side below
        // |dec| 50, 72 up to 70, and 6480 beyond, which covers the whole circle. Limits are
        // clamped rather than wrapped, so isInView keeps a 15 degree band at the seam.
        cameraRAmin = clamp(coords[0] - range, 0.0, 360);
        cameraRAmax = clamp(coords[0] + range, 0.0, 360);
    }

    // Returns true when sufficient change in camera point occurs to warrant recomputation of view stars and claims.
    public static boolean cameraShouldReload() {
        // Never reloads unless the spyglass is in use and culling is enabled.
        if (!Astrocraft.isUsingSpyglass() || !CONFIG.enableSpyglassCulling) return false;
        // The test window is narrower than setCameraPoint's, about 8.2 degrees at zoom 10, and is
        // centred on the last stored point. The local limits shadow the fields and leave them
        // untouched.
        double[] coords = getCameraPoint();
        // Set the theoretical current view range based on the zoom level
        double range = 180 / 2.2 / Astrocraft.getSpyglassZoom();
        // Declination limits
        double cameraDEmin = clamp(cameraDE - range, -90.0, 90);
        double cameraDEmax = clamp(cameraDE + range, -90.0, 90);
        // Right ascension limits
        double cameraRAmin = clamp(cameraRA - range, 0.0, 360);
        double cameraRAmax = clamp(cameraRA + range, 0.0, 360);
        // Check for view outside current range
        double ra = coords[0];
        double dec = coords[1];
        if (dec < cameraDEmin || dec > cameraDEmax) return true;
        if (ra < cameraRAmin || ra > cameraRAmax) return true;
        return false;
    }

    // **********************************************************************************************
    // Render Object Class
    // **********************************************************************************************

    private static class_2960 TEXTURES = class_2960.method_60655("astrocraft", "textures/planets.png");
    private static class_2960 RINGS = class_2960.method_60655("astrocraft", "textures/rings.png");
    private static class_2960 GLARE = class_2960.method_60655("astrocraft", "textures/glare.png");

    private double magnitude;
    private double rightAscension;
    private double declination;

    private double red;
    private double green;
    private double blue;

    private double diameter = 0.0;   // Default 0 size unless explicitly set
    private double distance;
    private double phaseAngle;

    private int textureIndex;

    private boolean rings = false;
    private ArrayList<Sunspot> sunspots = null;

    private double effectiveBrightness = 0.0;
    private double effectiveDiameter = 0.0;

    private double eclipsed = 0.0;

    public StarOld(double magn,
                double ra,
                double de,
                double r, double g, double b) {
        magnitude = magn;
        rightAscension = ra;
        declination = de;
        red = r;
        green = g;
        blue = b;
    }

    public void setAppearance(double diam, double dist, int text, boolean r, double phase) {
        diameter = diam;
        distance = dist;
        textureIndex = text;
        rings = r;
        phaseAngle = phase;
        // Sunspots are regenerated only here, for indices 5 and 6 while the spyglass is in use.
        // Otherwise the list keeps its last contents or stays null.
        if (CONFIG.enableSunspots && Astrocraft.isUsingSpyglass() && (textureIndex == 5 || textureIndex == 6)) genSunspots();
    }

    // Making this dynamic compensates for the spyglass bonus
    public double getMagnitude() {
        // TODO: Avoid updating magntiude with planet glow actually doing computations with the modified valud
        return magnitude - Astrocraft.getSpyglassMagnitudeBonus();
    }

    public double getRightAscension() {
        return rightAscension;
    }

    public double getSolarOffset() {
        // TODO: SWAP THIS. Need to define SolarOffset to use Hour Angle, and RA to use Earth's longitude
        return getRightAscension();
    }

    public double getDeclination() {
        return declination;
    }

    public double getDistance() {
        return distance;
    }

    public double getRed() {
        return red;
    }

    public double getGreen() {
        return green;
    }

    public double getBlue() {
        return blue;
    }

    private double calcEclipsed() {
        return eclipsed = getEclipsed(getClaim());
    }

    private double getEclipsed() {
        return eclipsed;
    }

    private double getUmbra() {
        return 0.0;
        /* TODO: FIX ME
        Umbra strength doesn't work as it should. Max brightness of Venus is magnitude -4.9.
        The assumption when calculating eclipse effects is that a total eclipse (or 100% of something is in Earth's shadow)
        will reduce Venus's magnitude to +22.7. All objects visible to the naked eye are 0 or lower -- knowing how
        Venus looks visually, its max brightness is a 25.6 magnitude improvement or 8.9 fold increase in diameter.
        To keep 25.6 magnitude improvement, ALL obejcts visible to the naked eye have to have their magnitude minimum
        be  at least 1.7 (7.7-fold size increase!). This is way too much. Instead, some balance between diameter and
        brightness needs to be found using 8.9 as the max diameter multiplier. (Brightness is diameter^-2 so we can find
        the area as a fraction of full area and square it to compute brightness.)
         */
    }

    public double getAltitude() {
        double latitude = 0.0;
        double declination = -getDeclination();
        double ha = Astrocraft.getSolarHourAngle() - getSolarOffset();
        // With latitude fixed at 0 this reduces to asin(cos(declination) × -cos(ha)). An ha of 180
        // with declination 0 gives 90.
        return asin(sin(latitude) * sin(declination) + cos(latitude) * cos(declination) * -cos(ha));
    }

    private double getTotalBrightness() {
        // On the magnitude scale, magnitude 0 gives 1 and magnitude -5 gives about 100.
        double fullBrightness = pow(2.512, -getMagnitude());
        fullBrightness *= pow(1 - getUmbra(), 8);
        // Eclipse dims steeply: half eclipsed keeps 0.5^5, about 3 percent. The MIN_NORMAL floor
        // keeps the result positive, so the cache in getEffectiveBrightness always fills.
        double eclipsed = getEclipsed();
        // Constant for edge case fix of illumination that would return zero causing angle math to be NaN
        return Math.max(fullBrightness * pow(1 - eclipsed, 5), Double.MIN_NORMAL);
    }

    // Formula to convert magnitude to bodyBrightness, clamped to [0, 1]
    public double getEffectiveBrightness() {
        // Once cached, later changes to magnitude, eclipse or spyglass state are ignored until
        // genCache runs again.
        if (effectiveBrightness > 0) return effectiveBrightness;
        double totalBrightness = getTotalBrightness();
        double effDiameter = getEffectiveDiameter();
        double adjDiameter = effDiameter != diameter ? pow(effDiameter, 1) : effDiameter;
        double lightArea = adjDiameter * adjDiameter;
        return clamp(totalBrightness, 0.0, 1.0);
    }

    // Apparent diameter grows with brightness, but never falls below the true diameter
    public double getEffectiveDiameter() {
        // Cached the same way as effective brightness.
        if (effectiveDiameter > 0) return effectiveDiameter;
        double totalBrightness = getTotalBrightness();
        // Apply adjustments for super brightness (scale down the part above 1000)
        double mainBrightness = Math.min(totalBrightness, 1000);
        double extraBrightness = Math.max(totalBrightness - 1000, 0);
        // Brightness above 1000 counts only by its square root: a total of 1600 gives sqrt(1000 +
        // sqrt(600)), about 32.
        double minimumDiameter = pow(sqrt(mainBrightness + sqrt(extraBrightness)), 1);
        if (Astrocraft.isUsingSpyglass()) {
            // With the spyglass, the floor shrinks by the square root of the zoom, so 32 becomes
            // 16 at zoom 4.
            minimumDiameter /= sqrt(Astrocraft.getSpyglassZoom());
            return Math.max(diameter, minimumDiameter);
        }
        // Without the spyglass, the floor loses half the true diameter, but the result never drops
        // below the true diameter.
        return Math.max(diameter, minimumDiameter - diameter / 2);
    }

    public void genCache() {
        // The getters return the cached value whenever it is positive, so it must be zeroed first
        // to force a recomputation. The spyglass magnitude bonus is read during the computation,
        // so the cache keeps whatever bonus applied when this ran.
        effectiveBrightness = 0.0;  // Make sure to recalculate if diameter changes
        effectiveBrightness = getEffectiveBrightness();
        effectiveDiameter = 0.0;     // Make sure to recalculate if diameter changes
        effectiveDiameter = getEffectiveDiameter();
    }

    public double getTrueDiameter() {
        return diameter;
    }

    public boolean isInView() {
        // Culling applies only while the spyglass is in use with culling enabled. Objects with a
        // diameter above 0.00001 are never culled.
        if (!Astrocraft.isUsingSpyglass() || !CONFIG.enableSpyglassCulling) return true;
        else if (diameter > 0.00001) return true;
        // Check Declination
        double dec = getDeclination();
        if (dec < cameraDEmin || dec > cameraDEmax) return false;
        // Check Right Ascension
        // Culls shouldn't be the case when crossing high-precision threshold. This could be less efficient
        // during the transition between the zones though, so maybe use de = 70 instead of 50
        double ra = getSolarOffset();
        // Objects within 15 degrees of the 0/360 seam on the opposite side are kept, because
        // clamped limits cannot span the seam.
        if ((cameraRA < 15 && ra > 345) || (cameraRA > 345 && ra < 15)) return true;
        if (ra < cameraRAmin || ra > cameraRAmax) return false;
        return true;
    }

    // Rotate a point by declination and then by right ascension
    private class_243 getVertex(float x, float y, float z, float ra, float de) {
        // Apply the X-plane roatation
        double px = x * cos(de) - y * sin(de);
        double py = x * sin(de) + y * cos(de);
        double pz = z;

        // Apply the Y-plane rotation
        double rx = px;
        // The second step turns the point in the y-z plane by ra and leaves x unchanged.
        double ry = py * cos(ra) - pz * sin(ra);
        double rz = py * sin(ra) + pz * cos(ra);

        return new class_243(rx, ry, rz);
    }

    private class_243 getVertex(class_243 vec, double ra, double de) {
        return getVertex((float) vec.field_1352, (float) vec.field_1351, (float) vec.field_1350, (float) ra, (float) de);
    }

    // Rotate a point to this object's position in the sky
    private class_243 getVertex(float x, float y, float z) {
        double ra = -getSolarOffset();
        double de = -getDeclination();
        return getVertex(x, y, z, (float) ra, (float) de);
    }

    // Retrieve a vertex using its index value and based on inputs for radius angle and distance from viewer;
    // radius is clamped at 89.999 to keep tan finite
    public class_243 getVertex(int index, double radius, double depth) {
        // k is the half-width that makes the quad span twice the radius as seen from the origin.
        // Depth 100 and radius 0.25 give about 0.436.
        float k = (float) (depth * tan(clamp(radius, 0.0, 89.999)));
        class_243 vec;
        // Corners go around the edge starting at (-k, +k), so neighbouring corners share a side.
        // Any other index returns null.
        switch (index) {    // Quad corners
            case 0: vec = getVertex(-k, (float) -depth, k); break;
            case 1: vec = getVertex(k, (float) -depth, k); break;
            case 2: vec = getVertex(k, (float) -depth, -k); break;
            case 3: vec = getVertex(-k, (float) -depth, -k); break;
            default: return null;
        }
        return vec;
    }

    // Use the default depth of 100
    public class_243 getVertex(int index, double radius) {
        return getVertex(index, radius, 100);
    }

    public int getPhaseIndex() {
        // Phase is rounded to 45 degree steps, so 0 to 180 degrees maps to 0 to 4. Objects with an
        // offset below 180 are mirrored: phase 90 gives 2 and becomes 6, while 0 and 180 stay 0
        // and 4.
        int index = (int) Math.round(phaseAngle * 4 / 180);
        if (getSolarOffset() < 180) {
            return (8 - index) % 8;     // Flip for eastern planets
        }
        return index;
    }

    public int getTextureIndex() {
        return textureIndex;
    }

    public boolean hasRings() {
        return rings;
    }

    public static void addTextured(StarOld star) {
        textured.add(star);
    }

    private void render(class_287 buffer) {

        // TODO: Skipping based on this should do something similar to "mix" Texured planets smoothly
        double magn = getMagnitude();
        if (!isInView()) return;  // Object that can't be seen will not perform culls

        int copyCount;
        // Seeding from the magnitude gives an object the same roll every frame; objects with equal
        // magnitude share it.
        Random random = new Random((int) (magn * 10000));
        double roll = random.nextDouble() * Math.PI * 2;

        // Number of copies follows the rounded magnitude
        copyCount = (int) Math.round(magn); // TODO: Verify default is 0.4997 magn
        if (abs(magn - 0.4997) < 0.01) {
            copyCount /= 2.5;
        }

        double ra = getSolarOffset();
        double de = getDeclination();

        double red = getRed();
        double green = getGreen();
        double blue = getBlue();

        double effDiameter = getEffectiveDiameter() / sqrt(Astrocraft.getSpyglassZoom());       // In degrees, compensate for zoom
        double trueDiameter = getTrueDiameter();

        // The eclipse test must run before this object's own claim is added, or the object would
        // cover itself. A fully hidden object returns here, so it neither claims sky nor gets a
        // texture.
        if (calcEclipsed() > 0.9999) return;

        // Claims build up in render order, so only objects drawn earlier in the frame can eclipse
        // later ones.
        addClaim(getClaim());            // Add claim for eclipses

        if (trueDiameter > 0.25 / Astrocraft.getSpyglassZoom()) {          // Anything over a quarter degree is a textured object (compensate for zoom)
            addTextured(this);
        }

        // Subtracting trueDiameter effectively creates a multiplier on our per-point opacity values
        // (scales with diameter when it is bigger, so luminosity cannot exceed that of vanilla)
        double rxt = clamp(1.0 - trueDiameter / effDiameter, 0.0, 1.0);
        // rxt is 1 minus the true diameter over the effective one: effective 0.4 and true 0.1 give
        // 0.75, and equal sizes give 0. With the spyglass it is halved for any object that has a
        // disk.
        if (Astrocraft.isUsingSpyglass() && trueDiameter > 0) rxt *= 0.5;   // TODO: Update

        if (effDiameter > trueDiameter || getTextureIndex() == 0) {         // Render as a point

            // A magnitude that rounds to zero or less runs no copies, so nothing is emitted for
            // it.
            for (int copy = 0; copy < copyCount; copy++) {
                // Multiple copies required some normalization for coords

                double ara = ra + (Math.random() * 2 - 1);
                // Each copy is jittered by up to one degree in both coordinates with unseeded
                // Math.random, so copies move from frame to frame.
                double ade = de + (Math.random() * 2 - 1);
                double dirY = -Math.sin(Math.toRadians(ade));
                double cosDec = Math.cos(Math.toRadians(ade));
                double dirX = -Math.cos(Math.toRadians(ara)) * cosDec;
                double dirZ = Math.sin(Math.toRadians(ara)) * cosDec;

                double[] xCoords = new double[4];
                double[] yCoords = new double[4];
                double[] zCoords = new double[4];

                double dx;
                double dy;
                double dz;
                double halfSize;

                dx = dirY;              // Flip y/x for render rotation
                dy = dirX;
                dz = dirZ;
                halfSize = effDiameter / 2;

                // Perform our own variant of normalization maintaining zero for bad input; a unit
                // direction may round just above 1
                double len = dx * dx + dy * dy + dz * dz;
                if (len < 1.0 + 1e-9 && len > 0.01 / Astrocraft.getSpyglassZoom()) {
                    len = 1.0 / Math.sqrt(len);
                    dx *= len;
                    dy *= len;
                    dz *= len;

                    // Points sit 100 units out, the same default depth the getVertex helpers use.
                    double sx = dx * 100.0;
                    double sy = dy * 100.0;
                    double sz = dz * 100.0;

                    // Longitude and latitude, converted to sine/cosine
                    double lon = class_3532.method_15349(dx, dz);
                    double sinLon = class_3532.method_15374((float) lon);
                    double cosLon = class_3532.method_15362((float) lon);
                    double lat = class_3532.method_15349(Math.sqrt(dx * dx + dz * dz), dy);
                    double sinLat = class_3532.method_15374((float) lat);
                    double cosLat = class_3532.method_15362((float) lat);

                    // Star roll, converted to sine/cosine (to be used with star matrix math)
                    double sinRoll = class_3532.method_15374((float) roll);
                    double cosRoll = class_3532.method_15362((float) roll);

                    // Compute star color allowing for desaturation based on settings
                    float s = (float) CONFIG.starRenderingOptions.starSaturation / 100;
                    // Saturation is a percentage: 0 gives a flat 0.75 grey and 100 the raw color.
                    // At 50, a red of 1.0 becomes 0.875.
                    float cr = (0.75F * (1 - s) + ((float) red * s));  // Desaturate towards 0.75 grey
                    float cg = (0.75F * (1 - s) + ((float) green * s));
                    float cb = (0.75F * (1 - s) + ((float) blue * s));

                    double effB = clamp(getEffectiveBrightness(), 0.0, 1.0) * rxt;
                    // Brightness is split across copies, so together they stay near one object's
                    // brightness.
                    float alpha = (float) clamp(effB / copyCount, 0.0, 1.0);

                    for (int v = 0; v < 4; v++) {
                        // Corners come in the order (-,-), (-,+), (+,+), (+,-), going around the
                        // quad.
                        double ox = ((v & 2) - 1) * halfSize;
                        double oy = (((v+1) & 2) - 1) * halfSize;
                        double tx = ox * cosRoll - oy * sinRoll;  // Apply roll rotation
                        double ty = oy * cosRoll + ox * sinRoll;
                        double ux = tx * sinLat + 0.0 * cosLat;
                        double uz = 0.0 * sinLat - tx * cosLat;
                        double vx = uz * sinLon - ty * cosLon;
                        double vy = ux;
                        double vz = ty * sinLon + uz * cosLon;
                        double x = sx + vx;
                        double y = sy + vy;
                        double z = sz + vz;

                        xCoords[v] = x;
                        yCoords[v] = y;
                        zCoords[v] = z;
                    }
                    for (int v = 0; v < 4; v++) {
                        float x = (float) xCoords[v];
                        float y = (float) yCoords[v];
                        float z = (float) zCoords[v];
                        buffer.method_22912(x, y, z).method_22915(cr, cg, cb, alpha);
                        RenderUtils.nextVertex(buffer);
                    }
                }
            }

        }

    }

    // Render planets and stars by iterating through the lists and calling render
    public static void renderAll(class_287 bufferBuilder) {
        // Render planets
        for (StarOld star : getPlanets()) {
            // Planets are skipped only when they are both too dim and smaller than a quarter
            // degree at the current zoom, so large disks still draw when faint.
            if (star.getMagnitude() > Astrocraft.getMagnitudeLimit() && star.getTrueDiameter() < 0.25 / Astrocraft.getSpyglassZoom()) continue;
            star.render(bufferBuilder);
        }

        // Render custom stars
        if (CONFIG.enableCustomStars) {
            for (StarOld star : getCustomStars()) {
                if (star.getMagnitude() > Astrocraft.getMagnitudeLimit()) continue;
                star.render(bufferBuilder);
            }
        }

        if (CONFIG.enableRealStars) {
            // The early break relies on the catalogue being stored in ascending magnitude order,
            // because the loader keeps file order and never sorts.
            for (StarOld star : getStars()) {
                if (star.getMagnitude() > Astrocraft.getMagnitudeLimit()) break;     // Real stars are indexed by magnitude. Once we hit too dim, everything after will be too
                star.render(bufferBuilder);
            }
        }

        // Add 4 dummy invisible vertices to make tesselator finish
        bufferBuilder.method_22912(0.0F, 0.0F, 0.0F).method_1336(0,0,0,0);
        RenderUtils.nextVertex(bufferBuilder);
        bufferBuilder.method_22912(0.0F, 0.0F, 0.0F).method_1336(0,0,0,0);
        RenderUtils.nextVertex(bufferBuilder);
        bufferBuilder.method_22912(0.0F, 0.0F, 0.0F).method_1336(0,0,0,0);
        RenderUtils.nextVertex(bufferBuilder);
        bufferBuilder.method_22912(0.0F, 0.0F, 0.0F).method_1336(0,0,0,0);
        RenderUtils.nextVertex(bufferBuilder);

    }

    private void genSunspots() {

        sunspots = new ArrayList<Sunspot>();

        for (int i = 0; i < 16; i++) {

            // 1. Determine the sunspot's spawn time
            double lifetime = 2.0189039999999998E06 * pow(1.61, -i);
            // Each of the 16 slots has its own lifetime, which shrinks by a factor of 1.61 per
            // slot: about 2.02 million ticks for slot 0 and 1.25 million for slot 1. The seed
            // changes only when world time, offset by 384 days of 24000 ticks, crosses a multiple
            // of the lifetime. A spot keeps its place until then, and the i*167 term keeps slots
            // apart.
            Random rand = new Random(i * 167 + (int) ((Astrocraft.getWorldTime() + 24000 * 384) / lifetime));

            // 2. Get longitude
            double longitude = 360 * rand.nextDouble();

            // 3. Select a latitude (with weighting of distribution)
            double latitude = 64 * rand.nextDouble()*rand.nextDouble();

            // 4. Follow-up weighting to favor equators over poles
            double equ = 11.6 * sin(2 * rand.nextDouble() - 1);
            // Multiplying two uniform values biases the base latitude toward 0 within 0 to 64.
            latitude += abs(equ);
            // The sign of equ decides the hemisphere.
            latitude *= abs(equ) / equ;

            // 5. Determine if the sunspot is visible

            double speed = 14.713 - 2.396 * pow(sin(latitude), 2) - 1.787 * pow(sin(latitude), 4);

            // Speed falls with latitude: it is 14.713 at the equator and lowered by terms in the
            // square and fourth power of sin(latitude).
            double rotation = Astrocraft.getTimeAngle(360 / speed / 365.25);
            double azimuth = longitude + rotation - 0.0;
            // Spots on the far half, where cos(azimuth) is negative, are left out.
            if (cos(azimuth) < 0) continue;

            double x = sin(azimuth);
            double y = sin(latitude);

            // 6. Determine the size of the sunspot
            double size = pow(1.12, rand.nextInt(-40 - i, -36)) * abs(cos(azimuth));

            // Size is 1.12 raised to an integer from -40 - i up to -37, about 0.011 to 0.015 for
            // slot 0. It is then scaled by |cos(azimuth)|, so spots near the edge shrink.
            sunspots.add(new Sunspot(x, y, size));

        }

    }

    private void renderSunspots(class_287 bufferBuilder, Matrix4f matrix, double depth) {
        depth -= 0.04;  // Use point scooted closer to viewer (so it doesn't intersect sun image when at angle)
        // TODO: Button to disable sunspot rendering if person prefers ingame sun image (or adjust y-plane to avoid sun inage clipping??)
        double bounds = getTrueDiameter() / 8;
        for (Sunspot sunspot : sunspots) {
            double size = bounds * sunspot.getSize();
            // Spots whose size times the zoom is under 0.112 are skipped.
            if (size * Astrocraft.getSpyglassZoom() < 0.112) continue;       // Skip if too tiny to matter
            // Each spot quad is first placed at the object's position, then rotated again with x
            // as the right ascension angle and y as the declination angle. Offsets and sizes are
            // scaled by an eighth of the true diameter.
            double x = bounds * sunspot.getX();
            double y = bounds * sunspot.getY();
            // Get vertices
            class_243 w0 = getVertex(getVertex(0, size, depth), x, y);
            class_243 w1 = getVertex(getVertex(1, size, depth), x, y);
            class_243 w2 = getVertex(getVertex(2, size, depth), x, y);
            class_243 w3 = getVertex(getVertex(3, size, depth), x, y);

            class_287 bb = RenderUtils.setupBuffer(bufferBuilder, class_293.class_5596.field_27382, class_290.field_1585);
            bb.method_22918(matrix, (float) w0.field_1352, (float) w0.field_1351, (float) w0.field_1350).method_22913(0.0F, 0.0F);
            RenderUtils.nextVertex(bb);
            bb.method_22918(matrix, (float) w1.field_1352, (float) w1.field_1351, (float) w1.field_1350).method_22913(0.0F, 0.0F);
            RenderUtils.nextVertex(bb);
            bb.method_22918(matrix, (float) w2.field_1352, (float) w2.field_1351, (float) w2.field_1350).method_22913(0.0F, 0.0F);
            RenderUtils.nextVertex(bb);
            bb.method_22918(matrix, (float) w3.field_1352, (float) w3.field_1351, (float) w3.field_1350).method_22913(0.0F, 0.0F);
            RenderUtils.nextVertex(bb);

            RenderSystem.setShaderColor(1.0F, 0.0F, 1.0F, 1.0F);
            GL11.glDepthMask(true);
            class_286.method_43433(bb.method_60800());
            GL11.glDepthMask(false);
        }
    }

    // Note this uses one row of the texture atlas per texture index and one column per phase
    private void renderTexture(class_287 bufferBuilder, Matrix4f matrix, double depth) {

        int phase = getPhaseIndex();
        int texture = getTextureIndex();

        // The atlas is an 8 by 8 grid: the row is the texture index and the column is the phase.
        // Texture 3 at phase 6 samples u 0.75 to 0.875 and v 0.375 to 0.5. Texture indices must
        // stay within 0 to 7.
        int column = phase % 8;
        int row = texture;

        float uLeft = (float) (column + 0) / 8.0F;
        float vLow = (float) (row + 0) / 8.0F;
        float uRight = (float) (column + 1) / 8.0F;
        float vHigh = (float) (row + 1) / 8.0F;

        // Uses the square root of brightness, kept within 0.025 to 1, so even very faint textured
        // objects stay slightly visible.
        float brightness = (float) MathFuncs.clamp(MathFuncs.sqrt(getEffectiveBrightness()), 0.025, 1.0);
        // Texture indices 5 and 1 draw the disk untinted; every other index takes its own color.
        float cr = (textureIndex == 5 || textureIndex == 1) ? 1.0F : (float) getRed();
        float cg = (textureIndex == 5 || textureIndex == 1) ? 1.0F : (float) getGreen();
        float cb = (textureIndex == 5 || textureIndex == 1) ? 1.0F : (float) getBlue();
        double umbra = getUmbra();
        // Render the sunspots **** BEFORE **** the disk of the sun
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        // Sunspots are drawn 0.04 closer and write depth, so the disk drawn next with the depth
        // test on does not cover them. The spyglass is checked again because spots can remain from
        // an earlier spyglass session.
        if (CONFIG.enableSunspots && Astrocraft.isUsingSpyglass() && sunspots != null) renderSunspots(bufferBuilder, matrix, depth);    // Check for spyglass inside too to catch situations of switching
        // The umbra term gives red a floor of 0.25 × umbra and green 0.10 × umbra, while blue has
        // none. Since getUmbra returns 0, the floor is always 0.
        cr *= max(brightness, 0.25 * umbra);
        cg *= max(brightness, 0.10 * umbra);
        cb *= brightness;

        // Indices 5 and 6 fade with clearness; all others fade with visibility.
        float visibility = (textureIndex == 5 || textureIndex == 6) ? Astrocraft.getClearness() : Astrocraft.getVisibility();

        // Apply shaders and settings for the planet
        RenderSystem.setShaderTexture(0, TEXTURES);
        RenderSystem.setShaderColor(cr, cg, cb, visibility);

        class_243 v0 = getVertex(0, getTrueDiameter() / 2, depth);
        class_243 v1 = getVertex(1, getTrueDiameter() / 2, depth);
        class_243 v2 = getVertex(2, getTrueDiameter() / 2, depth);
        class_243 v3 = getVertex(3, getTrueDiameter() / 2, depth);
        class_243 w0 = getVertex(0, getTrueDiameter() / 8, depth);
        class_243 w1 = getVertex(1, getTrueDiameter() / 8, depth);
        class_243 w2 = getVertex(2, getTrueDiameter() / 8, depth);
        class_243 w3 = getVertex(3, getTrueDiameter() / 8, depth);

        class_287 bb = RenderUtils.setupBuffer(bufferBuilder, class_293.class_5596.field_27382, class_290.field_1585);
        bb.method_22918(matrix, (float) v0.field_1352, (float) v0.field_1351, (float) v0.field_1350).method_22913(uRight, vLow);
        RenderUtils.nextVertex(bb);
        bb.method_22918(matrix, (float) v1.field_1352, (float) v1.field_1351, (float) v1.field_1350).method_22913(uRight, vHigh);
        RenderUtils.nextVertex(bb);
        bb.method_22918(matrix, (float) v2.field_1352, (float) v2.field_1351, (float) v2.field_1350).method_22913(uLeft, vHigh);
        RenderUtils.nextVertex(bb);
        bb.method_22918(matrix, (float) v3.field_1352, (float) v3.field_1351, (float) v3.field_1350).method_22913(uLeft, vLow);
        RenderUtils.nextVertex(bb);
        class_286.method_43433(bb.method_60800());

        // Render the smaller inner quad with depth writes enabled
        bb = RenderUtils.setupBuffer(bufferBuilder, class_293.class_5596.field_27382, class_290.field_1585);
        bb.method_22918(matrix, (float) w0.field_1352, (float) w0.field_1351, (float) w0.field_1350).method_22913(0.0F, 0.0F);
        RenderUtils.nextVertex(bb);
        bb.method_22918(matrix, (float) w1.field_1352, (float) w1.field_1351, (float) w1.field_1350).method_22913(0.0F, 0.0F);
        RenderUtils.nextVertex(bb);
        bb.method_22918(matrix, (float) w2.field_1352, (float) w2.field_1351, (float) w2.field_1350).method_22913(0.0F, 0.0F);
        RenderUtils.nextVertex(bb);
        bb.method_22918(matrix, (float) w3.field_1352, (float) w3.field_1351, (float) w3.field_1350).method_22913(0.0F, 0.0F);
        RenderUtils.nextVertex(bb);

        // The inner quad is a quarter of the disk's width. Depth writes are enabled only around
        // this draw, so the rings and glare quads that follow do not write depth.
        GL11.glDepthMask(true);
        class_286.method_43433(bb.method_60800());
        GL11.glDepthMask(false);

        // Back to normal colors
        cr = (float) (getRed() * max(brightness, 0.25 * umbra));
        cg = (float) (getGreen() * max(brightness, 0.10 * umbra));
        cb = (float) (getBlue() * brightness);
        RenderSystem.setShaderColor(cr, cg, cb, visibility);

        if (hasRings()) {
            // Set texture for rings, then make partially transparent
            RenderSystem.setShaderTexture(0, RINGS);
            // Rings reuse the disk quad corners at 35 percent of the disk opacity.
            RenderSystem.setShaderColor(cr, cg, cb, visibility * 0.35F);

            // Render the rings (one quad) over the full texture
            bb = RenderUtils.setupBuffer(bufferBuilder, class_293.class_5596.field_27382, class_290.field_1585);
            bb.method_22918(matrix, (float) v0.field_1352, (float) v0.field_1351, (float) v0.field_1350).method_22913(1.0F, 0.0F);
            RenderUtils.nextVertex(bb);
            bb.method_22918(matrix, (float) v1.field_1352, (float) v1.field_1351, (float) v1.field_1350).method_22913(1.0F, 1.0F);
            RenderUtils.nextVertex(bb);
            bb.method_22918(matrix, (float) v2.field_1352, (float) v2.field_1351, (float) v2.field_1350).method_22913(0.0F, 1.0F);
            RenderUtils.nextVertex(bb);
            bb.method_22918(matrix, (float) v3.field_1352, (float) v3.field_1351, (float) v3.field_1350).method_22913(0.0F, 0.0F);
            RenderUtils.nextVertex(bb);
            class_286.method_43433(bb.method_60800());
        }

        // Glare is drawn last with the depth test off, so nothing drawn before can hide it. It
        // reuses the full disk quad.
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        RenderSystem.setShaderTexture(0, GLARE);
        RenderSystem.setShaderColor(cr, cg, cb, visibility);
        bb = RenderUtils.setupBuffer(bufferBuilder, class_293.class_5596.field_27382, class_290.field_1585);
        bb.method_22918(matrix, (float) v0.field_1352, (float) v0.field_1351, (float) v0.field_1350).method_22913(1.0F, 0.0F);
        RenderUtils.nextVertex(bb);
        bb.method_22918(matrix, (float) v1.field_1352, (float) v1.field_1351, (float) v1.field_1350).method_22913(1.0F, 1.0F);
        RenderUtils.nextVertex(bb);
        bb.method_22918(matrix, (float) v2.field_1352, (float) v2.field_1351, (float) v2.field_1350).method_22913(0.0F, 1.0F);
        RenderUtils.nextVertex(bb);
        bb.method_22918(matrix, (float) v3.field_1352, (float) v3.field_1351, (float) v3.field_1350).method_22913(0.0F, 0.0F);
        RenderUtils.nextVertex(bb);
        class_286.method_43433(bb.method_60800());

    }

    // Wrap the routine to render planet textures onto universe (for a given render cycle)
    public static void renderAllTextured(class_287 bufferBuilder, Matrix4f matrix) {
        class_310 client = class_310.method_1551();
        // Textured objects are placed between 3.25 and 3.90 times the value returned by
        // method_3193.
        double startDepth = client.field_1773.method_3193() * 3.25;
        double endDepth = client.field_1773.method_3193() * 3.90;
        // With an empty list the step becomes infinite but is never added, so the deep-sky pass
        // gets startDepth. Otherwise objects are spread evenly: with four objects, each sits
        // 0.1625 times the base value beyond the one before. Objects added earlier get the smaller
        // depths.
        double stepDepth = (endDepth - startDepth) / textured.size();   // Spread textured objects between start and end depth
        double depth = startDepth;
        for (StarOld star: textured) {
            star.renderTexture(bufferBuilder, matrix, depth);
            depth += stepDepth;
        }
        if (CONFIG.enableSkybox) {
            SkyboxRenderer.render(bufferBuilder, matrix);
        }
        if (CONFIG.enableDSO) {
            DSRenderer.renderAll(bufferBuilder, matrix, depth);
        }
        // Turns the depth test back on, since renderTexture leaves it off after drawing glare.
        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }
}
