/*
 * Acts as a three-argument callback whose behaviour depends on kind. Kind 0 lays out a column of
 * license entries with onClose placed among them, kind 1 emits a single 48-sized icon wired to
 * onClose, and every other kind measures one child with a minimum height. In the measuring kind
 * onClose is not used as an action but is called to obtain a b40 whose e field supplies that
 * height. The first two kinds return xb2.a; measuring returns the layout result.
 */
package unnamed;

import org.briviza.localguide.R;

public final class LicenseContent implements dg0 {
    public final byte kind;
    public final of0 onClose;

    public LicenseContent(of0 onClose, byte kind) {
        this.kind = kind;
        this.onClose = onClose;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        xb2 unit = xb2.a;
        a11 modifier = a11.a;
        switch (this.kind) {
            case 0: {
                rc1 columnScope = (rc1) first;
                vg0 composer = (vg0) second;
                int changed = (Integer) third;
                // When neither bit 2 nor bit 4 of changed is set, composer.f(columnScope) fills
                // one in: true adds 4, false adds 2.
                if ((changed & 6) == 0) {
                    changed |= composer.f(columnScope) ? 4 : 2;
                }
                // Content is skipped only when the masked bits equal 18; for example changed 18
                // gives 18 & 0x13 = 18, so false is passed and composer.Q() runs, while changed 4
                // gives 0 and the column is built.
                if (composer.N(changed & 1, (changed & 0x13) != 18)) {
                    d11 columnModifier = u5.J(ab2.I(u5.I(bx1.c, columnScope), ab2.H(composer), true), 16.0F);
                    hr measurePolicy = fr.a(eg.d, nj1.r, composer, 0);
                    int keyHash = Long.hashCode(composer.T);
                    ue1 locals = composer.l();
                    d11 materialized = iz0.v(composer, columnModifier);
                    // emit the column node, creating it on first insertion
                    composer.Y();
                    if (composer.S) {
                        composer.k();
                    } else {
                        composer.h0();
                    }
                    // Applies the measure policy, locals, key hash and materialized modifier to
                    // the node just opened, before any child entry is emitted.
                    zd0.Q(nj1.A, composer, measurePolicy);
                    zd0.Q(nj1.z, composer, locals);
                    Integer keyHashBoxed = keyHash;
                    zd0.Q(nj1.B, composer, keyHashBoxed);
                    zd0.M(composer);
                    zd0.Q(nj1.y, composer, materialized);
                    // Entries come in a fixed order, each built from name, type and description
                    // resources, with 12-unit spacers between them and 16 after the last.
                    dh0.i(od0.N(R.string.license_localguide_name, composer), od0.N(R.string.license_localguide_type, composer),
                            od0.N(R.string.license_localguide_description, composer), composer, 0);
                    pd0.f(composer, bx1.d(modifier, 12.0F));
                    dh0.i(od0.N(R.string.license_model_name, composer), od0.N(R.string.license_model_type, composer),
                            od0.N(R.string.license_model_description, composer), composer, 0);
                    d11 buttonModifier = u5.M(bx1.e(bx1.c(modifier, 1.0F), 48.0F, Float.NaN), 0.0F, 8.0F, 0.0F, 13);
                    ts buttonContent = ui2.j;
                    // onClose is emitted with buttonModifier and ui2.j content between the model
                    // entry and the llamacpp entry.
                    fo0.b(this.onClose, buttonModifier, false, null, null, null, null, buttonContent, composer, 805306416, 508);
                    pd0.f(composer, bx1.d(modifier, 12.0F));
                    dh0.i(od0.N(R.string.license_llamacpp_name, composer), od0.N(R.string.license_llamacpp_type, composer),
                            od0.N(R.string.license_llamacpp_description, composer), composer, 0);
                    pd0.f(composer, bx1.d(modifier, 12.0F));
                    dh0.i(od0.N(R.string.license_sqlcipher_name, composer), od0.N(R.string.license_sqlcipher_type, composer),
                            od0.N(R.string.license_sqlcipher_description, composer), composer, 0);
                    pd0.f(composer, bx1.d(modifier, 12.0F));
                    dh0.i(od0.N(R.string.license_android_name, composer), od0.N(R.string.license_android_type, composer),
                            od0.N(R.string.license_android_description, composer), composer, 0);
                    pd0.f(composer, bx1.d(modifier, 16.0F));
                    // Closes the column opened before its properties were applied, after the
                    // trailing 16 spacer.
                    composer.p(true);
                } else {
                    composer.Q();
                }
                return unit;
            }
            case 1: {
                vg0 composer = (vg0) second;
                int changed = (Integer) third;
                // Same skip rule with mask 0x11: changed 16 skips, while changed 0 or 17 composes.
                if (composer.N(changed & 1, (changed & 0x11) != 16)) {
                    d11 size = bx1.g(modifier, 48.0F);
                    ts icon = eo0.f;
                    ve0.a(this.onClose, size, false, null, null, icon, composer, 1572912, 60);
                } else {
                    composer.Q();
                }
                return unit;
            }
            default: {
                rz0 measureScope = (rz0) first;
                kz0 measurable = (kz0) second;
                kv constraints = (kv) third;
                // Here onClose is invoked as a provider, and the e field of its b40 result is read
                // as the minimum height in dp.
                float minHeightDp = ((b40) this.onClose.a()).e;
                long packed = constraints.a;
                // an unspecified dp value leaves no minimum height
                int minHeight = lv.f(!b40.b(minHeightDp, Float.NaN) ? measureScope.O(minHeightDp) : 0, packed);
                of1 placeable = measurable.e(kv.a(constraints.a, 0, 0, minHeight, 0, 11));
                int width = placeable.e;
                int height = placeable.f;
                a5 placement = new a5(placeable, (byte) 10);
                // The reported size is exactly the placeable's measured width and height, and the
                // a5 wraps that same placeable for placement.
                return measureScope.F(width, height, y70.e, placement);
            }
        }
    }
}
