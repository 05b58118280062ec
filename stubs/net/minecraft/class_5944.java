// Stand-in for Minecraft's ShaderProgram (intermediary class_5944): known by its name.
package net.minecraft;

public record class_5944(String name) {
}
