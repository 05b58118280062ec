// Stand-in for Minecraft's WorldRenderer (intermediary class_761): a mixin target only.
package net.minecraft;

public class class_761 {
}
