/*
 * Models one meteor that starts at a given time, stretches away from its radiant along a direction
 * and ends when its elapsed fraction reaches 1. The alpha value sets its duration, width and
 * opacity, and picks how it is drawn. Below THRESHOLD renderLine emits two vertices; otherwise
 * renderTriangle emits three. Both draw only once the meteor has begun, with a transparent tail at
 * the radiant and a coloured head on a radius-100 sphere.
 */
package mod.lwhrvw.astrocraft.meteors;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.MathFuncs;
import mod.lwhrvw.astrocraft.RenderUtils;

import net.minecraft.class_287;

import org.joml.Matrix4f;
import org.joml.Vector3d;

public class Meteor extends MathFuncs {
        /**
         * Offset along direction at elapsed 0. LENGTH is added over the full duration, so the head
         * moves from 0.065 to 0.575 before normalizing.
         */
        private final double START = 0.065;
        private final double LENGTH = 0.51;
        private final double WIDTH = 1.0 / 200_000;
        /**
         * renderLine takes alpha below this and renderTriangle takes the rest, so each begun
         * meteor is drawn by exactly one of them.
         */
        private final double THRESHOLD = 0.99;
        private double start, alpha;
        private Vector3d radiant, direction, color;

        public Meteor(double time, double alpha, Vector3d radiant, Vector3d direction, Vector3d color) {
                this.start = time;
                this.alpha = alpha;
                this.radiant = radiant;
                this.direction = direction;
                this.color = color;
        }

        public double getStart() {
                return this.start;
        };

        public double getDuration() {
                // Alpha 0.5 gives 6 * 0.794 / 0.794 = 6. Alpha 0 gives 0, which is raised to 0.35.
                // Alpha close to 1 grows without bound and is capped at 100.
                return clamp((6 * cbrt(alpha)) / cbrt(1 - alpha), 0.35, 100);
        };

        public double getElapsed(double time) {
                // Negative before the start, 0 at the start and 1 when the duration has passed.
                return (time - this.start) / getDuration();
        };

        public boolean isBegun(double time) {
                return time >= this.start;
        };

        public boolean isFinished(double time) {
                return getElapsed(time) >= 1;
        };

        /*
         * Rendering Data Functions
         */

        public Vector3d getRadiant() {
                // Returns a scaled copy, so the stored radiant stays unchanged.
                return new Vector3d(radiant).mul(100);
        };

        public Vector3d getColor() {
                return this.color;
        };

        public Vector3d getPosition(double time) {
                // The head is radiant + direction * (elapsed * 0.51 + 0.065), projected onto the
                // unit sphere; at elapsed 0.5 the offset is 0.32.
                double elapsed = getElapsed(time);
                double x = radiant.x + direction.x * (elapsed*LENGTH + START);
                double y = radiant.y + direction.y * (elapsed*LENGTH + START);
                double z = radiant.z + direction.z * (elapsed*LENGTH + START);
                return new Vector3d(x, y, z).normalize();
        }

        public void renderLine(class_287 bufferBuilder, Matrix4f matrix, double time) {
                if (!isBegun(time) || alpha >= THRESHOLD) {
                        return;
                }

                Vector3d color = getColor();
                Vector3d radiant = getRadiant();
                // All four colour values are zero, so the tail end is fully transparent.
                bufferBuilder.method_22918(matrix, (float)radiant.x, (float)radiant.y, (float)radiant.z).method_22915(0f, 0f, 0f, 0f);
                RenderUtils.nextVertex(bufferBuilder);
                Vector3d end = getPosition(time).mul(100);
                float v = Astrocraft.getVisibility();
                // Opacity is alpha squared times visibility squared, e.g. 0.8 and 0.5 give 0.64 *
                // 0.25 = 0.16.
                bufferBuilder.method_22918(matrix, (float)end.x, (float)end.y, (float)end.z).method_22915((float)color.x, (float)color.y, (float)color.z, (float)(alpha * alpha) * v * v);
                RenderUtils.nextVertex(bufferBuilder);
        }

        public void renderTriangle(class_287 bufferBuilder, Matrix4f matrix, double time) {
                if (!isBegun(time) || alpha < THRESHOLD) {
                        return;
                }

                Vector3d radiant = getRadiant();
                Vector3d color = getColor();
                bufferBuilder.method_22918(matrix, (float)radiant.x, (float)radiant.y, (float)radiant.z).method_22915(0f, 0f, 0f, 0f);
                RenderUtils.nextVertex(bufferBuilder);
                Vector3d end = getPosition(time);
                // The cross product is perpendicular to both radiant and head, so offsetting along
                // it widens the head sideways.
                Vector3d cross = new Vector3d(radiant).cross(end);
                // Alpha 0.999 gives cbrt(0.001) = 0.1, ten times the base width.
                cross.mul(WIDTH / Math.cbrt(1 - alpha));
                Vector3d end1 = new Vector3d(end).add(cross).normalize().mul(100d);
                Vector3d end2 = new Vector3d(end).sub(cross).normalize().mul(100d);
                float v = Astrocraft.getVisibility();
                bufferBuilder.method_22918(matrix, (float)end1.x, (float)end1.y, (float)end1.z).method_22915((float)color.x, (float)color.y, (float)color.z, (float)(alpha * alpha) * v * v);
                RenderUtils.nextVertex(bufferBuilder);
                bufferBuilder.method_22918(matrix, (float)end2.x, (float)end2.y, (float)end2.z).method_22915((float)color.x, (float)color.y, (float)color.z, (float)(alpha * alpha) * v * v);
                RenderUtils.nextVertex(bufferBuilder);
        }
}
