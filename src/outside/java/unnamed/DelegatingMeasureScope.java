/*
 * Implements rz0 by forwarding every overridden call, with its arguments unchanged, to the z02
 * received as density, so each result is exactly what that delegate returns. The constructor also
 * keeps the fs0 scope, reads a ct0 out of it and creates a fresh v21 before any call can be
 * forwarded.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class DelegatingMeasureScope implements rz0 {
    /**
     * Set once from the density argument and read by every override, so if null is passed each
     * forwarded method throws NullPointerException.
     */
    public final z02 delegate;
    public final fs0 scope;
    public final ct0 cache;
    public final v21 state;

    public DelegatingMeasureScope(fs0 scope, z02 density) {
        this.delegate = density;
        this.scope = scope;
        // Unchecked cast: if scope.b.a() yields something that is not a ct0, construction fails
        // with ClassCastException.
        this.cache = (ct0) scope.b.a();
        jn0.a();
        this.state = new v21();
    }

    @Override
    public int O(float v) {
        return this.delegate.O(v);
    }

    @Override
    public long Z(long v) {
        return this.delegate.Z(v);
    }

    @Override
    public float b0(long v) {
        return this.delegate.b0(v);
    }

    @Override
    public float b() {
        return this.delegate.b();
    }

    @Override
    public float o0(int v) {
        return this.delegate.o0(v);
    }

    @Override
    public float n() {
        return this.delegate.n();
    }

    @Override
    public mq0 getLayoutDirection() {
        return this.delegate.getLayoutDirection();
    }

    @Override
    public long x(float v) {
        return this.delegate.x(v);
    }

    @Override
    public float z(float v) {
        return this.delegate.z(v);
    }

    @Override
    public long y(long v) {
        return this.delegate.y(v);
    }

    @Override
    public float J(long v) {
        return this.delegate.J(v);
    }

    @Override
    public float r0(float v) {
        return this.delegate.r0(v);
    }

    @Override
    public long j0(float v) {
        return this.delegate.j0(v);
    }

    @Override
    public boolean u() {
        return this.delegate.u();
    }

    @Override
    public qz0 v0(int width, int height, Map map, m paint, Function1 placementBlock) {
        // Both result builders pass width, height, map and placementBlock straight through; this
        // overload also forwards paint.
        return this.delegate.v0(width, height, map, paint, placementBlock);
    }

    @Override
    public qz0 F(int width, int height, Map map, Function1 placementBlock) {
        return this.delegate.F(width, height, map, placementBlock);
    }
}
