// Stand-in for AutoConfig's ConfigSerializeEvent: a listener told when a config is saved.
package me.shedaniel.autoconfig.event;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.ConfigHolder;

import net.minecraft.class_1269;

public interface ConfigSerializeEvent {
    interface Save<T extends ConfigData> {
        class_1269 onSave(ConfigHolder<T> holder, T config);
    }
}
