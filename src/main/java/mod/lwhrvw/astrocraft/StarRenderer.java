/*
 * Keeps three star lists and turns each star into a quad tangent to a sphere of radius
 * SkyRenderer.DEPTH, caching the quads in GPU buffers. Static stars come from a binary stream,
 * while dynamic and live stars are added by callers between the init and draw calls. Each buffer
 * is keyed by level, spyglass view region, rounded zoom and whole-magnitude bonus, so zooming or
 * looking around selects or builds a different buffer. A buffer is rebuilt when updateBuffers
 * marks its level dirty, or on every request for LIVE. reloadConfig must have run before any
 * rebuild, because renderStar reads baseStarColor and saturation.
 */
package mod.lwhrvw.astrocraft;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import mod.lwhrvw.astrocraft.config.AstrocraftConfig;
import mod.lwhrvw.astrocraft.utils.ColorUtils;

import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_291;
import net.minecraft.class_293;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_5944;
import net.minecraft.class_9801;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.joml.Vector3i;

public class StarRenderer {
    /**
     * STATIC and DYNAMIC buffers are rebuilt only after updateBuffers marks them; LIVE buffers are
     * rebuilt every time getBuffer asks for them.
     */
    public enum Level {
        LIVE, DYNAMIC, STATIC
    }
    /**
     * A radius above zero marks a disc-shaped object whose own size is kept on screen;
     * loadFixedStars always stores 0.
     */
    private record Star(Vector3f pos, Vector3f color, float magn, float radius) {}
    /**
     * Records compare by value, so each distinct zoom, bonus or region gets its own cached buffer,
     * and old entries stay in the maps.
     */
    private record BufferKey(Level level, Vector3i region, long scale, long bonus) {}

    public static final AstrocraftConfig.StarRenderingConfig options = Astrocraft.CONFIG.starRenderingOptions;
    public static Vector3f baseStarColor;
    public static float saturation;

    private static ArrayList<Star> staticStars = new ArrayList<>();
    private static ArrayList<Star> dynamicStars = new ArrayList<>();
    private static ArrayList<Star> liveStars = new ArrayList<>();
    /**
     * buffers and dirty always gain the same key together in getBuffer, so dirty.get never returns
     * null for a key found in buffers.
     */
    private static HashMap<BufferKey, class_291> buffers = new HashMap<>();
    private static HashMap<BufferKey, Boolean> dirty = new HashMap<>();
    private static class_291 vanillaBuffer;

    public static void reloadConfig() {
        baseStarColor = ColorUtils.fromHex(Astrocraft.CONFIG.skyboxColor);
        saturation = class_3532.method_15355(0.01f * options.starSaturation);
    }

    /**
     * Degrees go to a point on the sphere: declination 90 gives (-100,0,0), so -x is the pole
     * axis; RA 0 and declination 0 give (0,100,0); RA 90 and declination 0 give (0,0,-100).
     */
    private static Vector3f getPosition(double rightAscension, double declination) {
        return new Vector3f(
                (float)-Math.sin(declination / 180d * Math.PI),
                (float)(Math.cos(declination / 180d * Math.PI) * Math.cos(rightAscension / 180d * Math.PI)),
                (float)(Math.cos(declination / 180d * Math.PI) * -Math.sin(rightAscension / 180d * Math.PI))).
                normalize(SkyRenderer.DEPTH);
    }

    /**
     * Reading stops at end of stream, and a record cut short at the end is dropped. Any other
     * exception throws away every star loaded so far.
     */
    public static void loadFixedStars(InputStream stream) {
        staticStars.clear();
        try (DataInputStream input = new DataInputStream(stream)) {
            while (true) {
                // Each record is six bytes: magnitude, two RA bytes, two declination bytes, then
                // temperature. Magnitude byte 0 gives -4, and byte 160 gives 6.
                float magn = input.readUnsignedByte() / 16f - 4;
                // Two unsigned bytes form a 16-bit fraction of a full turn: bytes 64 and 0 give
                // 64/256*360 = 90 degrees.
                double ra = (input.readUnsignedByte() + input.readUnsignedByte() / 256d) / 256d * 360d;
                // The high byte is signed, so declination can be negative: bytes -32 and 0 give
                // -32/256*360 = -45 degrees.
                double de = (input.readByte() + input.readUnsignedByte() / 256d) / 256d * 360d;
                // Temperature is stored in steps of 100, so byte 58 gives 5800.
                double temp = input.readUnsignedByte() * 100d;
                Vector3f color = ColorUtils.fromTemperature(temp);
                Vector3f pos = getPosition(ra, de);
                Star star = new Star(pos, color, magn, 0f);
                staticStars.add(star);
            }
        } catch (EOFException ignore) {
        } catch (Exception e) {
            e.printStackTrace();
            staticStars.clear();
        }
    }

    /**
     * Only the list is cleared; the DYNAMIC buffers keep their old stars until
     * updateBuffers(DYNAMIC) marks them.
     */
    public static void initDynamicStars() {
        dynamicStars.clear();
    }

    public static void addDynamicStar(double rightAscension, double declination, double magnitude, double radius, Vector3f color) {
        Vector3f pos = getPosition(rightAscension, declination);
        Star star = new Star(pos, color, (float)magnitude, (float)radius);
        dynamicStars.add(star);
    }

    /**
     * The view vector is scaled to DEPTH, its y is flipped, then it is tilted 23.45 degrees about
     * X, turned a quarter turn about Z and negated. These rotations do not commute, so their order
     * matters.
     */
    public static void addDynamicStar(Vector3d viewPos, double magnitude, double radius, Vector3f color) {
        Vector3f pos = new Vector3f((float)viewPos.x, (float)viewPos.y, (float)viewPos.z);
        pos.normalize(SkyRenderer.DEPTH);
        pos.y *= -1f;
        pos.rotateX((float)Math.toRadians(23.45f));
        pos.rotateZ((float)Math.PI / 2f);
        pos.negate();
        Star star = new Star(pos, color, (float)magnitude, (float)radius);
        dynamicStars.add(star);
    }

    public static void initLiveStars() {
        liveStars.clear();
    }

    /**
     * Same transform as the dynamic overload, but the LIVE list is read on every buffer request.
     */
    public static void addLiveStar(Vector3d viewPos, double magnitude, double radius, Vector3f color) {
        Vector3f pos = new Vector3f((float)viewPos.x, (float)viewPos.y, (float)viewPos.z);
        pos.normalize(SkyRenderer.DEPTH);
        pos.y *= -1f;
        pos.rotateX((float)Math.toRadians(23.45f));
        pos.rotateZ((float)Math.PI / 2f);
        pos.negate();
        Star star = new Star(pos, color, (float)magnitude, (float)radius);
        liveStars.add(star);
    }

    /**
     * Points drawn uniformly in a cube are kept only inside the unit ball and away from its
     * center, which gives evenly spread directions. The fixed seed gives the same field each time.
     */
    private static class_9801 renderVanillaStars(class_289 tessellator, long seed, int count) {
        class_5819 random = class_5819.method_43049(seed);
        class_287 bufferBuilder = tessellator.method_60827(class_293.class_5596.field_27382, class_290.field_1576);

        for(int j = 0; j < count; ++j) {
            float x = random.method_43057() * 2f - 1f;
            float y = random.method_43057() * 2f - 1f;
            float z = random.method_43057() * 2f - 1f;
            // Half-size is 0.15 to 0.25, on the sphere of radius DEPTH.
            float radius = 0.15f + random.method_43057() * 0.1f;
            float dist = class_3532.method_60677(x, y, z);
            if (dist > 0.010000001f && dist < 1f) {
                Vector3f pos = new Vector3f(x, y, z).normalize(SkyRenderer.DEPTH);
                float rotation = (float)(random.method_43058() * (float)Math.PI * 2d);
                genStarVertices(bufferBuilder, pos, new Vector3f(1f, 1f, 1f), radius, rotation, 0);
            }
        }

        return bufferBuilder.method_60800();
    }
    private static class_9801 renderVanillaStars(class_289 tessellator) {
        return renderVanillaStars(tessellator, 10842L, 1500);
    }

    /**
     * The quaternion spins the quad about local X by rotation minus ra, then carries local -x onto
     * pos, so the local y-z square lies tangent to the sphere at the star. The four corners are
     * emitted in order around the square, at half-size radius.
     */
    private static void genStarVertices(class_287 bufferBuilder, Vector3f pos, Vector3f color, float radius, float rotation, float ra) {
        Quaternionf orientation = new Quaternionf();
        orientation.identity().rotateTo(new Vector3f(-1, 0, 0), pos).rotateX(rotation - ra);
        bufferBuilder.method_60830(new Vector3f(0f, radius, -radius).rotate(orientation).add(pos)).method_22915(color.x, color.y, color.z, 1f);
        bufferBuilder.method_60830(new Vector3f(0f, radius, radius).rotate(orientation).add(pos)).method_22915(color.x, color.y, color.z, 1f);
        bufferBuilder.method_60830(new Vector3f(0f, -radius, radius).rotate(orientation).add(pos)).method_22915(color.x, color.y, color.z, 1f);
        bufferBuilder.method_60830(new Vector3f(0f, -radius, -radius).rotate(orientation).add(pos)).method_22915(color.x, color.y, color.z, 1f);
    }

    /**
     * Four zero-color vertices at the origin, so every built buffer holds at least one quad even
     * when no star passes the filters.
     */
    public static void genDummyVertices(class_287 bufferBuilder) {
        Vector3f pos = new Vector3f(0f, 0f, 0f);
        int color = 0;
        bufferBuilder.method_60830(pos).method_39415(color);
        bufferBuilder.method_60830(pos).method_39415(color);
        bufferBuilder.method_60830(pos).method_39415(color);
        bufferBuilder.method_60830(pos).method_39415(color);
    }

    /**
     * Example: magnitude -1 with bonus -2 gives -3, compressed to -ln(4), about -1.39, so very
     * bright objects grow slowly. Stars whose light radius is below the minimum are drawn at the
     * minimum size but dimmed: light radius 0.5 with minimum 1 gives brightness 0.5 and purkinje
     * 1/3.
     */
    public static void renderStar(class_287 bufferBuilder, Star star, float scale, float bonus) {
        double magn = star.magn + bonus;
        if (magn < 0)
            magn = -Math.log1p(-magn);

        float total = (float)Math.pow(options.brightnessPower, -magn);  // total brightness
        float lightRadius = options.baseRadius * class_3532.method_15355(total) * scale;  // effective screen radius
        if (star.radius > 0) lightRadius -= star.radius;
        float radius = Math.max(lightRadius, Math.max(star.radius, options.minimumRadius * scale));
        float brightness = class_3532.method_15363(lightRadius / radius, 0f, 1f);
        float purkinje = brightness / (brightness + 1);
        // purkinje (0 to 0.5) moves the tint multiplier from the base color toward white, then
        // saturation blends from the plain base color toward that tinted star color.
        Vector3f renderColor = new Vector3f(baseStarColor).lerp(
                new Vector3f(star.color).mul(baseStarColor.x + (1f - baseStarColor.x) * purkinje,
                                             baseStarColor.y + (1f - baseStarColor.y) * purkinje,
                                             baseStarColor.z + (1f - baseStarColor.z) * purkinje), saturation);
        renderColor = renderColor.mul(brightness);
        // The signed angle of the position around the +x pole axis, measured from +y.
        float ra = star.pos.angleSigned(new Vector3f(0, 1, 0), new Vector3f(1, 0, 0));
        float rotation = -ra / radius / (float)Math.PI * 180f; // arc / r / 2π * 360°
        // This only applies to disc objects whose drawn radius is under about 1.41 times their own
        // radius.
        if (star.radius > 0 && radius * radius < 2 * star.radius * star.radius) {
            rotation = class_3532.method_15363(rotation, 0f, (float)Math.acos(star.radius / radius));
        }
        // The radius is read as degrees and turned into arc length on the sphere: 0.9 gives
        // 100*0.9*pi/180, about 1.57.
        float tradius = SkyRenderer.DEPTH * (radius / 90f * (float)Math.PI / 2f);
        genStarVertices(bufferBuilder, star.pos, renderColor, tradius, rotation, ra);
    }

    private static class_9801 renderBuffer(BufferKey key) {
        // A spyglass bonus is negative, so it raises the limit: limit 6 with bonus -4 accepts
        // magnitudes up to 10.
        float maxMagn = (float)Astrocraft.CONFIG.magnitudeLimit - key.bonus;
        float scale = 1f / key.scale;
        Vector3f region = key.region != null ? new Vector3f(key.region.x, key.region.y, key.region.z).
                normalize(SkyRenderer.DEPTH) : null;
        // This is a squared distance. At scale 1 its root is about 224, more than the sphere's
        // diameter of 200, so no star is culled; at zoom 2 the root is about 112.
        float regionSize = 50_000f * scale * scale;
        class_287 bufferBuilder = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1576);
        switch (key.level) {
            case LIVE -> {
                for (Star star : liveStars) {
                    if (star.magn <= maxMagn) {
                        renderStar(bufferBuilder, star, scale, key.bonus);
                    }
                }
            }
            case DYNAMIC -> {
                for (Star star : dynamicStars) {
                    if (star.magn <= maxMagn) {
                        renderStar(bufferBuilder, star, scale, key.bonus);
                    }
                }
            }
            case STATIC -> {
                // Static stars are read in order of magnitude, so the first too-faint star ends the list
                for (Star star : staticStars) {
                    if (star.magn <= maxMagn) {
                        if (region == null || star.pos.distanceSquared(region) < regionSize) {
                            renderStar(bufferBuilder, star, scale, key.bonus);
                        }
                    } else {
                        // The dummy quad goes in before the early return too, keeping the buffer
                        // non-empty.
                        genDummyVertices(bufferBuilder);
                        return bufferBuilder.method_60800();
                    }
                }
            }
        }
        genDummyVertices(bufferBuilder);
        return bufferBuilder.method_60800();
    }

    /**
     * On first use a key gets a new buffer and is marked dirty, so it is always filled before it
     * is returned.
     */
    private static class_291 getBuffer(BufferKey key) {
        if (!buffers.containsKey(key)) {
            class_291 buffer = new class_291(class_291.class_8555.field_44794);
            buffers.put(key, buffer);
            dirty.put(key, true);
        }
        if (dirty.get(key) || key.level == Level.LIVE) {
            class_291 buffer = buffers.get(key);
            buffer.method_1353();
            buffer.method_1352(renderBuffer(key));
            class_291.method_1354();
            dirty.put(key, false);
        }
        return buffers.get(key);
    }

    /** Vanilla's star field never changes, so it is built once. */
    private static class_291 getVanillaBuffer() {
        // The sample comes from seed 10842 with 1500 candidate points, and only the points inside
        // the ball are kept.
        if (vanillaBuffer == null) {
            vanillaBuffer = new class_291(class_291.class_8555.field_44794);
            vanillaBuffer.method_1353();
            vanillaBuffer.method_1352(renderVanillaStars(class_289.method_1348()));
            class_291.method_1354();
        }
        return vanillaBuffer;
    }

    /**
     * The bonus is truncated toward zero (-5.7 becomes -5). The view direction is scaled to length
     * scale and truncated, so at zoom 10 each component falls in -10..10 and the region key
     * changes in coarser steps at low zoom.
     */
    private static BufferKey genKey(Level level) {
        long scale = Math.round(SpyglassManager.getZoom());
        long bonus = (long)SpyglassManager.getMagnitudeBonus();
        Vector3f dir = SpyglassManager.getEquatorialDirection().normalize(scale);
        // Without the spyglass, or with culling off, the region is null and every star within the
        // magnitude limit is kept.
        Vector3i region = SpyglassManager.isInUse() && Astrocraft.CONFIG.enableSpyglassCulling ?
                new Vector3i((int)dir.x, (int)dir.y, (int)dir.z) : null;
        return new BufferKey(level, region, scale, bonus);
    }

    public static class_291 getBuffer(Level level) {
        return getBuffer(genKey(level));
    }

    private static void draw(class_291 buffer, Matrix4f viewMatrix, Matrix4f projectionMatrix, class_5944 program) {
        buffer.method_1353();
        buffer.method_34427(viewMatrix, projectionMatrix, program);
        class_291.method_1354();
    }

    /**
     * All three buffers are fetched before drawing, so any rebuild happens first. Static, dynamic
     * and vanilla stars are drawn under the first useBlend setting, and live stars last under the
     * second.
     */
    public static void drawAll(Matrix4f viewMatrix, Matrix4f projectionMatrix, class_5944 program) {
        class_291 staticBuffer = getBuffer(Level.STATIC);
        class_291 dynamicBuffer = getBuffer(Level.DYNAMIC);
        class_291 liveBuffer = getBuffer(Level.LIVE);

        RenderUtils.useBlend(true, false);

        if (Astrocraft.CONFIG.enableRealStars)
            draw(staticBuffer, viewMatrix, projectionMatrix, program);
        draw(dynamicBuffer, viewMatrix, projectionMatrix, program);
        if (Astrocraft.CONFIG.enableVanillaStars)
            draw(getVanillaBuffer(), viewMatrix, projectionMatrix, program);

        RenderUtils.useBlend(false, false);

        draw(liveBuffer, viewMatrix, projectionMatrix, program);
    }

    /**
     * Every cached variant of that level is marked, whatever its zoom or region; keys made later
     * are built fresh anyway. LIVE rebuilds regardless of this flag.
     */
    public static void updateBuffers(Level level) {
        for (BufferKey key : dirty.keySet()) {
            if (key.level == level)
                dirty.put(key, true);
        }
    }
}
