// Stand-in for Minecraft's SoundEvents (intermediary class_3417): the spyglass sound.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_26972 = new class_3414(class_2960.method_60654("minecraft:item.spyglass.stop_using"));
}
