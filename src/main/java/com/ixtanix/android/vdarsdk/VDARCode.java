package com.ixtanix.android.vdarsdk;

import com.ixtanix.android.vdarsdk.jni.VDARCodeImpl;

/**
 * This class represents a scanned code.
 */
public class VDARCode {

    /**
     * Content of the code
     */
    String codeData;
    
    /**
     * Type of the code
     */
    VDARCodeType codeType;

    /**
     * Whether the code is a special code.
     */
    boolean specialCode;
    
    /**
     * Returns the code data.
     * @return code data
     */
    public String getCodeData(){
        return codeData;
    }

    /**
     * Returns the code type.
     * @return code type
     */
    public VDARCodeType getCodeType(){
        return codeType;
    }

    /**
     * Returns whether the code is a special code.
     */
    public boolean isSpecialCode(){
        return specialCode;
    }

    /**
     * The values are read once here; the object keeps no reference to cImpl.
     */
    VDARCode(VDARCodeImpl cImpl){
        specialCode = cImpl.isSpecialCode();
        codeData = cImpl.getCodeData();
        codeType = cImpl.getCodeType();
    }

    public String toString(){
        // Adds the code data to the default identity string.
        return super.toString()+"[Code data="+codeData+"]";
    }

}
