// Stand-in of Minecraft 1.21.1 (client.toast.Toast) for building and running the mod here.
package net.minecraft;

public interface class_368 {}
