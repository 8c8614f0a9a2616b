// Stand-in for Minecraft Forge's net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent: holds only the members this mod calls.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

/** A setup event; work handed to enqueueWork runs at once (the stand-in loads on one thread). */
public class ParallelDispatchEvent extends Event {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
