// Stand-in of Minecraft 1.21.1 (client.toast.ToastManager) for building and running the mod here.
package net.minecraft;

public class class_374 {
    public void method_1999(class_368 toast) { System.out.println("toast: " + toast); }
}
