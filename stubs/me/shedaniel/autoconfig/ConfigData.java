// Working replacement for AutoConfig's ConfigData (only what this mod calls).
package me.shedaniel.autoconfig;

public interface ConfigData {
}
