// Stand-in for Minecraft's VertexBuffer (intermediary class_291): keeps its uploaded vertices and
// records each draw, with the view matrix it was drawn with, in the frame log.
package net.minecraft;

import org.joml.Matrix4f;

import launcher.FrameLog;

public class class_291 {
    public enum class_8555 {
        field_44794
    }

    private static class_291 bound;
    private class_9801 uploaded;

    public class_291(class_8555 usage) {
    }

    public void method_1353() {
        bound = this;
    }

    public static void method_1354() {
        bound = null;
    }

    public void method_1352(class_9801 buffer) {
        if (bound != this) throw new IllegalStateException("VertexBuffer not bound");
        uploaded = buffer;
    }

    public void method_34427(Matrix4f viewMatrix, Matrix4f projectionMatrix, class_5944 program) {
        if (bound != this) throw new IllegalStateException("VertexBuffer not bound");
        // The projection and program are ignored here, and only the view matrix is logged.
        FrameLog.record(uploaded, new Matrix4f(viewMatrix));
    }
}
