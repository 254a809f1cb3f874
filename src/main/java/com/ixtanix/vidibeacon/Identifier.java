/*
 * A byte array that alone defines equality, hashing and printing: 16 bytes print as a dashed
 * lowercase UUID, 2 bytes as a decimal number, and any other length as 0x-prefixed hex.
 */
package com.ixtanix.vidibeacon;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Locale;

/**
 * One identifier of a beacon: a UUID, or a number such as a major or minor.
 */
public class Identifier {
    private final byte[] value;

    private Identifier(byte[] value) {
        this.value = value;
    }

    /**
     * Parses a UUID ("e2c56db5-dffb-48d2-b060-d0f5a71096e0") or a decimal number (0 to 65535, kept
     * on two bytes).
     */
    public static Identifier parse(String s) {
        // 32 hex digits, with dashes allowed in the 8-4-4-4-12 places; upper and lower case give
        // the same bytes.
        if (s.matches("[0-9A-Fa-f]{8}-?[0-9A-Fa-f]{4}-?[0-9A-Fa-f]{4}-?[0-9A-Fa-f]{4}-?[0-9A-Fa-f]{12}")) {
            return fromHex(s.replace("-", ""));
        }
        // Anything else must be a decimal number; otherwise Integer.parseInt throws
        // NumberFormatException.
        int v = Integer.parseInt(s);
        if (v < 0 || v > 65535) {
            throw new IllegalArgumentException("Identifier out of range: " + s);
        }
        // Big endian on two bytes: 258 becomes 0x01 0x02, which equals fromBytes of those two
        // packet bytes.
        return new Identifier(new byte[]{(byte) (v >> 8), (byte) v});
    }

    private static Identifier fromHex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new Identifier(b);
    }

    /**
     * The bytes from start (inclusive) to end (exclusive), reversed if little endian.
     */
    public static Identifier fromBytes(byte[] bytes, int start, int end, boolean littleEndian) {
        // copyOfRange makes a new array, so later writes to the scan buffer leave the identifier
        // unchanged.
        byte[] b = Arrays.copyOfRange(bytes, start, end);
        if (littleEndian) {
            // Example: 0x12 0x34 read as little endian becomes 0x34 0x12, whose toInt is 13330.
            for (int i = 0; i < b.length / 2; i++) {
                byte t = b[i];
                b[i] = b[b.length - 1 - i];
                b[b.length - 1 - i] = t;
            }
        }
        return new Identifier(b);
    }

    public int toInt() {
        // Read as unsigned, so bytes FF FF give 65535, not -1; for a 16-byte UUID intValue keeps
        // only the low four bytes.
        return new BigInteger(1, value).intValue();
    }

    @Override
    public String toString() {
        if (value.length == 2) {
            return Integer.toString(toInt());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            hex.append(String.format(Locale.US, "%02x", b));
        }
        if (value.length == 16) {
            return hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-"
                    + hex.substring(16, 20) + "-" + hex.substring(20);
        }
        return "0x" + hex;
    }

    @Override
    public boolean equals(Object o) {
        // Content equality, so a parsed "258" and two packet bytes 01 02 are equal; identifiers of
        // different lengths never are.
        return o instanceof Identifier && Arrays.equals(value, ((Identifier) o).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }
}
