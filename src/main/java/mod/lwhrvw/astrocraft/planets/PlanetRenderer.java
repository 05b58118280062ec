/*
 * Collects draw requests for bodies each frame and draws them as sky disks, rings and tails. init
 * clears the list and fixes loadTime. Bodies call genRender and chain setMotion, setDisk, addTail
 * and addRing on the result, and compile sorts the list nearest first. renderAll then computes
 * occultation and lighting for every entry and draws them in sorted order. When
 * updateInterpolation is on, positions and magnitudes are extrapolated by the planet time elapsed
 * since init. The renders list, matrix and render states are static and shared, so compile must
 * run before renderAll.
 */
package mod.lwhrvw.astrocraft.planets;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Comparator;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.LightingManager;
import mod.lwhrvw.astrocraft.MathFuncs;
import mod.lwhrvw.astrocraft.RenderUtils;
import mod.lwhrvw.astrocraft.SpyglassManager;
import mod.lwhrvw.astrocraft.StarRenderer;

import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_3532;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.joml.Matrix4f;
import org.joml.Vector3d;
import org.joml.Vector3f;

public class PlanetRenderer {
    /**
     * phase is read in 45-degree steps by renderDiskPhase and renderDiskMoon, and diameter is in
     * the same units as the render's position.
     */
    public record Disk(ModelManager.Model model, double diameter, double phase) {
    }

    /**
     * Both offsets are added to the body's current position to get the tail's front and rear
     * points.
     */
    public record Tail(Vector3d frontOffset, Vector3d rearOffset, Vector3f color) {
    }

    public record Ring(ModelManager.Model model, float radius, float height, Vector3f color) {
    }

    /**
     * Rates per unit of planet time: velocity, radialVelocity and magnChange are each divided by
     * elapsed.
     */
    public record Motion(double elapsed, Vector3d velocity, double radialVelocity, double magnChange) {
    }

    /**
     * Multiplies the current shader color by color, so it tints on top of whatever color is
     * already set. color needs at least four entries.
     */
    public record RenderState(int texture, float[] color) {
        public void use() {
            RenderSystem.setShaderTexture(0, texture);

            float[] oldColor = RenderSystem.getShaderColor();
            RenderSystem.setShaderColor(
                    oldColor[0] * color[0], oldColor[1] * color[1], oldColor[2] * color[2], oldColor[3] * color[3]
            );
        }
    }

    /**
     * One body's draw request. position is relative to the observer, and distance is cached from
     * it when the request is built.
     */
    public static class Render {
        private Vector3d position;
        private double distance;
        private Motion motion;
        private double magnitude;
        /**
         * Fraction of this body hidden by nearer disks, from 0 to 1.
         */
        private double occulted;
        private Vector3f color;

        private Disk disk = null;
        private ArrayList<Tail> tails = new ArrayList<>();
        private ArrayList<Ring> rings = new ArrayList<>();

        public Render(Vector3d viewPos, double magn, Vector3f color) {
            this.position = viewPos;
            this.distance = viewPos.length();
            this.magnitude = magn;
            this.color = color;
        }

        /**
         * Equal times leave motion null, which avoids dividing by zero. magnChange follows the
         * inverse-square law: doubling the distance adds 2.5*log10(4), about 1.5 magnitudes.
         */
        public Render setMotion(double startTime, double finishTime, Vector3d finishPosition) {
            if (Double.compare(finishTime, startTime) == 0) return this;
            Vector3d velocity = new Vector3d(finishPosition).sub(this.position);
            double radialVelocity = finishPosition.length() - this.position.length();
            double magnChange = 2.5*Math.log10(finishPosition.lengthSquared() / this.position.lengthSquared());

            double elapsed = finishTime - startTime;
            this.motion = new Motion(elapsed, velocity.div(elapsed), radialVelocity / elapsed, magnChange / elapsed);
            return this;
        }

        public Render setDisk(ModelManager.Model model, double diameter, double phase) {
            this.disk = new Disk(model, diameter, phase);
            return this;
        }

        public Render addTail(Vector3d frontOffset, Vector3d rearOffset, Vector3f color) {
            this.tails.add(new Tail(frontOffset, rearOffset, color));
            return this;
        }

        public Render addRing(double radius, double inclination, Vector3f color) {
            ModelManager.Model model = ModelManager.getModel("ring");
            // Inclination is in degrees, so 30 gives a height of 0.5.
            this.rings.add(new Ring(model, (float)radius, (float)Math.sin(inclination/180.0*Math.PI), color));
            return this;
        }

        /**
         * Moves the stored position along velocity times elapsed, then rescales the result to the
         * separately extrapolated distance. Direction and distance therefore follow their own
         * linear rates.
         */
        public Vector3d getPosition() {
            if (motion == null) return position;
            double newDistance = distance + motion.radialVelocity * getElapsed();
            return new Vector3d(motion.velocity).mul(getElapsed()).add(position).normalize(newDistance);
        }

        public double getDistance() {
            if (motion == null) return distance;
            // abs keeps the sort key non-negative if extrapolation carries the distance past zero.
            return Math.abs(distance + motion.radialVelocity * getElapsed());
        }

        /**
         * Estimates the overlap along one axis, in degrees. With a behind radius of 1°, a front
         * radius of 0.5° and a separation of 1°, the bounds are 1 and 0.5, the overlap is 0.5 and
         * the result is 0.25. A body without a disk is fully hidden only when it lies inside the
         * front disk, and a front body without a disk hides nothing.
         */
        private double calcOccultation(Render infront) {
            if (infront.disk == null) return 0.0;
            // In degrees, matching getRadiusAngle.
            double angle = Math.toDegrees(getPosition().angle(infront.getPosition()));
            double behindRadius = PlanetRenderer.getRadiusAngle(this);
            double infrontRadius = PlanetRenderer.getRadiusAngle(infront);

            if (disk == null) return angle < infrontRadius ? 1.0 : 0.0;

            double rightBound = Math.min(behindRadius, angle + infrontRadius);
            double leftBound = Math.max(-behindRadius, angle - infrontRadius);
            double overlap = Math.max(0.0, rightBound - leftBound);
            return overlap / behindRadius / 2.0;
        }

        /**
         * Depends on compile having sorted renders nearest first, because only entries before this
         * one count as in front. The loop stops once coverage reaches 1, and the total is capped
         * at 1.
         */
        public void calcOccultation() {
            double sum = 0.0;
            for (Render infront: renders) {
                if (infront == this || sum >= 1.0) break;
                sum += calcOccultation(infront);
            }
            occulted = Math.min(1.0, sum);
        }

        /**
         * With occultationPower 1, a half-covered body gains about 0.75 magnitudes. Full cover
         * would give an infinite value, so the result is capped at 100.
         */
        public double getOccultationMagnitude() {
            return Math.min(100.0, -2.5 * Astrocraft.CONFIG.lightingOptions.occultationPower * Math.log10(1.0 - occulted));
        }

        public double getMagnitude() {
            if (motion == null) return magnitude + getOccultationMagnitude();
            return magnitude + motion.magnChange * getElapsed() + getOccultationMagnitude();
        }

        public Disk getDisk() {
            return disk;
        }

        public Iterable<Tail> getTails() {
            return tails;
        }

        public Iterable<Ring> getRings() {
            return rings;
        }
    }

    /**
     * Depth along -z at which tail vertices are placed.
     */
    private static float DEPTH = 100.0f;

    private static ArrayList<Render> renders = new ArrayList<>();
    private static RenderState sunRenderState = null;
    private static RenderState moonRenderState = null;
    private static Matrix4f matrix;

    /**
     * loadTime is when the renders were generated and renderTime is the current frame's planet
     * time. Their difference is the elapsed time every Render extrapolates by.
     */
    private static double loadTime = 0.0;
    private static double renderTime = 0.0;

    public static void setSunRenderState(int texture, float[] color) {
        // The array is cloned, so later changes by the caller don't alter the stored tint.
        sunRenderState = new RenderState(texture, color.clone());
    }

    public static void setMoonRenderState(int texture, float[] color) {
        moonRenderState = new RenderState(texture, color.clone());
    }

    /**
     * Both times start equal, so elapsed stays zero until renderAll advances renderTime.
     */
    public static void init() {
        loadTime = PlanetManager.getPlanetTime();
        renderTime = loadTime;
        renders.clear();
    }

    private static double getElapsed() {
        return renderTime - loadTime;
    }

    /**
     * Sorts ascending by getDistance, nearest first. calcOccultation relies on this order.
     */
    public static void compile() {
        renders.sort(new Comparator<Render>() {
            @Override
            public int compare(Render left, Render right) {
                double leftDist = left.getDistance();
                double rightDist = right.getDistance();
                return leftDist > rightDist ? 1 : leftDist < rightDist ? -1 : 0;
            }
        });
    }

    public static Render genRender(Vector3d position, double magnitude, Vector3f color) {
        Render render = new Render(position, magnitude, color);
        // A non-finite magnitude such as infinity is still returned for chaining but is never
        // added to renders, so it is never drawn.
        if (Double.isFinite(magnitude)) renders.add(render);
        return render;
    }

    /**
     * matrix is stored for genMatrix. Every occultation and light is computed in a first pass,
     * before any drawing, so LightingManager holds all lights when renderDisk reads
     * getDiskVisibility.
     */
    public static void renderAll(class_287 buffer, Matrix4f viewMatrix) {
        matrix = viewMatrix;

        // Prepare
        LightingManager.reset();
        StarRenderer.initLiveStars();
        // Without interpolation renderTime stays at loadTime, and every Render uses its stored
        // position, distance and magnitude.
        if (Astrocraft.CONFIG.updateInterpolation) renderTime = PlanetManager.getPlanetTime();

        // Calculate occlusions and set up lighting
        for (Render render: renders) {
            // With eclipses off, occulted stays 0 and adds no magnitude.
            if (Astrocraft.CONFIG.enableEclipses) render.calcOccultation();
            addLight(render);
        }

        // Perform order dependent rendering
        for (Render render: renders) {
            // getRadiusAngle is 0 for renders without a disk.
            StarRenderer.addLiveStar(render.getPosition(), render.getMagnitude(), PlanetRenderer.getRadiusAngle(render), render.color);
            if (render.getDisk() != null) renderDisk(render, render.getDisk());
            for (Tail tail: render.getTails()) renderTail(render, tail);
        }

        // Restores default blending after the custom blend modes set for disks and tails.
        RenderSystem.defaultBlendFunc();
    }

    /**
     * Small-angle approximation: radius over distance in radians, converted to degrees. A radius
     * of 1 at distance 100 gives about 0.57°.
     */
    private static double getRadiusAngle(double radius, double distance) {
        return Math.toDegrees(radius / distance);
    }

    private static double getRadiusAngle(Render render) {
        if (render.disk == null) return 0.0;
        return getRadiusAngle(render.disk.diameter / 2.0, render.getPosition().length());
    }

    private static void addLight(Render render) {
        LightingManager.addLight(genMatrix(render.getPosition()), render.getMagnitude(), 0.0);
    }

    /**
     * diskRadius is in radians and is compared after spyglass zoom against minimumRadius converted
     * from degrees. Disks below that size are skipped entirely, rings included.
     */
    private static void renderDisk(Render render, Disk disk) {
        if (disk.model == null) return;

        float zoom = (float)SpyglassManager.getZoom();
        double bonus = SpyglassManager.getMagnitudeBonus();
        float diskRadius = (float)disk.diameter / 2.0f / (float)render.getDistance();

        if (diskRadius * zoom < StarRenderer.options.minimumRadius * (Math.PI / 180.0)) return;

        Matrix4f direction = genMatrix(render.getPosition());
        RenderSystem.setShader(class_757::method_34542);

        // total grows by a factor of brightnessPower for each magnitude brighter, and the spyglass
        // bonus brightens it further.
        float total = (float) Math.pow(StarRenderer.options.brightnessPower, -render.getMagnitude() - bonus);
        float lradius = (float)Math.PI / 180.0f * StarRenderer.options.baseRadius * class_3532.method_15355(total) / zoom;
        // Compares the glow radius a point of this magnitude would get with the disk's real
        // radius, so a disk much larger than its glow comes out dim. A ratio of 8 gives 0.5*2 = 1
        // at full visibility, and b/(b+1) then squashes this to 0.5, so brightness stays below 1.
        float brightness = 0.5f * (float)Math.cbrt(lradius / diskRadius) * LightingManager.getDiskVisibility();
        brightness = brightness / (brightness + 1.0f);
        Vector3f color = new Vector3f(render.color).mul(brightness);

        // Ring bottoms are drawn before the disk and ring tops after it, so the disk sits between
        // the two halves of each ring.
        for (Ring ring: render.getRings()) { // Render bottom of ring
            ring.model.useColor(color);
            renderRingBottom(ring, direction, diskRadius);
        }

        // The count returned here sets how many times the MAIN case draws the texture.
        long renderCount = disk.model.useColor(color);
        switch (disk.model.getRenderer()) {
            case SUN -> {
                // Returning here also skips the ring tops for this body.
                if (Astrocraft.CONFIG.vanillaSun) return;
                renderDiskSun(disk, direction, diskRadius);
                renderDiskOcclusion(disk, direction, diskRadius);
            }
            case MOON -> {
                if (Astrocraft.CONFIG.vanillaMoon) return;
                renderDiskMoon(disk, direction, diskRadius);
                renderDiskOcclusion(disk, direction, diskRadius);
            }
            case MAIN -> {
                renderDiskGlare(disk, direction, diskRadius);
                if (disk.model.hasPhases()) renderDiskPhase(disk, direction, diskRadius);
                for (int i = 0; i < renderCount; i++) renderDiskTexture(disk, direction, diskRadius);
            }
        }

        for (Ring ring: render.getRings()) { // Render top of ring
            ring.model.useColor(color);
            renderRingTop(ring, direction, diskRadius);
        }
    }

    /**
     * The glare quad spans four times the disk radius.
     */
    private static void renderDiskGlare(Disk disk, Matrix4f matrix, float diskRadius) {
        disk.model.useGlare();
        RenderUtils.useBlend(true, false);
        (new RenderUtils.BufferHelper(4.0f * diskRadius)).texture().draw(matrix);
    }

    /**
     * Drawn at the disk's own radius rather than the four-times size of the sun and moon images.
     */
    private static void renderDiskOcclusion(Disk disk, Matrix4f matrix, float diskRadius) {
        RenderUtils.useBlend(false, true, false);
        (new RenderUtils.BufferHelper(diskRadius)).texture().draw(matrix);
    }

    private static void renderDiskPhase(Disk disk, Matrix4f matrix, float diskRadius) {
        disk.model.usePhases();
        // RGB keeps the destination unchanged, and alpha becomes source alpha times destination
        // alpha, so this pass writes only the phase mask into the framebuffer alpha.
        RenderSystem.blendFuncSeparate(
                GlStateManager.class_4535.ZERO, GlStateManager.class_4534.ONE,
                GlStateManager.class_4535.DST_ALPHA, GlStateManager.class_4534.ZERO);
        // Rounds to the nearest 45° step, and negative phases count back from 8. Phase 100 gives
        // index 2, -100 gives (8-2)%8 = 6, and -10 gives (8-0)%8 = 0. Each index selects one
        // eighth of the texture width.
        long phaseIndex = Math.round(Math.abs(disk.phase) / 45.0);
        phaseIndex = disk.phase >= 0.0 ? phaseIndex : (8L - phaseIndex) % 8L;
        float ustart = 0.125f * phaseIndex;
        float uend = ustart + 0.125f;
        (new RenderUtils.BufferHelper(diskRadius)).texture(ustart, 0, uend, 1.0f).draw(matrix);
    }

    private static void renderDiskTexture(Disk disk, Matrix4f matrix, float diskRadius) {
        disk.model.useTexture();
        RenderUtils.useBlend(true, true);
        (new RenderUtils.BufferHelper(diskRadius)).texture().draw(matrix);
    }

    private static void renderDiskSun(Disk disk, Matrix4f matrix, float diskRadius) {
        disk.model.useTexture();
        RenderUtils.useBlend(true, false);
        if (sunRenderState != null) sunRenderState.use();
        (new RenderUtils.BufferHelper(4.0f * diskRadius)).texture().draw(matrix);
    }

    private static void renderDiskMoon(Disk disk, Matrix4f matrix, float diskRadius) {
        disk.model.useTexture();
        // Uses the same index as renderDiskPhase, laid out as a 4x2 grid. Index 6 gives column 2
        // and row 1, which is u 0.5–0.75 and v 0.5–1.0.
        long phaseIndex = Math.round(Math.abs(disk.phase) / 45.0);
        phaseIndex = disk.phase >= 0.0 ? phaseIndex : (8L - phaseIndex) % 8L;
        float u0 = 0.25f * (float)(phaseIndex % 4L);
        float v0 = 0.5f * (float)(phaseIndex / 4L);
        float u1 = u0 + 0.25f;
        float v1 = v0 + 0.5f;
        RenderUtils.useBlend(true, false);
        if (moonRenderState != null) moonRenderState.use();
        (new RenderUtils.BufferHelper(4.0f * diskRadius)).texture(u0, v0, u1, v1).draw(matrix);
    }

    private static void renderTail(Render render, Tail tail) {
        RenderSystem.setShader(class_757::method_34540);
        // Tail color is halved and added onto the framebuffer with ONE, ONE blending.
        RenderSystem.setShaderColor(0.5f * tail.color.x, 0.5f * tail.color.y, 0.5f * tail.color.z, 1.0f);
        RenderSystem.blendFunc(GlStateManager.class_4535.ONE, GlStateManager.class_4534.ONE);

        // The tail starts at the body's current, possibly extrapolated, position, and each point
        // gets its own rotation matrix, placed DEPTH along -z.
        Vector3d startPos = new Vector3d(render.getPosition());
        Vector3d frontPos = new Vector3d(tail.frontOffset).add(startPos);
        Vector3d rearPos = new Vector3d(tail.rearOffset).add(startPos);

        Matrix4f start = genMatrix(startPos);
        Matrix4f front = genMatrix(frontPos);
        Matrix4f rear = genMatrix(rearPos);

        class_287 buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27379, class_290.field_1576);
        buffer.method_22918(start, 0.0f, -DEPTH, 0.0f).method_39415(-1);
        buffer.method_22918(front, 0.0f, -DEPTH, 0.0f).method_39415(0x00ffffff);
        buffer.method_22918(rear, 0.0f, -DEPTH, 0.0f).method_39415(0x0);

        // Degenerate triangle
        buffer.method_22918(rear, 0.0f, -DEPTH, 0.0f).method_39415(0x0);
        buffer.method_22918(front, 0.0f, -DEPTH, 0.0f).method_39415(0x00ffffff);
        buffer.method_22918(start, 0.0f, -DEPTH, 0.0f).method_39415(-1);
        class_286.method_43433(buffer.method_60800());

        // A second two-vertex draw runs from start to front.
        buffer = class_289.method_1348().method_60827(class_293.class_5596.field_29344, class_290.field_1576);
        buffer.method_22918(start, 0.0f, -DEPTH, 0.0f).method_39415(-1);
        buffer.method_22918(front, 0.0f, -DEPTH, 0.0f).method_39415(0x0);
        class_286.method_43433(buffer.method_60800());
    }

    /**
     * Uses the upper half of the ring texture. Extents scale with diskRadius, so ring.radius is a
     * multiple of the disk radius, and height shrinks one of them.
     */
    private static void renderRingTop(Ring ring, Matrix4f matrix, float diskRadius) {
        ring.model.useTexture();
        RenderUtils.useBlend(true, false);
        (new RenderUtils.BufferHelper(
                -diskRadius * ring.radius * ring.height, -diskRadius * ring.radius,
                0.0f, diskRadius * ring.radius
        )).texture(0, 0, 1.0f, 0.5f).draw(matrix);
    }

    /**
     * Uses the lower half of the ring texture, mirroring renderRingTop on the other side of zero.
     */
    private static void renderRingBottom(Ring ring, Matrix4f matrix, float diskRadius) {
        ring.model.useTexture();
        RenderUtils.useBlend(true, false);
        (new RenderUtils.BufferHelper(
                0.0f, -diskRadius * ring.radius,
                diskRadius * ring.radius * ring.height, diskRadius * ring.radius
        )).texture(0, 0.5f, 1.0f, 1.0f).draw(matrix);
    }

    private static Matrix4f genMatrix(Vector3d camSpacePosition) {
        Vector3d angPos = getAngularPosition(camSpacePosition);
        return genMatrix(angPos.x, angPos.y);
    }

    private static Vector3d getAngularPosition(Vector3d direction) { // Convert actual position to apparent position as seen from observer
        direction = new Vector3d(direction).negate(); // Flip for appearance rather than direction
        direction.rotateX(Math.toRadians(-23.45)); // Tilt from ecliptic plane to equatorial plane
        // Right ascension is the signed angle from +x about the -y axis. Declination is the
        // negated elevation above the x-z plane.
        double rightAscension = MathFuncs.toDegrees(direction.angleSigned(new Vector3d(1, 0, 0), new Vector3d(0, -1, 0)));
        double declination = -MathFuncs.atan2(direction.y, new Vector3d(direction.x, 0.0, direction.z).length());
        double distance = direction.length();
        return new Vector3d(rightAscension, declination, distance);
    }

    /**
     * Copies the stored view matrix so each body gets its own. It then turns by 180 plus right
     * ascension about one fixed axis, followed by the declination about a second.
     */
    private static Matrix4f genMatrix(double rightAscension, double declination) {
        Matrix4f mat = new Matrix4f(matrix);
        mat.rotate(class_7833.field_40713.rotationDegrees((float)(180.0 + rightAscension)));
        mat.rotate(class_7833.field_40717.rotationDegrees((float)declination));
        return mat;
    }
}
