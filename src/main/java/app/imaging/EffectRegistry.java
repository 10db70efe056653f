package app.imaging;

import java.util.ArrayList;

import l.a.a.a.a.h.a0;
import l.a.a.a.a.h.b0;
import l.a.a.a.a.h.c0;
import l.a.a.a.a.h.d1;
import l.a.a.a.a.h.e0;
import l.a.a.a.a.h.f1;
import l.a.a.a.a.h.g0;
import l.a.a.a.a.h.g1;
import l.a.a.a.a.h.h0;
import l.a.a.a.a.h.i0;
import l.a.a.a.a.h.i1;
import l.a.a.a.a.h.k0;
import l.a.a.a.a.h.l0;
import l.a.a.a.a.h.l1;
import l.a.a.a.a.h.l_2;
import l.a.a.a.a.h.m0;
import l.a.a.a.a.h.n0;
import l.a.a.a.a.h.n1;
import l.a.a.a.a.h.o0;
import l.a.a.a.a.h.o1;
import l.a.a.a.a.h.o_2;
import l.a.a.a.a.h.p0;
import l.a.a.a.a.h.p1;
import l.a.a.a.a.h.q_2;
import l.a.a.a.a.h.r0;
import l.a.a.a.a.h.r1;
import l.a.a.a.a.h.u;
import l.a.a.a.a.h.u0;
import l.a.a.a.a.h.v0;
import l.a.a.a.a.h.w1;
import l.a.a.a.a.h.x1;
import l.a.a.a.a.h.y;
import l.a.a.a.a.h.y0;
import l.a.a.a.a.h.z1;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.apputils.Application;

/**
 * Shared constants and the list of available effects. filesDir is read once, when this class is
 * first loaded, so Application.getInstance() must be usable before any member here is touched.
 */
public class EffectRegistry {

    public static String facebookPackage = "com.facebook.katana";
    public static String filesDir = Application.getInstance().getFilesDir().getAbsolutePath();
    /**
     * Holds 19 drawables, the same count as longIndices; adding one here without a matching index
     * string makes the two lengths differ.
     */
    public static int[] lic3dImages = {
            R.drawable.lic3d_01,
            R.drawable.lic3d_02,
            R.drawable.lic3d_03,
            R.drawable.lic3d_04,
            R.drawable.lic3d_05,
            R.drawable.lic3d_06,
            R.drawable.lic3d_07,
            R.drawable.lic3d_08,
            R.drawable.lic3d_09,
            R.drawable.lic3d_10,
            R.drawable.lic3d_11,
            R.drawable.lic3d_12,
            R.drawable.lic3d_13,
            R.drawable.lic3d_14,
            R.drawable.lic3d_15,
            R.drawable.lic3d_16,
            R.drawable.lic3d_17,
            R.drawable.lic3d_18,
            R.drawable.lic3d_19,
    };
    public static String[] longIndices = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18"};
    public static String[] shortIndices = {"0", "1", "2", "3", "4", "5"};
    public static String[] effectNames = {"butterfly", "snow"};
    public static String instagramPackage = "com.instagram.android";
    public static String whatsappPackage = "com.whatsapp";

    /**
     * Builds a new list of new effect instances on every call, so callers share no effect state.
     * Entries keep the order they are added in, so moving a line changes every later position.
     */
    public static ArrayList<c0> getEffects() {
        ArrayList<c0> effects = new ArrayList<>();
        effects.add(new y0());
        effects.add(new k0());
        effects.add(new l0());
        effects.add(new n0());
        effects.add(new o0());
        effects.add(new u0());
        effects.add(new v0());
        effects.add(new h0());
        effects.add(new f1());
        effects.add(new l.a.a.a.a.h.d());
        effects.add(new w1());
        effects.add(new l.a.a.a.a.h.f());
        effects.add(new l_2());
        effects.add(new u());
        effects.add(new y());
        effects.add(new m0());
        effects.add(new p0());
        effects.add(new r0());
        effects.add(new d1());
        effects.add(new g1());
        effects.add(new i1());
        effects.add(new l1());
        effects.add(new n1());
        effects.add(new o1());
        effects.add(new i0());
        effects.add(new p1());
        effects.add(new r1());
        effects.add(new x1());
        effects.add(new z1());
        effects.add(new o_2());
        effects.add(new q_2());
        effects.add(new a0());
        effects.add(new b0());
        effects.add(new e0());
        effects.add(new g0());
        return effects;
    }
}
