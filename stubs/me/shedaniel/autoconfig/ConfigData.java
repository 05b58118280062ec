// Stand-in for AutoConfig's ConfigData: marks a class as a config that AutoConfig can hold.
package me.shedaniel.autoconfig;

/**
 * AutoConfig's ConfigData also has a validatePostLoad hook, which this stub lacks.
 */
public interface ConfigData {
}
