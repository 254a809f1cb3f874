package com.ixtanix.vidibeacon;

/**
 * Thrown if BLE is not supported by this device.
 */
public class BleNotAvailableException extends RuntimeException {
    /**
     * Fixed so serialized instances stay compatible when the class changes.
     */
    private static final long serialVersionUID = 2242747823097637729L;

    public BleNotAvailableException(String message) {
        super(message);
    }
}
