/*
 * Because equality is by uniqueId alone, the manager's sets and last-seen map treat two regions
 * with the same id as one whatever their identifiers, and adding one to a set that already holds
 * an equal region keeps the old one.
 */
package com.ixtanix.vidibeacon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The beacons whose identifiers match the given ones; a null identifier matches any value.
 * Regions are equal when their unique ids are.
 */
public class Region {
    private final String uniqueId;
    private final List<Identifier> identifiers;

    public Region(String uniqueId, Identifier id1, Identifier id2, Identifier id3) {
        this(uniqueId, Arrays.asList(id1, id2, id3));
    }

    public Region(String uniqueId, List<Identifier> identifiers) {
        this.uniqueId = uniqueId;
        // Copied, so later changes to the caller's list leave the region unchanged; the ArrayList
        // keeps the null wildcards.
        this.identifiers = new ArrayList<>(identifiers);
    }

    private Identifier getIdentifier(int i) {
        return i < identifiers.size() ? identifiers.get(i) : null;
    }

    public Identifier getId1() {
        return getIdentifier(0);
    }

    public Identifier getId2() {
        return getIdentifier(1);
    }

    public Identifier getId3() {
        return getIdentifier(2);
    }

    boolean matchesBeacon(Beacon beacon) {
        for (int i = 0; i < identifiers.size(); i++) {
            Identifier id = identifiers.get(i);
            // A non-null identifier past the end of the beacon's list meets null and fails; a
            // region of (uuid, null, null) matches every beacon with that UUID.
            if (id != null && !id.equals(beacon.getIdentifier(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // A null uniqueId makes equals and hashCode throw.
        return o instanceof Region && uniqueId.equals(((Region) o).uniqueId);
    }

    @Override
    public int hashCode() {
        return uniqueId.hashCode();
    }
}
