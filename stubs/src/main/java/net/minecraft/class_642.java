// Stand-in of Minecraft 1.21.1 (client.network.ServerInfo) for building and running the mod here.
package net.minecraft;

public class class_642 {
    public final String field_3761;

    public class_642(String address) { this.field_3761 = address; }
}
