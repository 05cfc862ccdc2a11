package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's client player network events. */
public abstract class ClientPlayerNetworkEvent extends Event {
    /** Posted on NeoForge's bus when the client leaves a world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
