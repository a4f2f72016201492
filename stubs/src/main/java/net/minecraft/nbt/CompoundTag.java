// Stand-in for Minecraft (host): an NBT compound as a map from key to value (numbers, strings or tags).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here, whereas Minecraft's CompoundTag holds a plain hash map.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128405_(String key, int v) { values.put(key, v); }
    public void m_128356_(String key, long v) { values.put(key, v); }
    public void m_128350_(String key, float v) { values.put(key, v); }
    public void m_128347_(String key, double v) { values.put(key, v); }
    public void m_128379_(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }
    public void m_128359_(String key, String v) { values.put(key, v); }

    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }
    public int m_128451_(String key) { return number(key).intValue(); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public double m_128459_(String key) { return number(key).doubleValue(); }
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    public boolean m_128441_(String key) { return values.containsKey(key); }
    public void m_128473_(String key) { values.remove(key); }
    public Set<String> getAllKeys() { return values.keySet(); }
    public boolean isEmpty() { return values.isEmpty(); }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.copy() : v));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && values.equals(c.values); }
    @Override public int hashCode() { return values.hashCode(); }
    /**
     * Prints the Java map form {key=value} rather than the SNBT text Minecraft's CompoundTag
     * gives.
     */
    @Override public String toString() { return values.toString(); }
}
