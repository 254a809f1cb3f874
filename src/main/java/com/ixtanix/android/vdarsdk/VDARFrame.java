/*
 * Holds one camera frame: a one-byte-per-pixel array of width*height bytes, plus an optional
 * direct buffer for the YUV planes, tagged with a frame format. setStandardBufferFromImage fills
 * that array from an Image's first plane, dropping each row's padding.
 */
package com.ixtanix.android.vdarsdk;

import android.annotation.TargetApi;
import android.media.Image;
import android.os.Build;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VDARFrame {

    public enum VDARFrameFormat {
        YV12Format,
        NV12Format,
        DirectFormat
    }

    private byte[] standardBuffer = null;
    private int width = 0;
    private int height = 0;
    private ByteBuffer yuvPlanes;

    private VDARFrameFormat frameFormat = VDARFrameFormat.DirectFormat;

    public VDARFrame(int width, int height, int bufferSizeYUV, VDARFrameFormat frameFormat, boolean needBuffer) {
        this.frameFormat = frameFormat;
        this.width = width;
        this.height = height;
        // Allocated whatever needBuffer says; for example, 640x480 gives 307200 bytes.
        this.standardBuffer = new byte[width * height];

        if (needBuffer) {
            // The direct buffer uses native byte order; when needBuffer is false, getFrameBuffer
            // returns null until setFrameBuffer is called.
            this.yuvPlanes = ByteBuffer.allocateDirect(bufferSizeYUV).order(ByteOrder.nativeOrder());
        } else {
            this.yuvPlanes = null;
        }
    }

    public VDARFrameFormat getFrameFormat() {
        return frameFormat;
    }

    public void setFrameFormat(VDARFrameFormat frameFormat) {
        this.frameFormat = frameFormat;
    }

    public ByteBuffer getFrameBuffer() {
        return yuvPlanes;
    }

    public void setFrameBuffer(ByteBuffer buffer) {
        yuvPlanes = buffer;
    }

    public int getWidth() {
        return width;
    }

    public byte[] getStandardBuffer() {
        return standardBuffer;
    }

    public void setStandardBuffer(byte[] standardBuffer) {
        this.standardBuffer = standardBuffer;
    }

    public int getHeight() {
        return height;
    }


    // Android 5.0 Lollipop version of setStandardBuffer
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStandardBufferFromImage(Image img) {
        ByteBuffer buffer = img.getPlanes()[0].getBuffer();
        // For example, a row stride of 704 with width 640 leaves 64 padding bytes after each row.
        int extraPixel = img.getPlanes()[0].getRowStride() - width;//extra pixels at the end of each row

        // With no padding, one bulk get fills the array; the plane must then hold at least
        // width*height remaining bytes.
        if(extraPixel == 0) {
            // nice, it's going to be fast!
            buffer.get(standardBuffer);
        } else {
            int offset = 0;
            buffer.get(standardBuffer, offset, width);
            // Padding is skipped only between rows, so nothing is read past the last row's pixels.
            for (int i = 1; i < height; i++) {//skip the row padding before copying the next row
                ((Buffer) buffer).position(buffer.position() + extraPixel);
                offset += width;
                buffer.get(standardBuffer, offset, width);
            }
        }
    }

}
