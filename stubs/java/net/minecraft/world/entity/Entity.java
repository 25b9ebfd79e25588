// Stand-in (stubs/) for the game's entities: an id, a level, and NeoForge's data attachments,
// synced from server entities to the client's copy through each type's sync handler.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;

public abstract class Entity implements IAttachmentHolder {
	private static final AtomicInteger NEXT_ID = new AtomicInteger();
	private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
	private int id = NEXT_ID.incrementAndGet();
	private Level level;
	private boolean invisible;

	protected Entity(Level level) {
		this.level = level;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Level level() {
		return level;
	}

	/**
	 * Empty here, where the game's Entity runs its base tick.
	 */
	public void tick() {
	}

	/**
	 * Always true here; the game's Entity is alive until it is removed.
	 */
	public boolean isAlive() {
		return true;
	}

	public boolean isSpectator() {
		return false;
	}

	public boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> Optional<T> getExistingData(AttachmentType<T> type) {
		return Optional.ofNullable((T) attachments.get(type));
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T setData(AttachmentType<T> type, T value) {
		T previous = (T) attachments.put(type, value);
		if (level instanceof ServerLevel server) server.syncAttachment(this, type, value);
		return previous;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T removeData(AttachmentType<T> type) {
		T previous = (T) attachments.remove(type);
		if (previous != null && level instanceof ServerLevel server) server.syncAttachment(this, type, null);
		return previous;
	}

	/** Every attachment with a sync handler, for the first sync to a joining client. */
	public Map<AttachmentType<?>, Object> attachments() {
		return attachments;
	}
}
