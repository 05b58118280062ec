// Stand-in for Minecraft's BufferRenderer (intermediary class_286): a draw goes to the frame log.
package net.minecraft;

import launcher.FrameLog;

public class class_286 {
    public static void method_43433(class_9801 buffer) {
        FrameLog.record(buffer, null);
    }
}
