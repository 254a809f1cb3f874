/*
 * Wraps a native scene node: position and size as Point and Size wrappers, visibility, fullscreen
 * state, width, height and depth, parent, touch color and node type. NodeType values are bit flags
 * and cross JNI as ints. The getters that return wrappers produce non-owning objects built fresh
 * on each call.
 */
package com.ixtanix.android.vdarsdk.jni;

public class SceneNode extends VDARObject {
  private long swigCPtr;

  protected SceneNode(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.SceneNode_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SceneNode obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_SceneNode(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Each type owns one bit: NODE is 1, SCREEN_NODE 2, RENDERER_NODE 4, and so on up to
   * ANNOTATION_SPEECH_REC at 1024.
   */
  public enum NodeType {
    NODE(1),
    SCREEN_NODE(1 << 1),
    RENDERER_NODE(1 << 2),
    CONTENT(1 << 3),
    ANNOTATION_IMAGE(1 << 4),
    ANNOTATION_VIDEO(1 << 5),
    ANNOTATION_AUDIO(1 << 6),
    ANNOTATION_HTML(1 << 7),
    ANNOTATION_3D(1 << 8),
    ANNOTATION_SPEECH_SYNTH(1 << 9),
    ANNOTATION_SPEECH_REC(1 << 10),
    /**
     * Combines the seven annotation bits: 16+32+64+128+256+512+1024 = 2032. It can read the
     * earlier constants because they are constructed first, in declaration order.
     */
    ALL_ANNOTATIONS(ANNOTATION_IMAGE.swigValue() | ANNOTATION_VIDEO.swigValue() | ANNOTATION_AUDIO.swigValue() | ANNOTATION_HTML.swigValue() | ANNOTATION_3D.swigValue() | ANNOTATION_SPEECH_SYNTH.swigValue() | ANNOTATION_SPEECH_REC.swigValue());

    public final int swigValue() {
      return swigValue;
    }

    public static NodeType swigToEnum(int swigValue) {
      NodeType[] swigValues = NodeType.class.getEnumConstants();
      // No constant sits at the index equal to its value (index 1 holds SCREEN_NODE, value 2), so
      // lookups always fall to the scan. A combined mask such as 3 matches no constant and throws,
      // while 2032 returns ALL_ANNOTATIONS.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (NodeType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + NodeType.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private NodeType() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private NodeType(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private NodeType(NodeType swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      /**
       * Shared numbering counter, kept in a nested class because enum constructors cannot read the
       * enum's own static fields.
       */
      private static int next = 0;
    }
  }

  public static final long DEFAULT_ANIMATION_SPEED = 400;

  public static String getNodeTypeAsString(NodeType t) {
    return VDARSDKEngineJNI.SceneNode_getNodeTypeAsString(t.swigValue());
  }

  public Point getPosition() {
    // There is no zero check here, unlike getParentNode. The native result is always wrapped, and
    // the wrapper does not own it.
    return new Point(VDARSDKEngineJNI.SceneNode_getPosition(swigCPtr, this), false);
  }

  public Size getSize() {
    return new Size(VDARSDKEngineJNI.SceneNode_getSize(swigCPtr, this), false);
  }

  public void setPosition(Point p) {
    // The point crosses as its native pointer, so null arrives as 0.
    VDARSDKEngineJNI.SceneNode_setPosition(swigCPtr, this, Point.getCPtr(p), p);
  }

  public void setSize(Size s) {
    VDARSDKEngineJNI.SceneNode_setSize(swigCPtr, this, Size.getCPtr(s), s);
  }

  /*
	   * Return the touch color associated to the node.
	   */
public long getTouchColor() {
    return VDARSDKEngineJNI.SceneNode_getTouchColor(swigCPtr, this);
  }

  public boolean isHidden() {
    return VDARSDKEngineJNI.SceneNode_isHidden(swigCPtr, this);
  }

  public boolean isFullscreen() {
    return VDARSDKEngineJNI.SceneNode_isFullscreen(swigCPtr, this);
  }

  public NodeType getNodeType() {
    // Because this goes through swigToEnum, a node whose native type is a mask other than a single
    // listed flag or 2032 makes this throw.
    return NodeType.swigToEnum(VDARSDKEngineJNI.SceneNode_getNodeType(swigCPtr, this));
  }

  public SceneNode getParentNode() {
    long cPtr = VDARSDKEngineJNI.SceneNode_getParentNode(swigCPtr, this);
    // Returns null when the native parent pointer is 0; otherwise a new non-owning wrapper on each
    // call.
    return (cPtr == 0) ? null : new SceneNode(cPtr, false);
  }

  public float getWidth() {
    return VDARSDKEngineJNI.SceneNode_getWidth(swigCPtr, this);
  }

  public float getHeight() {
    return VDARSDKEngineJNI.SceneNode_getHeight(swigCPtr, this);
  }

  public float getDepth() {
    return VDARSDKEngineJNI.SceneNode_getDepth(swigCPtr, this);
  }

}
