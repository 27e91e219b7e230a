/*
 * Bundles twenty-nine small drawing callbacks behind one class and picks one of them by the
 * variant byte fixed at construction. Every call casts its three arguments to a receiver, a vg0
 * composer and an Integer flag word, and asks composer.N, using bits of that word, whether to
 * draw; when it does not draw, it calls composer.Q(). Most variants draw one string resource
 * through e72.b. A few build a vector icon once, cache it in a static field and draw it through
 * xj0.a, and one draws a box through gj.a.
 */
package unnamed;

import java.util.ArrayList;

import org.briviza.localguide.R;

/**
 * Implements the three-argument invoke of dg0; each instance stands for exactly one of the
 * branches below.
 */
public final class PromptContentLambda implements dg0 {
    /**
     * Chosen once and never changed. Values 0 to 28 select their own case, and every other byte
     * value, negative ones included, falls to the default branch.
     */
    public final byte variant;

    public PromptContentLambda(byte variant) {
        this.variant = variant;
    }

    /**
     * The casts throw ClassCastException when a caller passes the wrong types, and unboxing obj3
     * throws NullPointerException when it is null.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Several variants show the same text: cancel in 1, 4, 16 and 28;
        // direct_download_use_mobile_data in 7, 17 and 21; delete_prompt in 0 and 22; model_import
        // in 8 and 25; report_response in 2 and 3. Some of these are identical and others differ
        // only in extra arguments, so renumbering or merging cases changes what existing variant
        // values draw.
        switch (this.variant) {
            case 0:
                hn1 AlertDialog = (hn1) obj;
                vg0 composer = (vg0) obj2;
                int intValue = (Integer) obj3;
                // The result is discarded, but the call still throws NullPointerException when obj
                // is null, so a null receiver fails before anything is drawn.
                AlertDialog.getClass();
                // The second argument is false only when bit 4 (16) is set and bit 0 is clear:
                // flags 16 give 16 & 17 = 16, so false, while flags 17 or 0 give true. The first
                // argument passes bit 0 alone. When N returns false, nothing is drawn and Q() runs
                // instead.
                if (composer.N(intValue & 1, (intValue & 17) != 16)) {
                    // Resolves the string through od0.N with the composer and passes it to e72.b
                    // with nulls, zeros, false and a final mask of 262142, the shape the plain
                    // text cases repeat.
                    e72.b(od0.N(R.string.delete_prompt, composer), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                } else {
                    composer.Q();
                }
                // Every branch returns xb2.a whether or not it drew anything, so a caller cannot
                // tell the two outcomes apart from the result.
                return xb2.a;
            case 1:
                hn1 AlertDialog2 = (hn1) obj;
                vg0 composer2 = (vg0) obj2;
                int intValue2 = (Integer) obj3;
                AlertDialog2.getClass();
                if (composer2.N(intValue2 & 1, (intValue2 & 17) != 16)) {
                    e72.b(od0.N(R.string.cancel, composer2), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 262142);
                } else {
                    composer2.Q();
                }
                return xb2.a;
            case 2:
                hn1 it = (hn1) obj;
                vg0 composer3 = (vg0) obj2;
                int intValue3 = (Integer) obj3;
                it.getClass();
                if (composer3.N(intValue3 & 1, (intValue3 & 17) != 16)) {
                    // The icon is built only while eg.Y is still null; the first drawing stores
                    // the finished icon there, and every later call from any instance reuses it.
                    fk0 icon = eg.Y;
                    if (icon == null) {
                        // Uses the name "Outlined.Flag" and 24-unit sizes; the rd1 calls below
                        // form a fixed sequence that ends with c(), and its field a is then handed
                        // to ek0.a together with a brush made from rq.b.
                        ek0 builder = new ek0("Outlined.Flag", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int i = qc2.a;
                        uy1 brush = new uy1(rq.b);
                        rd1 path = new rd1();
                        path.j(12.36f, 6.0f);
                        path.i(0.4f, 2.0f);
                        path.f(18.0f);
                        path.n(6.0f);
                        path.g(-3.36f);
                        path.i(-0.4f, -2.0f);
                        path.f(7.0f);
                        path.m(6.0f);
                        path.g(5.36f);
                        path.j(14.0f, 4.0f);
                        path.f(5.0f);
                        path.n(17.0f);
                        path.g(2.0f);
                        path.n(-7.0f);
                        path.g(5.6f);
                        path.i(0.4f, 2.0f);
                        path.g(7.0f);
                        path.m(6.0f);
                        path.g(-5.6f);
                        path.h(14.0f, 4.0f);
                        path.c();
                        ek0.a(builder, path.a, brush);
                        // builder.b() produces the finished fk0, which is written back to eg.Y so
                        // that the null check above fails from then on.
                        icon = builder.b();
                        eg.Y = icon;
                    }
                    // The icon is drawn first, with bx1.g size 16 and flag 432, then pd0.f
                    // receives bx1.k(4.0f), and only after that is the text emitted.
                    xj0.a(icon, null, bx1.g(a11.a, 16.0f), 0L, composer3, 432, 8);
                    pd0.f(composer3, bx1.k(4.0f));
                    // Unlike the plain text cases, this call passes a style read through
                    // composer3.j(lb2.a).n and uses 131070, which is 262142 with bit 17 (131072)
                    // cleared.
                    e72.b(od0.N(R.string.report_response, composer3), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, ((jb2) composer3.j(lb2.a)).n, composer3, 0, 0, 131070);
                } else {
                    composer3.Q();
                }
                return xb2.a;
            case 3:
                hn1 AlertDialog3 = (hn1) obj;
                vg0 composer4 = (vg0) obj2;
                int intValue4 = (Integer) obj3;
                AlertDialog3.getClass();
                if (composer4.N(intValue4 & 1, (intValue4 & 17) != 16)) {
                    e72.b(od0.N(R.string.report_response, composer4), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer4, 0, 0, 262142);
                } else {
                    composer4.Q();
                }
                return xb2.a;
            case 4:
                hn1 AlertDialog4 = (hn1) obj;
                vg0 composer5 = (vg0) obj2;
                int intValue5 = (Integer) obj3;
                AlertDialog4.getClass();
                if (composer5.N(intValue5 & 1, (intValue5 & 17) != 16)) {
                    e72.b(od0.N(R.string.cancel, composer5), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer5, 0, 0, 262142);
                } else {
                    composer5.Q();
                }
                return xb2.a;
            case 5:
                hn1 it2 = (hn1) obj;
                vg0 composer6 = (vg0) obj2;
                int intValue6 = (Integer) obj3;
                it2.getClass();
                if (composer6.N(intValue6 & 1, (intValue6 & 17) != 16)) {
                    // Follows the same caching rule as case 2 but uses qg0.a, and it builds the
                    // icon from a list of path nodes instead of rd1 calls.
                    fk0 icon2 = qg0.a;
                    if (icon2 == null) {
                        ek0 builder2 = new ek0("Filled.Stop", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int i2 = qc2.a;
                        uy1 brush2 = new uy1(rq.b);
                        // 32 is only the list's initial capacity; five nodes are added, starting
                        // with a yd1 at (6, 6) and ending with ud1.c.
                        ArrayList arrayList = new ArrayList(32);
                        arrayList.add(new yd1(6.0f, 6.0f));
                        arrayList.add(new ee1(12.0f));
                        arrayList.add(new ke1(12.0f));
                        arrayList.add(new wd1(6.0f));
                        arrayList.add(ud1.c);
                        ek0.a(builder2, arrayList, brush2);
                        icon2 = builder2.b();
                        qg0.a = icon2;
                    }
                    // Passes a string resource as the second argument where case 2 passes null,
                    // and uses 384 instead of 432.
                    xj0.a(icon2, od0.N(R.string.stop_generating, composer6), bx1.g(a11.a, 24.0f), 0L, composer6, 384, 8);
                } else {
                    composer6.Q();
                }
                return xb2.a;
            case 6:
                hn1 it3 = (hn1) obj;
                vg0 composer7 = (vg0) obj2;
                int intValue7 = (Integer) obj3;
                it3.getClass();
                if (composer7.N(intValue7 & 1, (intValue7 & 17) != 16)) {
                    // Cached in bf0.b under the same rule; this builder differs from the other two
                    // by passing true as its eighth argument.
                    fk0 icon3 = bf0.b;
                    if (icon3 == null) {
                        ek0 builder3 = new ek0("AutoMirrored.Filled.Send", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96);
                        int i3 = qc2.a;
                        uy1 brush3 = new uy1(rq.b);
                        ArrayList arrayList2 = new ArrayList(32);
                        arrayList2.add(new yd1(2.01f, 21.0f));
                        arrayList2.add(new xd1(23.0f, 12.0f));
                        arrayList2.add(new xd1(2.01f, 3.0f));
                        arrayList2.add(new xd1(2.0f, 10.0f));
                        arrayList2.add(new fe1(15.0f, 2.0f));
                        arrayList2.add(new fe1(-15.0f, 2.0f));
                        arrayList2.add(ud1.c);
                        ek0.a(builder3, arrayList2, brush3);
                        icon3 = builder3.b();
                        bf0.b = icon3;
                    }
                    // Same call shape as case 5, with the send_message string and the same 24-unit
                    // size.
                    xj0.a(icon3, od0.N(R.string.send_message, composer7), bx1.g(a11.a, 24.0f), 0L, composer7, 384, 8);
                } else {
                    composer7.Q();
                }
                return xb2.a;
            case 7:
                hn1 AlertDialog5 = (hn1) obj;
                vg0 composer8 = (vg0) obj2;
                int intValue8 = (Integer) obj3;
                AlertDialog5.getClass();
                if (composer8.N(intValue8 & 1, (intValue8 & 17) != 16)) {
                    // Adds a modifier from u5.L and a p32(3) argument, passes 48 instead of 0, and
                    // uses 261116, which is 262142 with bits 1 and 10 (values 2 and 1024) cleared;
                    // cases 20, 22, 23, 24, 25 and the default repeat this shape.
                    e72.b(od0.N(R.string.direct_download_use_mobile_data, composer8), u5.L(a11.a, 0.0f, 4.0f, 1), 0L, null, 0L, null, null, 0L, new p32(3), 0L, 0, false, 0, 0, null, null, composer8, 48, 0, 261116);
                } else {
                    composer8.Q();
                }
                return xb2.a;
            case 8:
                hn1 AlertDialog6 = (hn1) obj;
                vg0 composer9 = (vg0) obj2;
                int intValue9 = (Integer) obj3;
                AlertDialog6.getClass();
                if (composer9.N(intValue9 & 1, (intValue9 & 17) != 16)) {
                    e72.b(od0.N(R.string.model_import, composer9), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer9, 0, 0, 262142);
                } else {
                    composer9.Q();
                }
                return xb2.a;
            case 9:
                ew ShimmerBox = (ew) obj;
                vg0 composer10 = (vg0) obj2;
                int intValue10 = (Integer) obj3;
                // Only when bits 1 and 2 (mask 6) are both clear does the code ask composer10.f
                // about ShimmerBox, setting bit 2 (4) on true or bit 1 (2) on false; a flag word
                // that already holds either bit is kept as it is.
                if ((intValue10 & 6) == 0) {
                    intValue10 |= composer10.f(ShimmerBox) ? 4 : 2;
                }
                // Tests mask 19 against 18 rather than 17 against 16: from flags 0 with f true the
                // word becomes 4, and 4 & 19 = 0, so drawing proceeds; flags 18 skip the update
                // above and give 18, so Q() is called.
                if (composer10.N(intValue10 & 1, (intValue10 & 19) != 18)) {
                    // The modifier chain starts from a11.a, applies u5.L with gw.g, then bx1.c
                    // with 1.0f and bx1.d with gw.f, and mq.j combines the result with
                    // ShimmerBox.c and eg.Q before gj.a draws it.
                    gj.a(mq.j(bx1.d(bx1.c(u5.L(a11.a, 0.0f, gw.g, 1), 1.0f), gw.f), ShimmerBox.c, eg.Q), composer10, 0);
                } else {
                    composer10.Q();
                }
                return xb2.a;
            case 10:
                // Draws nothing: it only casts its arguments, and calling getClass() on the
                // Integer throws NullPointerException when obj3 is null.
                p41 receiver = (p41) obj;
                vg0 composerUnused = (vg0) obj2;
                ((Integer) obj3).getClass();
                return xb2.a;
            case 11:
                hn1 AlertDialog7 = (hn1) obj;
                vg0 composer11 = (vg0) obj2;
                int intValue11 = (Integer) obj3;
                AlertDialog7.getClass();
                if (composer11.N(intValue11 & 1, (intValue11 & 17) != 16)) {
                    // Cases 11 to 19 all follow case 0 exactly and change only the string resource
                    // passed to od0.N.
                    e72.b(od0.N(R.string.view_full_license, composer11), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer11, 0, 0, 262142);
                } else {
                    composer11.Q();
                }
                return xb2.a;
            case 12:
                hn1 AlertDialog8 = (hn1) obj;
                vg0 composer12 = (vg0) obj2;
                int intValue12 = (Integer) obj3;
                AlertDialog8.getClass();
                if (composer12.N(intValue12 & 1, (intValue12 & 17) != 16)) {
                    e72.b(od0.N(R.string.crash_recovered_retry, composer12), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer12, 0, 0, 262142);
                } else {
                    composer12.Q();
                }
                return xb2.a;
            case 13:
                hn1 AlertDialog9 = (hn1) obj;
                vg0 composer13 = (vg0) obj2;
                int intValue13 = (Integer) obj3;
                AlertDialog9.getClass();
                if (composer13.N(intValue13 & 1, (intValue13 & 17) != 16)) {
                    e72.b(od0.N(R.string.direct_download_wait_for_wifi, composer13), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer13, 0, 0, 262142);
                } else {
                    composer13.Q();
                }
                return xb2.a;
            case 14:
                hn1 AlertDialog10 = (hn1) obj;
                vg0 composer14 = (vg0) obj2;
                int intValue14 = (Integer) obj3;
                AlertDialog10.getClass();
                if (composer14.N(intValue14 & 1, (intValue14 & 17) != 16)) {
                    e72.b(od0.N(R.string.crash_recovered_ignore, composer14), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer14, 0, 0, 262142);
                } else {
                    composer14.Q();
                }
                return xb2.a;
            case 15:
                hn1 AlertDialog11 = (hn1) obj;
                vg0 composer15 = (vg0) obj2;
                int intValue15 = (Integer) obj3;
                AlertDialog11.getClass();
                if (composer15.N(intValue15 & 1, (intValue15 & 17) != 16)) {
                    e72.b(od0.N(R.string.model_unverified_load, composer15), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer15, 0, 0, 262142);
                } else {
                    composer15.Q();
                }
                return xb2.a;
            case 16:
                hn1 AlertDialog12 = (hn1) obj;
                vg0 composer16 = (vg0) obj2;
                int intValue16 = (Integer) obj3;
                AlertDialog12.getClass();
                if (composer16.N(intValue16 & 1, (intValue16 & 17) != 16)) {
                    e72.b(od0.N(R.string.cancel, composer16), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer16, 0, 0, 262142);
                } else {
                    composer16.Q();
                }
                return xb2.a;
            case 17:
                hn1 AlertDialog13 = (hn1) obj;
                vg0 composer17 = (vg0) obj2;
                int intValue17 = (Integer) obj3;
                AlertDialog13.getClass();
                if (composer17.N(intValue17 & 1, (intValue17 & 17) != 16)) {
                    e72.b(od0.N(R.string.direct_download_use_mobile_data, composer17), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer17, 0, 0, 262142);
                } else {
                    composer17.Q();
                }
                return xb2.a;
            case 18:
                hn1 AlertDialog14 = (hn1) obj;
                vg0 composer18 = (vg0) obj2;
                int intValue18 = (Integer) obj3;
                AlertDialog14.getClass();
                if (composer18.N(intValue18 & 1, (intValue18 & 17) != 16)) {
                    e72.b(od0.N(R.string.onboarding_get_started, composer18), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer18, 0, 0, 262142);
                } else {
                    composer18.Q();
                }
                return xb2.a;
            case 19:
                hn1 AlertDialog15 = (hn1) obj;
                vg0 composer19 = (vg0) obj2;
                int intValue19 = (Integer) obj3;
                AlertDialog15.getClass();
                if (composer19.N(intValue19 & 1, (intValue19 & 17) != 16)) {
                    e72.b(od0.N(R.string.onboarding_import_model, composer19), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer19, 0, 0, 262142);
                } else {
                    composer19.Q();
                }
                return xb2.a;
            case 20:
                hn1 AlertDialog16 = (hn1) obj;
                vg0 composer20 = (vg0) obj2;
                int intValue20 = (Integer) obj3;
                AlertDialog16.getClass();
                if (composer20.N(intValue20 & 1, (intValue20 & 17) != 16)) {
                    // Same modifier and p32(3) shape as case 7, here for open_source_licenses.
                    e72.b(od0.N(R.string.open_source_licenses, composer20), u5.L(a11.a, 0.0f, 4.0f, 1), 0L, null, 0L, null, null, 0L, new p32(3), 0L, 0, false, 0, 0, null, null, composer20, 48, 0, 261116);
                } else {
                    composer20.Q();
                }
                return xb2.a;
            case 21:
                hn1 AlertDialog17 = (hn1) obj;
                vg0 composer21 = (vg0) obj2;
                int intValue21 = (Integer) obj3;
                AlertDialog17.getClass();
                if (composer21.N(intValue21 & 1, (intValue21 & 17) != 16)) {
                    e72.b(od0.N(R.string.direct_download_use_mobile_data, composer21), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer21, 0, 0, 262142);
                } else {
                    composer21.Q();
                }
                return xb2.a;
            case 22:
                hn1 AlertDialog18 = (hn1) obj;
                vg0 composer22 = (vg0) obj2;
                int intValue22 = (Integer) obj3;
                AlertDialog18.getClass();
                if (composer22.N(intValue22 & 1, (intValue22 & 17) != 16)) {
                    // The icon comes from zk2.v() instead of being built here; it is drawn at size
                    // 18, followed by the same pd0.f call as case 2 and then the delete_prompt
                    // text.
                    xj0.a(zk2.v(), null, bx1.g(a11.a, 18.0f), 0L, composer22, 432, 8);
                    pd0.f(composer22, bx1.k(4.0f));
                    e72.b(od0.N(R.string.delete_prompt, composer22), u5.L(a11.a, 0.0f, 4.0f, 1), 0L, null, 0L, null, null, 0L, new p32(3), 0L, 0, false, 0, 0, null, null, composer22, 48, 0, 261116);
                } else {
                    composer22.Q();
                }
                return xb2.a;
            case 23:
                hn1 AlertDialog19 = (hn1) obj;
                vg0 composer23 = (vg0) obj2;
                int intValue23 = (Integer) obj3;
                AlertDialog19.getClass();
                if (composer23.N(intValue23 & 1, (intValue23 & 17) != 16)) {
                    e72.b(od0.N(R.string.start_chatting, composer23), u5.L(a11.a, 0.0f, 4.0f, 1), 0L, null, 0L, null, null, 0L, new p32(3), 0L, 0, false, 0, 0, null, null, composer23, 48, 0, 261116);
                } else {
                    composer23.Q();
                }
                return xb2.a;
            case 24:
                hn1 AlertDialog20 = (hn1) obj;
                vg0 composer24 = (vg0) obj2;
                int intValue24 = (Integer) obj3;
                AlertDialog20.getClass();
                if (composer24.N(intValue24 & 1, (intValue24 & 17) != 16)) {
                    e72.b(od0.N(R.string.retry, composer24), u5.L(a11.a, 0.0f, 4.0f, 1), 0L, null, 0L, null, null, 0L, new p32(3), 0L, 0, false, 0, 0, null, null, composer24, 48, 0, 261116);
                } else {
                    composer24.Q();
                }
                return xb2.a;
            case 25:
                hn1 AlertDialog21 = (hn1) obj;
                vg0 composer25 = (vg0) obj2;
                int intValue25 = (Integer) obj3;
                AlertDialog21.getClass();
                if (composer25.N(intValue25 & 1, (intValue25 &  17) != 16)) {
                    e72.b(od0.N(R.string.model_import, composer25), u5.L(a11.a, 0.0f, 4.0f, 1), 0L, null, 0L, null, null, 0L, new p32(3), 0L, 0, false, 0, 0, null, null, composer25, 48, 0, 261116);
                } else {
                    composer25.Q();
                }
                return xb2.a;
            case 26:
                hn1 it4 = (hn1) obj;
                vg0 composer26 = (vg0) obj2;
                int intValue26 = (Integer) obj3;
                it4.getClass();
                if (composer26.N(intValue26 & 1, (intValue26 & 17) != 16)) {
                    // Passes p32(3) but no modifier, so it keeps 0 instead of 48, and its mask is
                    // 261118, which is 262142 with only bit 10 (1024) cleared.
                    e72.b(od0.N(R.string.diagnostics_send, composer26), null, 0L, null, 0L, null, null, 0L, new p32(3), 0L, 0, false, 0, 0, null, null, composer26, 0, 0, 261118);
                } else {
                    composer26.Q();
                }
                return xb2.a;
            case 27:
                hn1 it5 = (hn1) obj;
                vg0 composer27 = (vg0) obj2;
                int intValue27 = (Integer) obj3;
                it5.getClass();
                if (composer27.N(intValue27 & 1, (intValue27 & 17) != 16)) {
                    e72.b(od0.N(R.string.add_prompt, composer27), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer27, 0, 0, 262142);
                } else {
                    composer27.Q();
                }
                return xb2.a;
            case 28:
                hn1 AlertDialog22 = (hn1) obj;
                vg0 composer28 = (vg0) obj2;
                int intValue28 = (Integer) obj3;
                AlertDialog22.getClass();
                if (composer28.N(intValue28 & 1, (intValue28 & 17) != 16)) {
                    e72.b(od0.N(R.string.cancel, composer28), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer28, 0, 0, 262142);
                } else {
                    composer28.Q();
                }
                return xb2.a;
            // Reached by every variant value not listed above, so a byte such as 29 or -1 draws
            // terms_of_use with the modifier and p32(3) shape of case 7.
            default:
                hn1 AlertDialog23 = (hn1) obj;
                vg0 composer29 = (vg0) obj2;
                int intValue29 = (Integer) obj3;
                AlertDialog23.getClass();
                if (composer29.N(intValue29 & 1, (intValue29 & 17) != 16)) {
                    e72.b(od0.N(R.string.terms_of_use, composer29), u5.L(a11.a, 0.0f, 4.0f, 1), 0L, null, 0L, null, null, 0L, new p32(3), 0L, 0, false, 0, 0, null, null, composer29, 48, 0, 261116);
                } else {
                    composer29.Q();
                }
                return xb2.a;
        }
    }
}
