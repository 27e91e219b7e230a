/*
 * Mutable transform holder defaulting to zero translation and rotation, scale 1, camera distance 8
 * and origin OriginDefaults.CENTER.
 */
package unnamed;

public final class TransformState {
    public TransformState() {
        int i = OriginDefaults.FLAGS;
        this.transformOrigin = OriginDefaults.CENTER;
    }

    public float translationX;
    public float translationY;
    public float rotationZ;
    public long transformOrigin;
    public float rotationX;
    public float rotationY;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float cameraDistance = 8.0f;
}
