// Stand-in for Minecraft's MatrixStack (intermediary class_4587) and its Entry (class_4665).
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    /**
     * Holds only the position matrix, whereas Minecraft's entry also carries a normal matrix that
     * rotations update.
     */
    public static class class_4665 {
        private final Matrix4f positionMatrix;

        class_4665(Matrix4f positionMatrix) {
            this.positionMatrix = positionMatrix;
        }

        public Matrix4f method_23761() {
            return positionMatrix;
        }
    }

    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.addLast(new class_4665(new Matrix4f()));
    }

    public void method_22903() {
        stack.addLast(new class_4665(new Matrix4f(method_23760().positionMatrix)));
    }

    public void method_22909() {
        stack.removeLast();
    }

    public class_4665 method_23760() {
        return stack.getLast();
    }

    public void method_22907(Quaternionf rotation) {
        method_23760().positionMatrix.rotate(rotation);
    }

    public void method_34425(Matrix4f matrix) {
        method_23760().positionMatrix.mul(matrix);
    }
}
