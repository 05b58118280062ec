// Stand-in for Minecraft's Camera (intermediary class_4184): a mixin target only.
package net.minecraft;

public class class_4184 {
}
