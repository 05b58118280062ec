// Stand-in for Minecraft's Mouse (intermediary class_312): a mixin target only.
package net.minecraft;

public class class_312 {
}
