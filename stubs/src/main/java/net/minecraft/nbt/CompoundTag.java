// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: holds only the members this mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** A real map of named tags. Missing keys read as 0 / false / "" / a new detached compound, like NBT. */
public class CompoundTag implements Tag {
    /**
     * Keys keep their insertion order here; the game's compound keeps its tags in a hash map, so
     * iteration order can differ there.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
        return copy;
    }

    public CompoundTag m_6426_() {
        return copy();
    }

    @Override
    public String getAsString() {
        return toString();
    }

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public int size() {
        return tags.size();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public boolean m_128456_() {
        return isEmpty();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean m_128441_(String key) {
        return contains(key);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public void m_128473_(String key) {
        remove(key);
    }

    public void putByte(String key, byte value) {
        tags.put(key, NumericTag.ofByte(value));
    }

    public byte getByte(String key) {
        return tags.get(key) instanceof NumericTag n ? n.getAsByte() : 0;
    }

    public void putBoolean(String key, boolean value) {
        putByte(key, (byte) (value ? 1 : 0));
    }

    public void m_128379_(String key, boolean value) {
        putBoolean(key, value);
    }

    public boolean getBoolean(String key) {
        return getByte(key) != 0;
    }

    public boolean m_128471_(String key) {
        return getBoolean(key);
    }

    public void putInt(String key, int value) {
        tags.put(key, NumericTag.ofInt(value));
    }

    public void m_128405_(String key, int value) {
        putInt(key, value);
    }

    public int getInt(String key) {
        return tags.get(key) instanceof NumericTag n ? n.getAsInt() : 0;
    }

    public int m_128451_(String key) {
        return getInt(key);
    }

    public void putLong(String key, long value) {
        tags.put(key, NumericTag.ofLong(value));
    }

    public void m_128356_(String key, long value) {
        putLong(key, value);
    }

    public long getLong(String key) {
        return tags.get(key) instanceof NumericTag n ? n.getAsLong() : 0L;
    }

    public long m_128454_(String key) {
        return getLong(key);
    }

    public void putFloat(String key, float value) {
        tags.put(key, NumericTag.ofFloat(value));
    }

    public float getFloat(String key) {
        return tags.get(key) instanceof NumericTag n ? n.getAsFloat() : 0.0F;
    }

    public void putDouble(String key, double value) {
        tags.put(key, NumericTag.ofDouble(value));
    }

    public double getDouble(String key) {
        return tags.get(key) instanceof NumericTag n ? n.getAsDouble() : 0.0D;
    }

    public void putString(String key, String value) {
        tags.put(key, new StringTag(value));
    }

    public void m_128359_(String key, String value) {
        putString(key, value);
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag s ? s.value() : "";
    }

    public String m_128461_(String key) {
        return getString(key);
    }

    /** The compound under the key, or a new empty compound that is NOT stored (write it back with put). */
    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** Stored as four ints, most significant first. */
    public void putUUID(String key, UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public void m_128362_(String key, UUID id) {
        putUUID(key, id);
    }

    public boolean hasUUID(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.getAsIntArray().length == 4;
    }

    public boolean m_128403_(String key) {
        return hasUUID(key);
    }

    public UUID getUUID(String key) {
        if (!hasUUID(key)) throw new IllegalArgumentException("No UUID under '" + key + "'");
        int[] v = ((IntArrayTag) tags.get(key)).getAsIntArray();
        return new UUID((long) v[0] << 32 | (v[1] & 0xFFFFFFFFL), (long) v[2] << 32 | (v[3] & 0xFFFFFFFFL));
    }

    public UUID m_128342_(String key) {
        return getUUID(key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && tags.equals(c.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("{");
        // Keys are printed as they are, never quoted, whereas the game quotes any key holding
        // characters outside its plain-key set.
        tags.forEach((key, tag) -> s.append(s.length() > 1 ? "," : "").append(key).append(':').append(tag));
        return s.append('}').toString();
    }
}
